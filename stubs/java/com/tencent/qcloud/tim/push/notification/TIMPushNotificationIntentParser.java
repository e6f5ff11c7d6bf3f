// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.notification;

import android.content.Intent;

/**
 * Reads a tapped notification's intent: its ext, and who made the notification (pushType "2" =
 * built by TIMPush itself, "1" = a vendor notification carrying an ext, "0" = none).
 */
public class TIMPushNotificationIntentParser {

    public static final String PUSH_TYPE_NONE = "0";
    public static final String PUSH_TYPE_VENDOR = "1";
    public static final String PUSH_TYPE_TIMPUSH = "2";

    private String pushType = PUSH_TYPE_NONE;

    public String parseExt(Intent intent) {
        pushType = PUSH_TYPE_NONE;
        if (intent == null) {
            return null;
        }
        String ext = intent.getStringExtra("ext");
        if (intent.getBooleanExtra("notificationCreatedByIMKey", false)) {
            pushType = PUSH_TYPE_TIMPUSH;
        } else if (ext != null) {
            pushType = PUSH_TYPE_VENDOR;
        }
        return ext;
    }

    /** Set by the last parseExt. */
    public String getPushType() {
        return pushType;
    }
}
