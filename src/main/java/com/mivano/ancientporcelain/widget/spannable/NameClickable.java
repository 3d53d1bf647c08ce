/*
 * Joins a span in the text to a NameClickListener, passing the stored position on each click.
 */
package com.mivano.ancientporcelain.widget.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A user name in a reply line: drawn in the name colour without underline, tapped through
 * CircleMovementMethod.
 */
public class NameClickable extends ClickableSpan {

    private final NameClickListener mListener;
    private final int mPosition;

    public NameClickable(NameClickListener listener, int position) {
        mListener = listener;
        mPosition = position;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(mPosition);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the TextView's link colour with this fixed ARGB value for every name, and turns
        // off the underline a ClickableSpan draws by default.
        ds.setColor(0xFF8B2F23);
        ds.setUnderlineText(false);
    }
}
