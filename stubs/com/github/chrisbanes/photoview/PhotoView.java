// Stands in for PhotoView: an ImageView (filled by Glide) that zooms with a pinch and reports taps.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener tapListener;
    private final ScaleGestureDetector scaler;
    private final GestureDetector taps;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Pinch scales the whole view, from 1x to 3x; unlike the library, it has no
                // panning or double-tap zoom.
                float s = Math.max(1f, Math.min(3f, getScaleX() * d.getScaleFactor()));
                setPivotX(d.getFocusX());
                setPivotY(d.getFocusY());
                setScaleX(s);
                setScaleY(s);
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    Drawable d = getDrawable();
                    RectF r = d == null || d.getIntrinsicWidth() <= 0
                            ? new RectF(0, 0, getWidth(), getHeight())
                            : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    if (d != null && d.getIntrinsicWidth() > 0) {
                        getImageMatrix().mapRect(r);
                    }
                    // Taps off the photo also arrive here, as fractions outside 0 to 1; the
                    // library reports only taps on the photo.
                    tapListener.onPhotoTap(PhotoView.this, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        taps.onTouchEvent(event);
        return true;
    }
}
