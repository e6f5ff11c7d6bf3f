// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.model;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;

import java.util.List;

/**
 * The push side of the IM connection: registers the device token and reports push events. It is
 * available while the IM stand-in is logged in; its state lives in memory for the whole process
 * (every instance shares it). Callbacks arrive on the main thread.
 */
public class TIMPushProvider {

    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String pushToken;

    public boolean isAvailable() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    /** Readies the token slot before a token is set; null keeps the current one. */
    public void prepareToken(String token) {
        if (token != null) {
            pushToken = token;
        }
    }

    public void setPushToken(String token, long businessId, TIMPushCallback callback) {
        if (!isAvailable()) {
            fail(callback, "IM not logged in");
            return;
        }
        pushToken = token;
        succeed(callback, token);
    }

    public void unregisterPush(TIMPushCallback callback) {
        pushToken = null;
        succeed(callback, null);
    }

    public void reportOfflinePushEvents(List<OfflinePushEventItem> items, TIMPushCallback callback) {
        report(items, callback);
    }

    public void reportPushEvents(List<OfflinePushEventItem> items, TIMPushCallback callback) {
        report(items, callback);
    }

    public void reportSdkVersion(String version, String clientInfo, TIMPushCallback callback) {
        succeed(callback, null);
    }

    /** Stand-in only: the token registered last (null when none). */
    public static String getRegisteredToken() {
        return pushToken;
    }

    private void report(List<OfflinePushEventItem> items, TIMPushCallback callback) {
        if (!isAvailable()) {
            fail(callback, "IM not logged in");
            return;
        }
        succeed(callback, null);
    }

    @SuppressWarnings("unchecked")
    private static void succeed(final TIMPushCallback callback, final Object data) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TIMPushCallback.callbackOnSuccess(callback, data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void fail(final TIMPushCallback callback, final String desc) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TIMPushCallback.callbackOnError(callback, ERR_NOT_LOGGED_IN, desc, null);
            }
        });
    }
}
