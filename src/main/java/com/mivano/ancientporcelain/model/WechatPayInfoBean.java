/*
 * Plain data holder for one payment request's parameters: a boolean result flag plus seven strings
 * for app id, partner id, prepay id, package, nonce, timestamp and signature, each with a getter
 * and setter and no validation.
 */
package com.mivano.ancientporcelain.model;

public class WechatPayInfoBean {

    /**
     * Starts false, as any boolean field does, until the setter runs.
     */
    private boolean wechatResult;
    private String wechatAppId;
    private String wechatPartnerId;
    private String wechatPrepayId;
    private String wechatPackage;
    private String wechatNonceStr;
    /**
     * Kept as a String, so no numeric parsing or range check happens here.
     */
    private String wechatTimeStamp;
    /**
     * Stored as given; nothing in this class computes the signature or checks it against the other
     * fields.
     */
    private String wechatSign;

    public boolean isWechatResult() {
        return wechatResult;
    }

    public void setWechatResult(boolean wechatResult) {
        this.wechatResult = wechatResult;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getWechatPartnerId() {
        return wechatPartnerId;
    }

    public void setWechatPartnerId(String wechatPartnerId) {
        this.wechatPartnerId = wechatPartnerId;
    }

    public String getWechatPrepayId() {
        return wechatPrepayId;
    }

    public void setWechatPrepayId(String wechatPrepayId) {
        this.wechatPrepayId = wechatPrepayId;
    }

    public String getWechatPackage() {
        return wechatPackage;
    }

    public void setWechatPackage(String wechatPackage) {
        this.wechatPackage = wechatPackage;
    }

    public String getWechatNonceStr() {
        return wechatNonceStr;
    }

    public void setWechatNonceStr(String wechatNonceStr) {
        this.wechatNonceStr = wechatNonceStr;
    }

    public String getWechatTimeStamp() {
        return wechatTimeStamp;
    }

    public void setWechatTimeStamp(String wechatTimeStamp) {
        this.wechatTimeStamp = wechatTimeStamp;
    }

    public String getWechatSign() {
        return wechatSign;
    }

    public void setWechatSign(String wechatSign) {
        this.wechatSign = wechatSign;
    }
}
