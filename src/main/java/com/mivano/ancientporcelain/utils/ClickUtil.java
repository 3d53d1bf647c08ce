/*
 * Debounces taps with one shared timestamp; every call, even a rejected one, moves it, so taps at
 * 0, 600 and 1500 ms give true, false, false.
 */
package com.mivano.ancientporcelain.utils;

public class ClickUtil {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True when at least a second has passed since the last tap, so the tap may act.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean flag = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return flag;
    }
}
