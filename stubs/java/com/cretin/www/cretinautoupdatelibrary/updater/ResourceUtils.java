// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.updater;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The app's string for this id ("" when no context is known yet). */
    public static String getString(int resId) {
        Context context = UpdateManager.appContext();
        return context == null ? "" : context.getString(resId);
    }
}
