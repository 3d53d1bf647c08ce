/*
 * Plain data holder for one dynasty entry: an int id, a display name and an int default marker,
 * each with a getter and setter.
 */
package com.mivano.ancientporcelain.model;

public class DynastyBean {

    private int dynasty;
    private String dynastyName;
    /**
     * Any int value is accepted; nothing here restricts it.
     */
    private int isDefault;

    public int getDynasty() {
        return dynasty;
    }

    public void setDynasty(int dynasty) {
        this.dynasty = dynasty;
    }

    public String getDynastyName() {
        return dynastyName;
    }

    public void setDynastyName(String dynastyName) {
        this.dynastyName = dynastyName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
