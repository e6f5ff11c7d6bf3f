/*
 * Lazily created singleton that holds one listener and forwards to it the posted and removed
 * notifications reported by TIMPushNotificationListenerService. When no listener is set, events
 * are dropped.
 */
package com.tencent.qcloud.tim.push.notification;

import android.service.notification.StatusBarNotification;

import com.tencent.qcloud.tim.push.interfaces.TIMPushNotificationListener;

public class TIMPushNotificationListenerHelper {
    public static TIMPushNotificationListenerHelper instance;
    public TIMPushNotificationListener listener;
    public static TIMPushNotificationListenerHelper getInstance() {
        if (instance == null) {
            instance = new TIMPushNotificationListenerHelper();
        }
        return instance;
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public void setListener(TIMPushNotificationListener listener) {
        this.listener = listener;
    }

    public void notifyRemoved(StatusBarNotification sbn) {
        if (listener != null) {
            listener.onNotificationRemoved(sbn);
        }
    }

    public void notifyPosted(StatusBarNotification sbn) {
        if (listener != null) {
            listener.onNotificationPosted(sbn);
        }
    }
}
