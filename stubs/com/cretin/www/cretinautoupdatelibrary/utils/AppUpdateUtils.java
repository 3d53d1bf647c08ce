// Stands in for the cretin auto-update library's AppUpdateUtils: when the server's version code is
// above the app's own, offers the update in a dialog on the current activity; "update" hands the APK
// URL to the system to download.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;

public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private static Context appContext;
    private static Activity current;

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                current = a;
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                if (current == a) {
                    current = null;
                }
            }
        });
    }

    public void checkUpdate(final DownloadInfo info) {
        int versionCode;
        try {
            versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.getProdVersionCode() <= versionCode || current == null) {
            return;
        }
        final Activity activity = current;
        // A plain AlertDialog with fixed texts replaces the library's own update dialog here.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.getProdVersionName())
                .setMessage(info.getUpdateLog() + String.format("\n\n%.1f MB", info.getFileSize() / 1048576f))
                .setCancelable(info.getForceUpdateFlag() == 0)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button passes the APK URL to whatever app handles ACTION_VIEW for
                        // it, such as a browser, unlike the library, which downloads the APK
                        // itself and starts its installation.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getApkUrl())));
                    }
                });
        if (info.getForceUpdateFlag() == 0) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
