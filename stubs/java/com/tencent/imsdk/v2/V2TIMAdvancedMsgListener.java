// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

/** Message events; override what you need. Called on the main thread. */
public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
