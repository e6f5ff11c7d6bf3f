// Stand-in for Tencent TUICore (not served here; in memory): only the members this app calls.
package com.tencent.qcloud.tuicore.interfaces;

import android.os.Bundle;

/** Result of an asynchronous TUICore service call; errorCode 0 = success. */
public abstract class TUIServiceCallback {

    public abstract void onServiceCallback(int errorCode, String errorMessage, Bundle bundle);
}
