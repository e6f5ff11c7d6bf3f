// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.interfaces;

/** Result of a push operation. The static helpers skip a null callback. */
public abstract class TIMPushCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(int errCode, String errMsg, T data);

    public static <T> void callbackOnSuccess(TIMPushCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static <T> void callbackOnError(TIMPushCallback<T> callback, int errCode, String errMsg, T data) {
        if (callback != null) {
            callback.onError(errCode, errMsg, data);
        }
    }
}
