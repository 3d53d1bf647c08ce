/*
 * Wraps the server's update offer in one nested version object with a numeric code, display name,
 * download link and remark text.
 */
package com.mivano.ancientporcelain.model;

/** The newest app version the server offers. */
public class UpdateBean {
    private VersionBean version;

    public VersionBean getVersion() { return version; }
    public void setVersion(VersionBean version) { this.version = version; }

    /**
     * versionCode is an int, so it can be compared directly with
     * AppBaseInfoUtil.getVersionCodeUtil, which yields 0 when its package lookup fails.
     */
    public static class VersionBean {
        private int versionCode;
        private String versionName;
        private String downloadUrl;
        private String remark;

        public int getVersionCode() { return versionCode; }
        public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
        public String getVersionName() { return versionName; }
        public void setVersionName(String versionName) { this.versionName = versionName; }
        public String getDownloadUrl() { return downloadUrl; }
        public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }
    }
}
