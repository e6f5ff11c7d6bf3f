// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qcloud.tim.push.impl.TIMPushServiceImpl;

/**
 * Opened by a tap on a push notification: hands the intent (its ext) to the push implementation,
 * which tells the app through TUICore and a local broadcast, then opens the app's launcher screen
 * with the same "ext" extra and closes.
 */
public class TIMPushOpenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TIMPushServiceImpl.getInstance().handleNotificationIntent(intent);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent != null && intent.getStringExtra("ext") != null) {
                launch.putExtra("ext", intent.getStringExtra("ext"));
            }
            startActivity(launch);
        }
        finish();
    }
}
