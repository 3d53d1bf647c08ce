// Stands in for blankj utilcode's ToastUtils: short toasts through the Application set by Utils.init.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getApp(), text == null ? "null" : text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getText(resId));
    }
}
