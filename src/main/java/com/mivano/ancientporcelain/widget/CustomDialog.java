/*
 * Builds a Dialog around a ready view and style, optionally anchored as a full-width bar at the
 * bottom.
 */
package com.mivano.ancientporcelain.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing the given view in the given theme; with isBottom it spans the screen's
 * width at its bottom.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View layout, int style) {
        // Defaults to a dialog placed by its theme alone.
        this(context, layout, style, false);
    }

    public CustomDialog(Context context, View layout, int style, boolean isBottom) {
        super(context, style);
        setContentView(layout);
        if (isBottom) {
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width with WRAP_CONTENT height gives a bar across the screen that is as
            // tall as its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
