/*
 * Converts dp to pixels with the system density, rounding to nearest: 10 dp at density 2.75 gives
 * 28.
 */
package com.mivano.ancientporcelain.utils;

import android.content.res.Resources;

public class AppUtils {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
