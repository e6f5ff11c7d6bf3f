// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.concurrent.atomic.AtomicLong;

/** One message: sender, conversation peer, time (seconds) and text. */
public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;

    private static final AtomicLong SEQ = new AtomicLong();

    private final String msgID;
    private final String sender;
    private final String userID;
    private final boolean self;
    private final long timestamp;
    private final V2TIMTextElem textElem;

    V2TIMMessage(String sender, String userID, boolean self, String text) {
        this("msg-" + System.currentTimeMillis() + "-" + SEQ.incrementAndGet(), sender, userID, self, text);
    }

    /** A message the IM server already numbered (see V2TIMServerMirror). */
    V2TIMMessage(String msgID, String sender, String userID, boolean self, String text) {
        this.msgID = msgID;
        this.sender = sender;
        this.userID = userID;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.textElem = text == null ? null : new V2TIMTextElem(text);
    }

    public String getMsgID() {
        return msgID;
    }

    /** Who sent it. */
    public String getSender() {
        return sender;
    }

    /** The other party of this one-to-one conversation. */
    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return textElem == null ? V2TIM_ELEM_TYPE_NONE : V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
