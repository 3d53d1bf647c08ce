/*
 * Sizes itself to the platform's status_bar_height dimension, taking the full width it is offered.
 */
package com.mivano.ancientporcelain.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view as tall as the status bar, standing in for it under a translucent status bar.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // getIdentifier returns 0 when the framework has no such dimension, and the view then
        // stays zero pixels tall.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = getResources().getDimensionPixelSize(id);
        }
        // The parent's height spec is ignored, so layout_height in XML has no effect.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
