/*
 * Mutable holder for one notification's fields, filled by
 * TIMPushNotificationBuilder.buildNotificationInfo and read by its dispatch, display and report
 * methods. Setters store references as given, so setExtras shares the caller's map rather than
 * copying it.
 */
package com.tencent.qcloud.tim.push.notification;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TIMPushNotificationInfo {
    public static final String LOG_TAG = "TIMPushNotificationInfo";

    /**
     * These values are matched against the number parsed from the "action" field of ext; the
     * builder's dispatch switch treats any other value like ACTION_TYPE_NOTIFICATION.
     */
    public static final int ACTION_TYPE_NOTIFICATION = 1;
    public static final int ACTION_TYPE_IM_LOGIN_WAKEUP = 2;

    public String channelId;
    public String channelName;
    public String title;
    public String content;
    public String smallIcon;
    public String bigPicture;
    public String sound;
    public String ext;
    public String clickExt;
    public String pushTag;
    /**
     * Defaults to showing a notification when the payload carries no parsable action.
     */
    public int actionType = ACTION_TYPE_NOTIFICATION;

    /**
     * Starts as an empty map so getExtras returns a usable map before setExtras is called;
     * setExtras can replace it with null.
     */
    public Map<String, String> extras = new HashMap<>();
    public int notificationId;


    public void setClickExt(String clickExt) {
        this.clickExt = clickExt;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getExt() {
        return ext;
    }

    public String getPushTag() {
        return pushTag;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public int getActionType() {
        return actionType;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getClickExt() {
        return clickExt;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getSound() {
        return sound;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True for any non-empty string; whether the file exists is not checked.
     */
    public boolean hasBigPicture() {
        return !TextUtils.isEmpty(bigPicture);
    }

    public void setPushTag(String pushTag) {
        this.pushTag = pushTag;
    }
}
