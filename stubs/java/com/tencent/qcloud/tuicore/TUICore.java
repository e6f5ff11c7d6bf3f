// Stand-in for Tencent TUICore (not served here; in memory): only the members this app calls.
package com.tencent.qcloud.tuicore;

import android.util.Log;

import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Process-wide service registry and event bus between components. */
public final class TUICore {

    private static final String TAG = "TUICore";

    private static final Map<String, ITUIService> SERVICES = new ConcurrentHashMap<>();
    private static final Map<String, List<ITUINotification>> EVENTS = new ConcurrentHashMap<>();
    /**
     * Components that register their service when their class is loaded (on a device their
     * start-up provider loads them); a call to one not registered yet loads it first.
     */
    private static final Map<String, String> COMPONENTS = new ConcurrentHashMap<>();

    static {
        COMPONENTS.put("TIMPushService", "com.tencent.qcloud.tim.push.TIMPushService");
    }

    private TUICore() {
    }

    public static void registerService(String serviceName, ITUIService service) {
        if (serviceName != null && service != null) {
            SERVICES.put(serviceName, service);
        }
    }

    public static ITUIService getService(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        ITUIService service = SERVICES.get(serviceName);
        String component = service == null ? COMPONENTS.get(serviceName) : null;
        if (component != null) {
            try {
                Class.forName(component, true, TUICore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "component " + component + " is not in this app");
            }
            service = SERVICES.get(serviceName);
        }
        return service;
    }

    /** Calls a registered service; null (and a log line) when it is not registered. */
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        ITUIService service = getService(serviceName);
        if (service == null) {
            Log.w(TAG, "callService: service " + serviceName + " is not registered");
            return null;
        }
        return service.onCall(method, param);
    }

    /** Like callService, with a result callback; an unregistered service answers error -1 at once. */
    public static Object callService(String serviceName, String method, Map<String, Object> param,
                                     TUIServiceCallback callback) {
        ITUIService service = getService(serviceName);
        if (service == null) {
            Log.w(TAG, "callService: service " + serviceName + " is not registered");
            if (callback != null) {
                callback.onServiceCallback(-1, "service " + serviceName + " is not registered", null);
            }
            return null;
        }
        return service.onCall(method, param, callback);
    }

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        if (key == null || notification == null) {
            return;
        }
        String eventId = key + (subKey == null ? "" : subKey);
        List<ITUINotification> list = EVENTS.get(eventId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            EVENTS.put(eventId, list);
        }
        if (!list.contains(notification)) {
            list.add(notification);
        }
    }

    /** Tells every receiver registered for key + subKey, on the calling thread. */
    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        if (key == null) {
            return;
        }
        List<ITUINotification> list = EVENTS.get(key + (subKey == null ? "" : subKey));
        if (list == null) {
            return;
        }
        for (ITUINotification notification : new ArrayList<>(list)) {
            notification.onNotifyEvent(key, subKey, param);
        }
    }
}
