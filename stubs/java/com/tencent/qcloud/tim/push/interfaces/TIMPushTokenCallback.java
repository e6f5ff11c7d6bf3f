// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.interfaces;

import com.tencent.qcloud.tim.push.bean.TIMPushErrorBean;

/** Answer of a vendor push-token request. */
public interface TIMPushTokenCallback {

    void onTokenCallback(String token);

    void onTokenErrorCallBack(TIMPushErrorBean errorBean);
}
