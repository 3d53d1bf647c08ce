/*
 * Unwraps the data of a login answer to the UserBean it holds; the field is null when the answer
 * has no loginUser key.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.model.UserBean;

/** The user a login signed in. */
public class LoginResponseBean {
    private UserBean loginUser;

    public UserBean getLoginUser() { return loginUser; }
    public void setLoginUser(UserBean loginUser) { this.loginUser = loginUser; }
}
