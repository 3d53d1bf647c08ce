/*
 * Pairs the installed version code, kept as a string, with an int platform number.
 */
package com.mivano.ancientporcelain.api.request;

/** Body of the version check. */
public class UpdateRequestBean {
    private String versionCode;
    /**
     * Primitive, so an unset platform goes out as 0.
     */
    private int platform;

    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
}
