// Stand-in for Tencent TUICore (not served here; in memory): only the members this app calls.
package com.tencent.qcloud.tuicore;

import android.content.Context;

/** Shared settings of the components; here only the application context. */
public final class TUIConfig {

    private TUIConfig() {
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            ServiceInitializer.setAppContext(context);
        }
    }

    public static Context getAppContext() {
        return ServiceInitializer.getAppContext();
    }
}
