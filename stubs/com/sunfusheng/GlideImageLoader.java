// Stands in for sunfusheng's GlideImageLoader: a loader bound to one ImageView (the app loads the
// image itself through Glide after creating it).
package com.sunfusheng;

import android.widget.ImageView;

public class GlideImageLoader {
    private final ImageView imageView;

    /**
     * Only keeps the view and loads nothing, unlike the library.
     */
    private GlideImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static GlideImageLoader create(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }
}
