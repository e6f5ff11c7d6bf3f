// Stand-in for the phone's push channel (the vendor's push server, its link to the device and the TIMPush SDK's own
// receiver there; a host this machine lacks): the IM stand-in hands it the offline pushes of the logged-in user.
package com.tencent.qcloud.tim.push;

import android.content.Context;

import com.tencent.qcloud.tim.push.impl.TIMPushServiceImpl;
import com.tencent.qcloud.tim.push.model.TIMPushProvider;

import java.util.Map;

public final class TIMPushChannel {

    private TIMPushChannel() {
    }

    /**
     * Delivers one offline push (IMTitle, IMDesc, ext, optional IMBigPicture) to the app as the SDK's receiver does
     * (called on the main thread): the push component is set up in the app's process first; dropped when no device
     * token is registered with IM.
     */
    public static void deliver(Context app, Map<String, String> push) {
        if (app == null || TIMPushProvider.getRegisteredToken() == null) {
            return;
        }
        TIMPushService.getInstance().init(app);
        TIMPushServiceImpl.getInstance().handlePushMessage(push);
    }
}
