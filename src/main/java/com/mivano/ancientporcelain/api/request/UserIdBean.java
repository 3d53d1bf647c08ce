/*
 * Wraps the single int id of the user being logged out; an unset id is sent as 0.
 */
package com.mivano.ancientporcelain.api.request;

/** Body of the logout request. */
public class UserIdBean {
    private int userId;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
}
