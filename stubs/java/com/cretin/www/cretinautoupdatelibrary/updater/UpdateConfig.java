// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.updater;

import android.app.Activity;

import com.cretin.www.cretinautoupdatelibrary.entity.AppUpdateInfo;

/** Settings of the update flow, plus the update info of the last check. */
public class UpdateConfig {

    private boolean useService;
    private Class<? extends Activity> customActivityClass;
    private AppUpdateInfo updateInfo;

    /** Whether the update screen also starts UpdateService (progress in a notification). */
    public boolean isUseService() {
        return useService;
    }

    /** The screen checkUpdate opens, with the DownloadInfo as extra "info". */
    public Class<? extends Activity> getCustomActivityClass() {
        return customActivityClass;
    }

    public UpdateConfig setCustomActivityClass(Class<? extends Activity> customActivityClass) {
        this.customActivityClass = customActivityClass;
        return this;
    }

    /** The info passed to the last checkUpdate, or null. */
    public AppUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public UpdateConfig setUpdateInfo(AppUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }
}
