// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells message listeners about incoming messages. */
public class V2TIMMessageManager {

    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void dispatch(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : listeners) {
            l.onRecvNewMessage(message);
        }
    }
}
