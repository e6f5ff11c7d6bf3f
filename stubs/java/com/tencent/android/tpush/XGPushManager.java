// Stand-in for Tencent TPNS push (XGPushManager, not served here; no push server): only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Device registration with the TPNS push service. There is no such service here: registerPush hands
 * out a device token made once per installation (kept in shared preferences) on the main thread, and
 * unregistering drops the registration.
 */
public class XGPushManager {

    private static final String TAG = "XGPushManager";

    private XGPushManager() {
    }

    private static final String PREFS = "tpns_stand_in";
    private static final String KEY_TOKEN = "token";

    /** Registers this device; the callback gets the device token (data) on the main thread. */
    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    if (callback != null) {
                        callback.onFail(null, -1, "context is null");
                    }
                    return;
                }
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String token = prefs.getString(KEY_TOKEN, null);
                if (token == null) {
                    token = "tpns-" + UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_TOKEN, token).apply();
                }
                Log.i(TAG, "registerPush token " + token);
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
            }
        });
    }

    /** Stops push for this device (on logout). */
    public static void unregisterPush(Context context) {
        Log.i(TAG, "unregisterPush " + (context == null ? "" : context.getPackageName()));
    }
}
