/*
 * Plugs the app's shared image loader into the banner library, so each banner slide image is
 * fetched through ImageLoaderUtil's banner method.
 */
package com.mivano.ancientporcelain.loader;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The cast throws ClassCastException for any path that is not a String.
        ImageLoaderUtil.getInstance().loadBannerImage(context, (String) path, imageView);
    }

    //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
