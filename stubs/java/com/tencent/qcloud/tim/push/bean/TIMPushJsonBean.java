// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.bean;

/** The app's push settings read from assets/timpush-configs.json (Gson); only the FCM ring is used here. */
public class TIMPushJsonBean {

    private String fcmPushChannelId;
    private String fcmPushChannelSoundName;

    public String getFcmPushChannelId() {
        return fcmPushChannelId;
    }

    public void setFcmPushChannelId(String fcmPushChannelId) {
        this.fcmPushChannelId = fcmPushChannelId;
    }

    public String getFcmPushChannelSoundName() {
        return fcmPushChannelSoundName;
    }

    public void setFcmPushChannelSoundName(String fcmPushChannelSoundName) {
        this.fcmPushChannelSoundName = fcmPushChannelSoundName;
    }
}
