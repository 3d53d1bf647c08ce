/*
 * Builds a source tag by joining the device brand, the Android release and the app's version code.
 */
package com.mivano.ancientporcelain.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app facts sent with requests as their source.
 */
public class AppBaseInfoUtil {
    public static final String BRAND = Build.BRAND;
    public static final String RELEASEVERSION = Build.VERSION.RELEASE;

    public static int getVersionCodeUtil(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of its own package yields 0, so the tag still forms.
            return 0;
        }
    }

    public static String newSource(Context context) {
        // Plain concatenation with no separator: brand abc, release 9 and code 12 give abc912.
        return BRAND + RELEASEVERSION + getVersionCodeUtil(context);
    }
}
