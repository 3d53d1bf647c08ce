// Stands in for PhotoView's OnPhotoTapListener: a tap at x, y as fractions of the shown photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
