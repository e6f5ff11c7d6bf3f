// Stand-in for Tencent TPNS push (XGIOperateCallback, not served here; no push server): only the members this app calls.
package com.tencent.android.tpush;

/** Result of a TPNS operation such as registerPush; data is the device token on success. */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
