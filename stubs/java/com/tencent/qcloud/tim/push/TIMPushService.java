// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push;

import android.content.Context;
import android.os.Bundle;

import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.qcloud.tim.push.impl.TIMPushServiceImpl;
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.List;
import java.util.Map;

/**
 * The push component as TUICore service "TIMPushService" (loading this class registers it and
 * initializes TIMPushServiceImpl with the application context). Methods: "setPushToken" with
 * pushTokenKey (String) and optional pushBussinessIdKey (number); "registerPush" (asks the vendor
 * channel for a token and sets it; the callback bundle holds "token"); "unRegisterPush".
 */
public class TIMPushService implements ITUIService {

    public static final String SERVICE_NAME = "TIMPushService";
    public static final String METHOD_SET_PUSH_TOKEN = "setPushToken";
    public static final String METHOD_REGISTER_PUSH = "registerPush";
    public static final String METHOD_UNREGISTER_PUSH = "unRegisterPush";

    public static Context appContext = ServiceInitializer.getAppContext();

    private static TIMPushService instance;
    private boolean initialized;

    static {
        TUICore.registerService(SERVICE_NAME, getInstance());
    }

    private TIMPushService() {
    }

    public static synchronized TIMPushService getInstance() {
        if (instance == null) {
            instance = new TIMPushService();
            if (appContext != null) {
                instance.init(appContext);
            }
        }
        return instance;
    }

    /**
     * Initializes the push implementation once per application object (another one is a new app process: the host
     * starts one per test); later calls with the same one do nothing more.
     */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!initialized || app != appContext) {
            appContext = app;
            initialized = true;
            TIMPushServiceImpl.getInstance().initialize(appContext);
        }
        TUICore.registerService(SERVICE_NAME, this);
    }

    /** Gets the vendor token and registers it (IM must be logged in); callback gets the token. */
    public void registerPush(Context context, TIMPushCallback callback) {
        init(context);
        TIMPushServiceImpl.getInstance().registerPush(appContext, "", callback);
    }

    public void notifyNotificationWithBigPicture(int notificationId, String imagePath) {
        TIMPushServiceImpl.getInstance().updateNotificationContent(notificationId, imagePath);
    }

    /** Events that could not be reported yet (no report channel): kept for a later report. */
    public void addReportEventItemCacheList(List<OfflinePushEventItem> eventItems) {
        TIMPushServiceImpl.getInstance().addOfflineEvents(eventItems);
    }

    /** Events whose report failed: stored for a later report. */
    public void insertToDataBase(List<OfflinePushEventItem> eventItems) {
        TIMPushServiceImpl.getInstance().persistOfflinePushEvents(eventItems);
    }

    @Override
    public Object onCall(String method, Map<String, Object> param) {
        return onCall(method, param, null);
    }

    @Override
    public Object onCall(String method, Map<String, Object> param, final TUIServiceCallback callback) {
        if (METHOD_SET_PUSH_TOKEN.equals(method)) {
            Object token = param == null ? null : param.get("pushTokenKey");
            Object business = param == null ? null : param.get("pushBussinessIdKey");
            long businessId = business instanceof Number ? ((Number) business).longValue() : 0L;
            TIMPushServiceImpl.getInstance().reportPushToken(businessId, token == null ? null : String.valueOf(token),
                    toTIMPushCallback(callback));
            return null;
        }
        if (METHOD_REGISTER_PUSH.equals(method)) {
            registerPush(appContext, toTIMPushCallback(callback));
            return null;
        }
        if (METHOD_UNREGISTER_PUSH.equals(method)) {
            TIMPushServiceImpl.getInstance().unregisterPush(toTIMPushCallback(callback));
            return null;
        }
        if (callback != null) {
            callback.onServiceCallback(-1, "unknown method " + method, null);
        }
        return null;
    }

    private static TIMPushCallback toTIMPushCallback(final TUIServiceCallback callback) {
        return new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    if (data != null) {
                        bundle.putString("token", String.valueOf(data));
                    }
                    callback.onServiceCallback(0, "", bundle);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, Object data) {
                if (callback != null) {
                    callback.onServiceCallback(errCode, errMsg, null);
                }
            }
        };
    }
}
