// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.bean;

/** The app's push settings read from assets/timpush-configs.json (Gson); the stand-in reads none of them. */
public class TIMPushJsonBean {

    private String fcmPushChannelId;
    private String fcmPushChannelSoundName;

    public void setFcmPushChannelId(String fcmPushChannelId) {
        this.fcmPushChannelId = fcmPushChannelId;
    }

    public void setFcmPushChannelSoundName(String fcmPushChannelSoundName) {
        this.fcmPushChannelSoundName = fcmPushChannelSoundName;
    }
}
