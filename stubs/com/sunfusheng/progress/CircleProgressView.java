// Stands in for sunfusheng's CircleProgressView: a round spinner shown while an image loads.
package com.sunfusheng.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate spinner; the library's view draws the load's progress.
 */
public class CircleProgressView extends ProgressBar {
    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
