/*
 * A MovementMethod for a TextView whose text holds ClickableSpans. On ACTION_DOWN it finds the
 * span under the finger; if there is one, it paints a pressed background over it and consumes the
 * gesture. On ACTION_UP it repaints the normal background and calls the span's onClick. mSpan,
 * mBackground and passToTv carry state from the down event to the end of the gesture. Touches that
 * start outside every span go to the standard Touch handling.
 */
package com.mivano.ancientporcelain.widget.spannable;

import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets the clickable names of a reply line take their own taps (with the pressed background while
 * held); isPassToTv() tells whether the last tap was outside every name, so that the line's own
 * click may act.
 */
public class CircleMovementMethod extends BaseMovementMethod {

    /**
     * Colour resource ids, resolved with ContextCompat only when painting.
     */
    private final int normalColorId;
    private final int pressedColorId;
    private ClickableSpan mSpan;
    /**
     * The one background span this object has added. It is removed before another is set, so at
     * most one exists, and after a press it stays in the normal colour.
     */
    private BackgroundColorSpan mBackground;
    /**
     * Starts true, so a line never touched counts as a tap outside the names.
     */
    private boolean passToTv = true;

    public CircleMovementMethod(int normalColorId, int pressedColorId) {
        this.normalColorId = normalColorId;
        this.pressedColorId = pressedColorId;
    }

    public boolean isPassToTv() {
        return passToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Layout layout = widget.getLayout();
            // Raw touch coordinates are moved into the layout's space by subtracting padding and
            // adding scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            // getOffsetForHorizontal gives the character offset nearest to x on the line found for
            // y.
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            // When several spans overlap at the offset, only the first is used.
            passToTv = spans.length == 0;
            mSpan = passToTv ? null : spans[0];
            if (mSpan != null) {
                paint(widget, buffer, pressedColorId);
            }
        } else if (mSpan != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            paint(widget, buffer, normalColorId);
            if (action == MotionEvent.ACTION_UP) {
                mSpan.onClick(widget);
            }
            mSpan = null;
        }
        // While a span is pressed, every event is consumed. Otherwise Touch handles scrolling and
        // its result is returned to the TextView.
        return passToTv ? Touch.onTouchEvent(widget, buffer, event) : true;
    }

    private void paint(TextView widget, Spannable buffer, int colorId) {
        if (mBackground != null) {
            buffer.removeSpan(mBackground);
        }
        mBackground = new BackgroundColorSpan(ContextCompat.getColor(widget.getContext(), colorId));
        // The background covers exactly the span's range, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at its edges outside it.
        buffer.setSpan(mBackground, buffer.getSpanStart(mSpan), buffer.getSpanEnd(mSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
