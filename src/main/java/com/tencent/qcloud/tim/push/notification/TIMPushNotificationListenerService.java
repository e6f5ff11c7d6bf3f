/*
 * System notification listener that logs each posted notification and forwards posted and removed
 * notifications to the listener held by TIMPushNotificationListenerHelper. On disconnect it asks
 * the system to rebind it on Android N and later.
 */
package com.tencent.qcloud.tim.push.notification;

import android.content.ComponentName;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.tencent.qcloud.tim.push.utils.TIMPushLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TIMPushNotificationListenerService extends NotificationListenerService {

    public static final String LOG_TAG = TIMPushNotificationListenerService.class.getSimpleName();

    @Override
    public void onListenerDisconnected() {
        TIMPushLog.d(LOG_TAG, "onListenerDisconnected");
        // 通知侦听器断开连接 - 请求重新绑定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // requestRebind exists only from API 24, so older versions skip the rebind request.
            NotificationListenerService.requestRebind(new ComponentName(this, TIMPushNotificationListenerService.class));
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // 通过该方法可以获得 App 推送来的通知栏消息，用户可以通过 StatusBarNotification 解析出自己需要的内容，如以下示例
        // 例：获取 App 包名、通知内容和时间等信息
        if (sbn.getNotification() == null) {
            // A status-bar entry without a Notification object is neither logged nor forwarded.
            return;
        }

        // The ticker text becomes an empty string when absent. The formatted package, content and
        // post time are only logged; the listener receives the raw StatusBarNotification.
        String text = sbn.getNotification().tickerText != null ? sbn.getNotification().tickerText.toString() : "";
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date(sbn.getPostTime()));
        text = String.format(
                Locale.getDefault(),
                "应用包名：%s\n消息内容：%s\n消息时间：%s\n",
                sbn.getPackageName(), text, time);
        TIMPushLog.d(LOG_TAG, "onNotificationPosted text = " + text);
        TIMPushNotificationListenerHelper.getInstance().notifyPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        TIMPushLog.d(LOG_TAG, "onNotificationRemoved");
        TIMPushNotificationListenerHelper.getInstance().notifyRemoved(sbn);
    }

    @Override
    public void onListenerConnected() {
        TIMPushLog.d(LOG_TAG, "onListenerConnected");
    }
}
