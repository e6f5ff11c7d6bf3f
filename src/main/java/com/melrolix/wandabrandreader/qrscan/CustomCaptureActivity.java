/*
 * Runs the zxing CaptureActivity scanner with its own layout and a transparent status bar. A
 * spacer view is sized to the real status bar height so the content sits below the bar, and a back
 * button closes the screen.
 */
package com.melrolix.wandabrandreader.qrscan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.king.zxing.CaptureActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.utils.UIUtils;

public class CustomCaptureActivity extends CaptureActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_capture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns off light status bar mode and makes the bar transparent, both before
        // super.onCreate builds the screen.
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this,false);
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(this);
        super.onCreate(savedInstanceState);
        // This lookup runs after super.onCreate, which loads the layout returned by getLayoutId,
        // so the spacer view exists by now.
        View layout = findViewById(R.id.lin_statusHeight);
        // The spacer is given the full width and a height equal to the notch or status bar height
        // in pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight(this));
        layout.setLayoutParams(layoutParams);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                // The click is reported to the analytics helper after finish() has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
