/*
 * Carries the user's profile, token and VIP data in one object; being Serializable lets it be
 * stored whole and read back as a single value.
 */
package com.mivano.ancientporcelain.model;

import java.io.Serializable;

/** The signed-in user as the server sends it; kept in SharedPreferences under "user". */
public class UserBean implements Serializable {
    /**
     * Numeric id, kept apart from the token that requests send.
     */
    private int userId;
    /**
     * The session key: SplashActivity sends a user with a non-empty token to the main screen, and
     * FeedBackActivity sends it as the userToken field.
     */
    private String userToken;
    private String phoneNo;
    private String userName;
    private String avatar;
    /**
     * sex, marriage and isVip are kept as numeric codes, unlike the text fields around them.
     */
    private int sex;
    private int marriage;
    private String address;
    private String work;
    private String position;
    private int isVip;
    /**
     * Held as a string exactly as received, not parsed into a date here.
     */
    private String vipEndTime;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUserToken() { return userToken; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
    public String getPhoneNo() { return phoneNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getMarriage() { return marriage; }
    public void setMarriage(int marriage) { this.marriage = marriage; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getWork() { return work; }
    public void setWork(String work) { this.work = work; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public int getIsVip() { return isVip; }
    public void setIsVip(int isVip) { this.isVip = isVip; }
    public String getVipEndTime() { return vipEndTime; }
    public void setVipEndTime(String vipEndTime) { this.vipEndTime = vipEndTime; }
}
