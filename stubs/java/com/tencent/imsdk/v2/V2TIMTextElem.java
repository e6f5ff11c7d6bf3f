// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {

    private final String text;

    public V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
