package com.cytatix.ecmobile.utils;

/**
 * Posted when a new version's apk is downloaded: where the apk is and what the update brings.
 */
public class UpdateResult {

    private String apkPath;
    private String updateDetail;

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }
}
