package com.melrolix.wandabrandreader.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.cretin.www.cretinautoupdatelibrary.listener.DownloadListener;
import com.cretin.www.cretinautoupdatelibrary.updater.UpdateManager;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.appupdate.ui.UpdateCustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import backend.StandInBackend;
import host.Driver;
import support.SignedIn;

/** The main screen's version check, the update screen, download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String V15 = "versions/bigVersion=1.5/";
    private StandInBackend server;
    private Driver d;

    @Test
    public void newerVersionOpensUpdateScreenIgnoreSticksForcedHasNoClose() {
        UpdateCustomActivity update = (UpdateCustomActivity) laterStart(true, "N");
        assertEquals("v1.5.0", text(update, R.id.new_version_text));
        assertTrue(text(update, R.id.update_notes).contains("新增海报编辑"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.image_close).getVisibility());
        d.tap("暂不更新");
        assertEquals("1.5.0", App.getPreferenceHelper().getString("ignoreVersion"));
        assertTrue(start() instanceof MainActivity);
        // forced: asked even though ignored, without close or ignore, and back does not leave
        server.patch(V15 + "effectiveState", new JsonPrimitive("Y"));
        update = (UpdateCustomActivity) start();
        assertEquals(View.GONE, update.findViewById(R.id.image_close).getVisibility());
        assertFalse(update.findViewById(R.id.ignore_button).isShown());
        d.back();
        assertEquals(update, d.top());
    }

    @Test
    public void upgradeDownloadsWithProgressThenInstallsAndStoresClearToken() {
        final UpdateCustomActivity update = (UpdateCustomActivity) laterStart(true, "Y");
        d.tap("立即升级");
        assertEquals("1.5.0", App.getPreferenceHelper().getString("clear_token"));
        Set<String> shown = new LinkedHashSet<>(); // what the screen shows at each progress step
        AtomicInteger asked = new AtomicInteger(); // downloads asked of the update library
        UpdateManager.getInstance().addDownloadListener(new DownloadListener() {
            public void onStart() { }
            public void onDownloading() { asked.incrementAndGet(); }
            public void onProgress(int progress) { shown.add(text(update, R.id.progress_text) + " " + text(update, R.id.size_text)); }
            public void onRetry() { }
            public void onFailed(String message) { }
            public void onFinished(String message) { }
        });
        d.tap("允许"); // the storage permission's explanation; the host's system dialog then allows
        for (int i = 0; i < 50 && !"立即安装".equals(text(update, R.id.button_upgrade)); i++) d.settle(100);
        assertEquals("立即安装", text(update, R.id.button_upgrade));
        assertTrue(shown.toString(), shown.size() > 2 && shown.contains("已下载100% 2M/2M"));
        assertEquals(1, asked.get()); // one tap, one download
        // 立即安装 hands the downloaded file to the system installer
        update.findViewById(R.id.button_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"),
                install.getData().getLastPathSegment());
        assertEquals(2048 * 1024, apk.length());
    }

    @Test
    public void noNewerVersionOpensNothing() {
        assertTrue(laterStart(false, "N") instanceof MainActivity);
    }

    // ---- helpers ----

    /** Signs in, sets the stand-in's offer (and its clearToken), then starts the app again (token kept, guide seen). */
    private Activity laterStart(boolean offer, String clearToken) {
        server = SignedIn.server();
        d = SignedIn.mainScreen();
        server.patch(V15 + "enabled", new JsonPrimitive(offer));
        server.patch(V15 + "clearToken", new JsonPrimitive(clearToken));
        App.getPreferenceHelper().putString("setUpVersion", "1.4.0");
        return start();
    }

    /**
     * A later start of the app: back leaves it (after the day's popup; the main screen asks twice), then the launcher
     * starts it; returns the screen on top once the main screen's update check has answered.
     */
    private Activity start() {
        for (int i = 0; i < 4 && d.top() != null; i++) d.back();
        d.launch();
        for (int i = 0; i < 30 && !(d.top() instanceof MainActivity || d.top() instanceof UpdateCustomActivity); i++) d.settle(200);
        d.settle(1000);
        return d.top();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
