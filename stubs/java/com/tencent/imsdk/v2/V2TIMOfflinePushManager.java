// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

import com.tencent.qcloud.tim.push.TIMPushChannel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Foreground / background report for offline push: in the background the server would push new
 * messages and show unreadCount as the badge. The stand-in records the state, and in the background
 * hands each new message to the push channel (TIMPushChannel) as the IM server would.
 */
public class V2TIMOfflinePushManager {

    private boolean foreground = true;
    private int backgroundUnreadCount;

    V2TIMOfflinePushManager() {
    }

    public void doForeground(final V2TIMCallback callback) {
        synchronized (this) {
            foreground = true;
            backgroundUnreadCount = 0;
        }
        succeed(callback);
    }

    public void doBackground(int unreadCount, final V2TIMCallback callback) {
        synchronized (this) {
            foreground = false;
            backgroundUnreadCount = Math.max(0, unreadCount);
        }
        succeed(callback);
    }

    /** Stand-in only: the last state reported. */
    public synchronized boolean isForeground() {
        return foreground;
    }

    /** Stand-in only: the unread count given by the last doBackground. */
    public synchronized int getBackgroundUnreadCount() {
        return backgroundUnreadCount;
    }

    /**
     * A new message (a record of /api/app/im/conversationList) while the app is in the background: its offline push,
     * titled with the sender's name, with the sender in ext and the message's picture, if any, as the big picture.
     */
    void pushIfBackground(JSONObject record) {
        JSONObject m = record.optJSONObject("lastMessage");
        if (isForeground() || m == null) {
            return;
        }
        Map<String, String> push = new HashMap<>();
        push.put("IMTitle", record.optString("showName"));
        push.put("IMDesc", m.optString("text"));
        push.put("ext", "{\"entity\":{\"sender\":" + JSONObject.quote(m.optString("sender")) + "}}");
        if (!m.optString("picture").isEmpty()) {
            push.put("IMBigPicture", m.optString("picture"));
        }
        TIMPushChannel.deliver(V2TIMManager.getInstance().context, push);
    }

    private static void succeed(final V2TIMCallback callback) {
        V2TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
