// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.interfaces;

import android.service.notification.StatusBarNotification;

/** Receives the notifications the notification-listener service sees. */
public interface TIMPushNotificationListener {

    void onNotificationPosted(StatusBarNotification sbn);

    void onNotificationRemoved(StatusBarNotification sbn);
}
