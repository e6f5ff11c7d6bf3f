// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

/** One message: its id and sender. */
public class V2TIMMessage {

    private final String msgID;
    private final String sender;
    private final boolean self;

    /** A message the IM server already numbered (see V2TIMServerMirror). */
    V2TIMMessage(String msgID, String sender, boolean self) {
        this.msgID = msgID;
        this.sender = sender;
        this.self = self;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Who sent it. */
    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }
}
