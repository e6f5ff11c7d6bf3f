/*
 * Handles the intent produced by a notification tap. It extracts ext with
 * TIMPushNotificationIntentParser and forwards it only when the parser reports push type "2".
 * Forwarding goes both to TUICore subscribers and as a local broadcast on
 * TIMPushService.appContext.
 */
package com.tencent.qcloud.tim.push.notification;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tim.push.TIMPushService;
import com.tencent.qcloud.tuicore.TUICore;

import java.util.HashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TIMPushNotificationEventDispatcher {

    public static final String LOG_TAG = TIMPushNotificationEventDispatcher.class.getSimpleName();

    public void handleNotificationIntent(Intent notificationIntent) {
        // 解析传递过来的数据并发送广播
        if (notificationIntent == null) {
            Log.e(LOG_TAG, "notificationIntent is null");
            return;
        }

        // 解析 Ext 信息
        TIMPushNotificationIntentParser parser = new TIMPushNotificationIntentParser();
        String ext = parser.parseExt(notificationIntent);
        // An empty ext is only logged and processing continues, so subscribers may receive an
        // empty or null ext.
        if (TextUtils.isEmpty(ext)) {
            Log.e(LOG_TAG, "ext is null");
        }

        Log.d(LOG_TAG, "parseNotificationAndSendBroadCast ext = " + ext);

        // The push type is read after parseExt, since the parser only knows it once parsing has
        // run.
        String pushType = parser.getPushType();

        if (!TextUtils.equals("2", pushType)) {
            return;
        }

        notifyExtEvent(ext);

        Intent intent = new Intent("com.tencent.TIMPush.BROADCAST_PUSH_RECEIVER");
        intent.putExtra("ext", ext);
        LocalBroadcastManager.getInstance(TIMPushService.appContext).sendBroadcast(intent);
    }

    /**
     * Sends the raw intent under the same event and sub-key that notifyExtEvent uses, so
     * subscribers tell the two apart by the param key.
     */
    public void notifyIntentEvent(Intent intent) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("TIMPushNotifyIntentKey", intent);
        TUICore.notifyEvent("TIMPushNotifyEvent", "TIMPushNotifyEvent", param);
    }

    public void notifyExtEvent(String ext) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("ext", ext);
        TUICore.notifyEvent("TIMPushNotifyEvent", "TIMPushNotifyEvent", param);
    }
}
