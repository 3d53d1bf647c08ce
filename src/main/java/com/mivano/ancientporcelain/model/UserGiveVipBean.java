/*
 * Pairs a numeric id with a serial-number string for one giftable card; it has no behaviour beyond
 * its accessors.
 */
package com.mivano.ancientporcelain.model;

/** A family card the user may give away. */
public class UserGiveVipBean {
    private int userGiveVipId;
    private String serialNumber;

    public int getUserGiveVipId() { return userGiveVipId; }
    public void setUserGiveVipId(int userGiveVipId) { this.userGiveVipId = userGiveVipId; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
}
