// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, following the stand-in backend when server.url is set): only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the logged-in user's conversations and unread counts in memory; newest first. */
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

    /** Conversations from index nextSeq, at most count of them. */
    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> all = snapshot();
        int from = (int) Math.max(0, Math.min(nextSeq, all.size()));
        int to = Math.min(all.size(), from + Math.max(0, count));
        final V2TIMConversationResult result = new V2TIMConversationResult(
                new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        V2TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    public void getConversation(String conversationID, final V2TIMValueCallback<V2TIMConversation> callback) {
        final V2TIMConversation conversation;
        synchronized (this) {
            conversation = conversations.get(conversationID);
        }
        V2TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (conversation != null) {
                    callback.onSuccess(conversation);
                } else {
                    callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "conversation not found");
                }
            }
        });
    }

    /** Marks a conversation read; an empty id marks every conversation read. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    final V2TIMCallback callback) {
        final List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (this) {
            for (V2TIMConversation c : conversations.values()) {
                boolean match = conversationID == null || conversationID.isEmpty() || c.getConversationID().equals(conversationID);
                if (match && c.unreadCount != 0) {
                    c.unreadCount = 0;
                    changed.add(c);
                }
            }
        }
        V2TIMServerMirror.markRead(conversationID == null ? "" : conversationID.replaceFirst("^c2c_", ""));
        final long total = total();
        V2TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!changed.isEmpty()) {
                    for (V2TIMConversationListener l : listeners) {
                        l.onConversationChanged(changed);
                        l.onTotalUnreadMessageCountChanged(total);
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    void onMessage(V2TIMMessage message) {
        final boolean isNew;
        final V2TIMConversation conversation;
        synchronized (this) {
            String id = "c2c_" + message.getUserID();
            V2TIMConversation existing = conversations.remove(id);
            isNew = existing == null;
            conversation = isNew ? new V2TIMConversation(message.getUserID()) : existing;
            conversation.lastMessage = message;
            if (!message.isSelf()) {
                conversation.unreadCount++;
            }
            // re-insert so the newest conversation is last in the map (first in snapshot())
            conversations.put(id, conversation);
        }
        final long total = total();
        V2TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<V2TIMConversation> one = Collections.singletonList(conversation);
                for (V2TIMConversationListener l : listeners) {
                    if (isNew) {
                        l.onNewConversation(one);
                    } else {
                        l.onConversationChanged(one);
                    }
                    l.onTotalUnreadMessageCountChanged(total);
                }
            }
        });
    }

    /**
     * Takes the IM server's conversations (records of /api/app/im/conversationList): their unread
     * counts and last messages. A last message not seen before (after the first call) is a new message.
     */
    void mirror(org.json.JSONArray records, boolean first) {
        if (records == null) {
            return;
        }
        final List<V2TIMMessage> arrived = new ArrayList<>();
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
                    l.onConversationChanged(changed);
                    if (total != before) {
                        l.onTotalUnreadMessageCountChanged(total);
                    }
                }
                for (V2TIMMessage m : arrived) {
                    V2TIMManager.getMessageManager().dispatch(m);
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

    private synchronized List<V2TIMConversation> snapshot() {
        List<V2TIMConversation> list = new ArrayList<>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    private synchronized long total() {
        long total = 0;
        for (Map.Entry<String, V2TIMConversation> e : conversations.entrySet()) {
            total += e.getValue().unreadCount;
        }
        return total;
    }
}
