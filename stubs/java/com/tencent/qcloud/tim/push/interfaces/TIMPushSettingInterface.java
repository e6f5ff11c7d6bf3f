// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.interfaces;

import android.content.Context;

/** A vendor push channel that can hand out a device token. */
public interface TIMPushSettingInterface {

    /** null detaches the current callback. */
    void setTokenCallback(TIMPushTokenCallback callback);

    void requestToken(Context context);
}
