/*
 * Decides the first screen from the stored user: the default empty UserBean has no token, so a
 * fresh install goes to login. It finishes itself at once, so back never returns to it.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StringUtil;

/**
 * Opens the main screen when a logged-in user is stored, otherwise the login screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserBean user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        startActivity(new Intent(this, StringUtil.isNotEmpty(user.getUserToken()) ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
