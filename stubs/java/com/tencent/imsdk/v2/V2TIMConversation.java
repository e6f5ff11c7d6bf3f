// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

/** A one-to-one conversation ("c2c_" + peer user id) with its unread count and last message. */
public class V2TIMConversation {

    private final String conversationID;
    int unreadCount;
    V2TIMMessage lastMessage;

    V2TIMConversation(String userID) {
        this.conversationID = "c2c_" + userID;
    }

    public String getConversationID() {
        return conversationID;
    }
}
