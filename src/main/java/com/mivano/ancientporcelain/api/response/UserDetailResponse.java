/*
 * Holds the UserBean found in the data of a user-detail answer, or null if the answer has no user
 * key.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.model.UserBean;

/** The user's details. */
public class UserDetailResponse {
    private UserBean user;

    public UserBean getUser() { return user; }
    public void setUser(UserBean user) { this.user = user; }
}
