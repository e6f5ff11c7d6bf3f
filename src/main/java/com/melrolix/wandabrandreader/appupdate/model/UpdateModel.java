/*
 * Holds the update description parsed from JSON by Gson and hands it to the auto-update library
 * through the AppUpdateInfo methods. Most of those methods pass the plain string fields straight
 * through. The size, force flag and version name are converted on the way out, and a few methods
 * return fixed values.
 */
package com.melrolix.wandabrandreader.appupdate.model;

import com.google.gson.Gson;

import app.logging.Logger;

import com.cretin.www.cretinautoupdatelibrary.entity.AppUpdateInfo;

public class UpdateModel implements AppUpdateInfo {
    private String bigVersion;
    private String clearToken;
    private String effectiveState;
    /**
     * Size text as sent by the server. getAppApkSize reads it as megabytes, and the update
     * activity reads it again for its progress label.
     */
    private String fileSize;
    private String flag;
    private String h5TargetUrl;
    private String smallVersion;
    private String upgradeNotes;
    private String upgradeUrl;

    @Override // entity.AppUpdateInfo
    public String getAppApkSize() {
        // Megabytes become bytes: "12.5M" strips to 12.5, and multiplying by 1024 twice gives
        // 13107200. A null size, or text that is not a number, throws; the error is logged and the
        // method returns "0".
        long apkSize;
        try {
            // fileSize is given in megabytes, with an optional "M" suffix
            apkSize = new Double(Double.parseDouble(getFileSize().replace("M", "").replace("m", "")) * 1024.0d * 1024.0d).longValue();
        } catch (Exception e) {
            Logger.log("====>getAppApkSize Exception:" + e.getMessage());
            apkSize = 0;
        }
        return String.valueOf(apkSize);
    }

    /**
     * JSON keys map onto the field names above, so renaming a field stops it from receiving its
     * value.
     */
    public static UpdateModel objectFromData(String json) {
        return new Gson().fromJson(json, UpdateModel.class);
    }

    @Override // entity.AppUpdateInfo
    public int forceAppUpdateFlag() {
        // Only the exact, case-sensitive text "Y" marks a forced update and gives 1. Null or any
        // other value gives 0.
        return "Y".equals(getEffectiveState()) ? 1 : 0;
    }

    @Override // entity.AppUpdateInfo
    public String getAppApkUrls() {
        return getUpgradeUrl();
    }

    @Override // entity.AppUpdateInfo
    public String getAppHasAffectCodes() {
        return null;
    }

    @Override // entity.AppUpdateInfo
    public String getAppUpdateLog() {
        return getUpgradeNotes();
    }

    @Override // entity.AppUpdateInfo
    public int getAppVersionCode() {
        // Always reports the largest int, so no real version code compares greater than it.
        return Integer.MAX_VALUE;
    }

    @Override // entity.AppUpdateInfo
    public String getAppVersionName() {
        // Joins the two parts with a dot, so "2" and "5" give "2.5". A missing part appears as
        // "null" through string concatenation.
        return getBigVersion() + "." + getSmallVersion();
    }

    public String getBigVersion() {
        return this.bigVersion;
    }

    public String getClearToken() {
        return this.clearToken;
    }

    public String getEffectiveState() {
        return this.effectiveState;
    }

    @Override // entity.AppUpdateInfo
    public String getFileMd5Check() {
        return null;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getH5TargetUrl() {
        return this.h5TargetUrl;
    }

    public String getSmallVersion() {
        return this.smallVersion;
    }

    public String getUpgradeNotes() {
        return this.upgradeNotes;
    }

    public String getUpgradeUrl() {
        return this.upgradeUrl;
    }

    public void setBigVersion(String bigVersion) {
        this.bigVersion = bigVersion;
    }

    public void setClearToken(String clearToken) {
        this.clearToken = clearToken;
    }

    public void setEffectiveState(String effectiveState) {
        this.effectiveState = effectiveState;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setH5TargetUrl(String h5TargetUrl) {
        this.h5TargetUrl = h5TargetUrl;
    }

    public void setSmallVersion(String smallVersion) {
        this.smallVersion = smallVersion;
    }

    public void setUpgradeNotes(String upgradeNotes) {
        this.upgradeNotes = upgradeNotes;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }
}
