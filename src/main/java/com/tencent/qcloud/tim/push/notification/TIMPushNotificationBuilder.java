/*
 * Turns a push payload map into a TIMPushNotificationInfo, then either posts a system notification
 * or tells the app to log in again after a wake-up push. buildNotificationInfo reads fixed keys
 * and parses the JSON "ext" string for an action number. dispatchNotification routes on that
 * number to showNotification or sendImLoginAfterWakeUp. Both routes end in reportPushEvent, which
 * reports an event record keyed by clickExt. That record is cached through TIMPushService when no
 * report channel is available, or written to its database when the report fails. The constructor's
 * context is used for resources, the package manager, notification services and local broadcasts.
 */
package com.tencent.qcloud.tim.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.qcloud.tim.push.R;
import com.tencent.qcloud.tim.push.TIMPushOpenActivity;
import com.tencent.qcloud.tim.push.TIMPushService;
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;
import com.tencent.qcloud.tim.push.model.TIMPushProvider;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tuicore.TUICore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class TIMPushNotificationBuilder {
    public static final String LOG_TAG = TIMPushNotificationBuilder.class.getSimpleName();

    /**
     * Used by every method; it must be non-null before the constructor runs getAppIconResId.
     */
    public Context context;
    /**
     * Launcher icon resource id, resolved once at construction; 0 when it could not be resolved.
     */
    public int defaultIcon;

    /**
     * The context is assigned before getAppIconResId runs because that method dereferences it.
     */
    public TIMPushNotificationBuilder(Context context) {
        this.context = context;
        this.defaultIcon = getAppIconResId();
    }

    /**
     * Each known key is copied as is, so an absent key leaves the field null; the ext map itself
     * must not be null or the first get throws. The whole map is also kept as extras so that the
     * wake-up path can forward every key, including ones not read here. The channel name is never
     * set here, so showNotification falls back to using the channel id as the name.
     */
    public TIMPushNotificationInfo buildNotificationInfo(Map<String, String> ext, int notificationId) {
        TIMPushNotificationInfo result = new TIMPushNotificationInfo();

        result.setExtras(ext);

        result.setTitle(ext.get("IMTitle"));
        result.setContent(ext.get("IMDesc"));
        result.setChannelId(ext.get("IMChannelID"));
        result.setSmallIcon(ext.get("IMSmallIcon"));
        result.setSound(ext.get("IMSound"));
        result.setBigPicture(ext.get("IMBigPicture"));
        result.setExt(ext.get("ext"));

        String extString = result.getExt();
        // An empty or absent ext keeps the default actionType of ACTION_TYPE_NOTIFICATION.
        if (!TextUtils.isEmpty(extString)) {
            int action = parseAction(extString);
            result.setActionType(action);
        }

        result.setClickExt(ext.get("clickExt"));

        result.setNotificationId(notificationId);

        return result;
    }

    /**
     * Only action 2 takes the wake-up path. Action 1 and every other value, including the 0 or
     * negative results of a failed parse, show a notification.
     */
    public void dispatchNotification(TIMPushNotificationInfo notificationInfo) {
        int actionType = notificationInfo.getActionType();
        switch (actionType) {
            case TIMPushNotificationInfo.ACTION_TYPE_NOTIFICATION: {
                showNotification(notificationInfo);
                break;
            }
            case TIMPushNotificationInfo.ACTION_TYPE_IM_LOGIN_WAKEUP: {
                // 唤醒App
                sendImLoginAfterWakeUp(notificationInfo);
                break;
            }
            default: {
                showNotification(notificationInfo);
                break;
            }
        }

    }

    /**
     * Delivers the payload twice: once as a TUICore event carrying the whole map under one key,
     * and once as a LocalBroadcastManager broadcast that only reaches in-process receivers. No
     * notification is shown on this path, but the event is still reported.
     */
    public void sendImLoginAfterWakeUp(TIMPushNotificationInfo notificationInfo) {
        Map<String, String> extras = notificationInfo.getExtras();

        HashMap<String, Object> param = new HashMap<>();
        param.put("eventIMloginAfterAppWakeUpPushMessageKey", extras);
        TUICore.notifyEvent("eventIMloginAfterAppWakeUpKey",
                "eventIMloginAfterAppWakeUpSubKey", param);

        Intent intent = new Intent("com.tencent.TIMPush.BROADCAST_IM_LOGIN_AFTER_APP_WAKEUP");
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, String>> entrySet = extras.entrySet();
        // Each map entry becomes a string extra, so receivers read the same keys the push carried.
        for (Map.Entry<String, String> entry : entrySet) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        reportPushEvent(notificationInfo);
    }

    public void reportPushEvent(TIMPushNotificationInfo notificationInfo) {

        // clickExt serves as the push id; when it is empty, nothing is reported or cached.
        String pushID = notificationInfo.getClickExt();
        if (TextUtils.isEmpty(pushID)) {
            return;
        }
        OfflinePushEventItem transData = new OfflinePushEventItem();
        transData.setPushId(pushID);
        // The event time is in seconds, for example 1700000000123 ms becomes 1700000000.
        transData.setEventTime(System.currentTimeMillis() / 1000);
        transData.setEventType(1);
        transData.setStatus(0);
        final List<OfflinePushEventItem> eventItems = new ArrayList<>();
        eventItems.add(transData);
        TIMPushProvider pushProvider = new TIMPushProvider();
        // With no report channel, the one-item list is cached on the TIMPushService singleton
        // instead of being sent; nothing here retries it.
        if (!pushProvider.isAvailable()) {
            // 当前没有上报通道，先缓存起来
            TIMPushService.getInstance().addReportEventItemCacheList(eventItems);
            return;
        }
        pushProvider.reportPushEvents(eventItems, new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            // A failed report is written to the database; a successful one needs no further
            // action.
            @Override
            public void onError(int errCode, String msg, Object obj) {
                // 请求失败，将上报信息缓存入库
                TIMPushService.getInstance().insertToDataBase(eventItems);
            }
        });
    }

    /**
     * getIdentifier returns 0 for an unknown name, so only a positive id counts as found. An empty
     * name, or a name with no matching drawable in the app package, falls back to the library's
     * fcm_private_icon.
     */
    public int getSmallIconResId(String smallIconName) {
        if (!TextUtils.isEmpty(smallIconName)) {
            int iconId = context.getResources().getIdentifier(smallIconName, "drawable", context.getPackageName());
            if (iconId > 0) {
                TIMPushLog.d(LOG_TAG, "smallIcon id is " + iconId);
                return iconId;
            }
        } else {
            TIMPushLog.d(LOG_TAG, "smallIcon not set");
        }

        return R.drawable.fcm_private_icon;
    }

    /**
     * Prefers the "action" inside the JSON string under "entity" and uses the top-level "action"
     * only when that value is not positive. For example, {"entity":"{\"action\":2}"} gives 2, and
     * {"entity":"{}","action":2} also gives 2 because optInt returns 0 for a missing key. Invalid
     * JSON falls back to 1.
     */
    public int parseAction(String ext) {
        int action;
        try {
            JSONObject jsonObject = new JSONObject(ext);
            String entity = jsonObject.optString("entity");
            if (!TextUtils.isEmpty(entity)) {
                JSONObject entityJson = new JSONObject(entity);
                action = entityJson.optInt("action");
                TIMPushLog.d(LOG_TAG, "parseExt entity action = " + action);
                if (action <= 0) {
                    action = jsonObject.optInt("action");
                    TIMPushLog.d(LOG_TAG, "parseExt entity, then action = " + action);
                }
            } else {
                action = jsonObject.optInt("action");
                TIMPushLog.d(LOG_TAG, "parseExt action = " + action);
            }

            // A non-positive result is only logged and returned unchanged; dispatchNotification
            // then shows a notification for it.
            if (action <= 0) {
                TIMPushLog.d(LOG_TAG, "parseExt failed");
            }
        } catch (Exception e) {
            action = TIMPushNotificationInfo.ACTION_TYPE_NOTIFICATION;
            TIMPushLog.e(LOG_TAG, "parseExt e= " + e);
        }
        return action;
    }

    /**
     * An empty or null text becomes "null " plus the type, for example "null title", so the
     * notification never shows blank text.
     */
    public String fallbackText(String text, String type) {
        if (TextUtils.isEmpty(text)) {
            text = "null " + type;
        }
        return text;
    }

    /**
     * Builds the sound URI, creates the channel on Android O and later, builds a tap intent to
     * TIMPushOpenActivity, posts the notification, then reports the event.
     */
    public void showNotification(TIMPushNotificationInfo notificationInfo) {
        String title = notificationInfo.getTitle();
        String content = notificationInfo.getContent();
        String channelID = notificationInfo.getChannelId();
        String channelName = notificationInfo.getChannelName();
        String sound = notificationInfo.getSound();
        String smallIcon = notificationInfo.getSmallIcon();
        String bigPicture = notificationInfo.getBigPicture();
        String ext = notificationInfo.getExt();
        String clickExt = notificationInfo.getClickExt();
        int notificationId = notificationInfo.getNotificationId();

        title = fallbackText(title, "title");
        content = fallbackText(content, "content");

        String soundPath = "";
        if (!TextUtils.isEmpty(sound)) {
            soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + context.getPackageName() + "/raw/" + sound;
        } else {
            TIMPushLog.d(LOG_TAG, "sound is not set");
        }

        // Channels are required from Android O on, and the channel is created on every call.
        // Android ignores a new sound or importance when a channel with the same id already
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A missing id falls back to "default channel"; when no name was set, the id doubles
            // as the name.
            if (TextUtils.isEmpty(channelID)) {
                channelID = "default channel";
            }

            if (TextUtils.isEmpty(channelName)) {
                channelName = channelID;
            }

            NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelName);
            channel.enableLights(true);
            channel.enableVibration(true);
            if (!TextUtils.isEmpty(soundPath)) {
                channel.setSound(Uri.parse(soundPath), null);
            }

            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // replaces any task the app already has. The extras carry what TIMPushOpenActivity needs
        // to handle the tap.
        Intent notifyIntent = new Intent(context, TIMPushOpenActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notifyIntent.putExtra("ext", ext);
        notifyIntent.putExtra("notificationCreatedByIMKey", true);
        notifyIntent.putExtra("notificationUIId", notificationId);
        notifyIntent.putExtra("clickExt", clickExt);

        // The notification id doubles as the PendingIntent request code. Because
        // FLAG_UPDATE_CURRENT is not set, a reused id with an equal intent returns the earlier
        // PendingIntent along with its old extras. The hook calls around getActivity receive the
        // same arguments as the real call.
        PushAutoTrackHelper.hookIntentGetActivity(context, notificationId, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, notificationId, notifyIntent, PendingIntent.FLAG_IMMUTABLE);

        // The same PendingIntent serves as both the tap action and the full-screen intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(1)
                .setVisibility(1)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setDefaults(4)
                .setSmallIcon(getSmallIconResId(smallIcon))
                .setChannelId(channelID)
                .setContentIntent(contentIntent)
                .setFullScreenIntent(contentIntent, true)
                .setAutoCancel(true);
        // bigPicture is treated as a local file path and decoded with BitmapFactory.decodeFile.
        if (!TextUtils.isEmpty(bigPicture)) {
            TIMPushLog.d(LOG_TAG, "bigPicture =" + bigPicture);
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(BitmapFactory.decodeFile(bigPicture));
            builder.setStyle(bigPictureStyle);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting under the notification id means a later post with the same id replaces this one.
        notificationManager.notify(notificationInfo.getNotificationId(), builder.build());

        reportPushEvent(notificationInfo);
    }

    /**
     * obtain resources ID of app launcher
     * 获取当前 App 图标 ID
     */
    public int getAppIconResId() {
        // Returns 0 when the application record has no icon or the lookup throws, so callers must
        // treat 0 as "no icon".
        String pkgName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            if (info.icon > 0) {
                return info.icon;
            }
            TIMPushLog.e(LOG_TAG, "getApplicationIcon failed");
        } catch (Exception e) {
            TIMPushLog.e(LOG_TAG, "getApplicationIcon e =" + e);
        }
        return 0;
    }
}
