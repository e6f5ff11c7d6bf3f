// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.oempush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.push.bean.TIMPushErrorBean;
import com.tencent.qcloud.tim.push.interfaces.TIMPushSettingInterface;
import com.tencent.qcloud.tim.push.interfaces.TIMPushTokenCallback;

import java.util.UUID;

/**
 * The vendor push channel. With no vendor push service on this machine it hands out a device token
 * made once per installation (kept in shared preferences), on the main thread.
 */
public class OEMPushSetting implements TIMPushSettingInterface {

    private static final String PREFS = "timpush_oem";
    private static final String KEY_TOKEN = "token";

    private TIMPushTokenCallback tokenCallback;

    @Override
    public void setTokenCallback(TIMPushTokenCallback callback) {
        this.tokenCallback = callback;
    }

    @Override
    public void requestToken(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TIMPushTokenCallback callback = tokenCallback;
                if (callback == null) {
                    return;
                }
                if (context == null) {
                    callback.onTokenErrorCallBack(new TIMPushErrorBean(-1, "context is null"));
                    return;
                }
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String token = prefs.getString(KEY_TOKEN, null);
                if (token == null) {
                    token = "oem-" + UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_TOKEN, token).apply();
                }
                callback.onTokenCallback(token);
            }
        });
    }
}
