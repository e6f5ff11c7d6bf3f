package com.melrolix.wandabrandreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.widget.TextView;

import com.melrolix.wandabrandreader.base.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Manifest, resources compiled by aapt, pinned ids and AAR classes, end to end. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void manifestResourcesAndPinnedIdsReachTheApp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // ids the code writes as numbers keep their values
        assertEquals("app_name", res.getResourceEntryName(0x7f11013d));
        assertEquals(R.string.app_name, 0x7f11013d);
        assertEquals("layout", res.getResourceTypeName(2131493147));
        assertEquals("layout", res.getResourceTypeName(2131492894));
        assertEquals("style", res.getResourceTypeName(2131886318));
        // a first-commit dialog inflates its real layout on an AppCompat activity (AAR classes and resources)
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).get();
        LoadingDialog dialog = new LoadingDialog(RuntimeEnvironment.getApplication());
        dialog.setToast("加载中");
        dialog.show();
        TextView toast = dialog.findViewById(R.id.tv_toast);
        assertNotNull(host);
        assertEquals("加载中", toast.getText().toString());
    }
}
