/*
 * Runs once at process start and initialises, in order, SharedPreferencesUtil, the utilcode Utils
 * helpers and AppUpdateUtils with the application context, before any activity is created.
 */
package com.mivano.ancientporcelain.base.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

public class PorcelainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
        Utils.init(this);
        AppUpdateUtils.init(this);
    }
}
