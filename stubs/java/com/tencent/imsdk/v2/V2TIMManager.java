// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, following the stand-in backend when server.url is set): only the members this app calls.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Entry point of the in-memory IM stand-in: init, login state, and the conversation, message and
 * offline-push managers. With the system property server.url the stand-in backend plays the IM
 * server (V2TIMServerMirror); without it no messages arrive. All callbacks arrive on the main thread, after the call.
 */
public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    Context context;
    private String loginUser;
    private int loginStatus = V2TIM_STATUS_LOGOUT;

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        if (context == null) {
            return false;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context != null && this.context != app) {
            // another application object: a new app process (the host starts one per test), so nothing is kept
            unInitSDK();
        }
        this.context = app;
        return true;
    }

    public synchronized void unInitSDK() {
        V2TIMServerMirror.stop();
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        CONVERSATION_MANAGER.clear();
        context = null;
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    /** Logs in as userID; any non-empty userSig is accepted. Logging in as another user drops the old conversations. */
    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        final int code;
        final String desc;
        synchronized (this) {
            if (context == null) {
                code = ERR_SDK_NOT_INITIALIZED;
                desc = "sdk not initialized";
            } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                code = ERR_INVALID_PARAMETERS;
                desc = "userID or userSig is empty";
            } else {
                if (loginUser != null && !loginUser.equals(userID)) {
                    CONVERSATION_MANAGER.clear();
                }
                loginUser = userID;
                loginStatus = V2TIM_STATUS_LOGINED;
                V2TIMServerMirror.start(userID, userSig);
                code = 0;
                desc = "";
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }

    public void logout(final V2TIMCallback callback) {
        V2TIMServerMirror.stop();
        synchronized (this) {
            loginUser = null;
            loginStatus = V2TIM_STATUS_LOGOUT;
        }
        CONVERSATION_MANAGER.clear();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }
}
