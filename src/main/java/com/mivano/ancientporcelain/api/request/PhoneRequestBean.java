/*
 * Holds the phone number, an optional type code, the code the user typed and a newSource string.
 * The same bean serves both the code request and the login.
 */
package com.mivano.ancientporcelain.api.request;

/** Body of the SMS code and SMS login requests. */
public class PhoneRequestBean {
    private String phoneNo;
    /**
     * Boxed Integer, so it can stay null when unset instead of defaulting to 0, and Gson leaves a
     * null field out of the JSON body.
     */
    private Integer type;
    private String verifyCode;
    private String newSource;

    public String getPhoneNo() { return phoneNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
    public String getNewSource() { return newSource; }
    public void setNewSource(String newSource) { this.newSource = newSource; }
}
