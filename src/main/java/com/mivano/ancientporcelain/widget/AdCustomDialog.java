/*
 * A Dialog whose content view and theme are fixed at construction; size and position come from the
 * theme alone.
 */
package com.mivano.ancientporcelain.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows the given view in the given theme.
 */
public class AdCustomDialog extends Dialog {

    public AdCustomDialog(Context context, View view, int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}
