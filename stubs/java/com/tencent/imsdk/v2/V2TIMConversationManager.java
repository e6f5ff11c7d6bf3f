// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, following the stand-in backend when server.url is set): only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the logged-in user's conversations and unread counts in memory. */
public class V2TIMConversationManager {

    private final LinkedHashMap<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    public void getTotalUnreadMessageCount(final V2TIMValueCallback<Long> callback) {
        final long total = total();
        V2TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(total);
                }
            }
        });
    }

    /**
     * Takes the IM server's conversations (records of /api/app/im/conversationList): their unread
     * counts and last messages. A last message not seen before (after the first call) is a new message,
     * pushed to the device while the app is in the background.
     */
    void mirror(org.json.JSONArray records, boolean first) {
        if (records == null) {
            return;
        }
        final List<V2TIMMessage> arrived = new ArrayList<>();
        final List<org.json.JSONObject> arrivedRecords = new ArrayList<>();
        final List<V2TIMConversation> changed = new ArrayList<>();
        final long before;
        synchronized (this) {
            before = total();
            for (int i = records.length() - 1; i >= 0; i--) {
                org.json.JSONObject record = records.optJSONObject(i);
                String peer = record == null ? "" : record.optString("userID");
                if (peer.isEmpty()) {
                    continue;
                }
                V2TIMMessage last = V2TIMServerMirror.lastMessage(record);
                V2TIMConversation c = conversations.get("c2c_" + peer);
                String lastId = c == null || c.lastMessage == null ? null : c.lastMessage.getMsgID();
                boolean isNew = last != null && !last.getMsgID().equals(lastId);
                if (c != null && !isNew && c.unreadCount == record.optInt("unreadCount")) {
                    continue;
                }
                if (c == null) {
                    c = new V2TIMConversation(peer);
                }
                conversations.remove(c.getConversationID());
                c.unreadCount = record.optInt("unreadCount");
                if (last != null) {
                    c.lastMessage = last;
                }
                conversations.put(c.getConversationID(), c);
                changed.add(c);
                if (isNew && !first && !last.isSelf()) {
                    arrived.add(last);
                    arrivedRecords.add(record);
                }
            }
        }
        final long total = total();
        if (changed.isEmpty()) {
            return;
        }
        V2TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMConversationListener l : listeners) {
                    // A conversation seen for the first time is also reported through
                    // onConversationChanged, and onNewConversation is never called, unlike the
                    // Tencent SDK, which reports new conversations through onNewConversation.
                    l.onConversationChanged(changed);
                    if (total != before) {
                        l.onTotalUnreadMessageCountChanged(total);
                    }
                }
                for (V2TIMMessage m : arrived) {
                    // Messages reach listeners only here, as found by polling the backend's
                    // conversation list each period. This stub skips the sender's own messages and
                    // anything already present on the first poll, whereas the Tencent SDK receives
                    // messages over its own connection.
                    V2TIMManager.getMessageManager().dispatch(m);
                }
                for (org.json.JSONObject record : arrivedRecords) {
                    V2TIMManager.getOfflinePushManager().pushIfBackground(record);
                }
            }
        });
    }

    void clear() {
        boolean hadUnread;
        synchronized (this) {
            hadUnread = total() > 0;
            conversations.clear();
        }
        if (hadUnread) {
            V2TIMManager.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    for (V2TIMConversationListener l : listeners) {
                        l.onTotalUnreadMessageCountChanged(0);
                    }
                }
            });
        }
    }

    private synchronized long total() {
        long total = 0;
        for (Map.Entry<String, V2TIMConversation> e : conversations.entrySet()) {
            total += e.getValue().unreadCount;
        }
        return total;
    }
}
