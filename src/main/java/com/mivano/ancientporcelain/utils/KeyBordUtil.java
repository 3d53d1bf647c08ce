/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager. Both
 * methods are static and keep no state.
 */
package com.mivano.ancientporcelain.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBordUtil {

    public static void showSoftKeyboard(View view) {
        // Focus comes first because showSoftInput acts on the focused view. SHOW_IMPLICIT asks for
        // the keyboard without forcing it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, because its window token names the window whose
        // keyboard is closed. Flag 0 adds no condition.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
