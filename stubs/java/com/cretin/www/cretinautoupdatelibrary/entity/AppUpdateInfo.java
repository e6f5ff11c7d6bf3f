// Stand-in for the cretin auto-update library (MZCretin AutoUpdateProject, not served here): only the members this app calls.
package com.cretin.www.cretinautoupdatelibrary.entity;

/** What the server says about the newest version; the app's UpdateModel implements it. */
public interface AppUpdateInfo {

    int getAppVersionCode();

    String getAppVersionName();

    String getAppApkUrls();

    String getAppUpdateLog();

    /** Size in bytes, as text. */
    String getAppApkSize();

    /** Comma-separated version codes that must update; may be null. */
    String getAppHasAffectCodes();

    /** Expected MD5 (hex) of the APK; null or empty skips the check. */
    String getFileMd5Check();

    /** 1 = forced update. */
    int forceAppUpdateFlag();
}
