// Stands in for ycstatusbarlib's StatusBarUtils: dark status-bar icons on a light status bar.
package cn.peldatix.ycstatusbarlib;

import android.app.Activity;
import android.view.View;

public final class StatusBarUtils {
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
