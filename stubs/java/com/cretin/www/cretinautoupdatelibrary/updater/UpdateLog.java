// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.updater;

import android.util.Log;

public final class UpdateLog {

    private static final String TAG = "AppUpdate";

    private UpdateLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
