/*
 * Wraps Glide loads behind one lazily created instance, with a method for each display style.
 * Every method builds a RequestOptions with a crop or transform and a placeholder, then runs
 * Glide.with(context).load(...).apply(options).into(imageView), so the request follows the
 * lifecycle of the given context. The same resource serves as placeholder and as error image in
 * each method, so a failed load looks like one still in progress.
 */
package com.mivano.ancientporcelain.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mivano.ancientporcelain.R;

public class ImageLoaderUtil {
    static ImageLoaderUtil instance;

    /**
     * The null check is repeated inside the class lock so that two threads passing the first check
     * together do not both construct an instance.
     */
    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }
    /**
     * 加载普通图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .placeholder(R.mipmap.icon_default_bg)
                .error(R.mipmap.icon_default_bg);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载banner图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadBannerImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//仅缓存最终的图像，即降低分辨率后的（或者转换后的）
                .placeholder(R.mipmap.banner_default_bg)
                .error(R.mipmap.banner_default_bg);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadCircleImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载带框圆形图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param frameSize
     * @param frameColor
     */
    public void loadCircleWithFrameImage(Context context, String url, ImageView imageView, int frameSize, int frameColor) {
        // bitmapTransform makes the frame transform the only one applied, so no centre crop runs
        // before it; frameSize and frameColor are passed straight through.
        RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleTransfromUtil(context, frameSize, frameColor))
                .placeholder(R.mipmap.icon_default_bg)
                .error(R.mipmap.icon_default_bg);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆角矩形图片(自动适应大小)宁愿显示超出部分，不要显示空白
     *
     * @param context
     * @param url
     * @param imageView
     */
    public void loadRoundImage(Context context, String url, ImageView imageView) {
        // Order matters: CenterCrop fills the view first, then RoundedCorners rounds the corners
        // of the cropped result with a 20-pixel radius, so the corners match the visible bounds.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(20))
                .placeholder(R.mipmap.icon_default_bg)
                .error(R.mipmap.icon_default_bg);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void loadRounImage(Context context, String url, ImageView imageView) {
        // Caches both source and result like loadImage, but rounds with GlideRoundTransform(10)
        // instead of RoundedCorners.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_default_bg)
                .error(R.mipmap.icon_default_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(10));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void loadLocalImage(Context context, int drawable, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_default_bg)
                .error(R.mipmap.icon_default_bg);
        // Loads a drawable resource id instead of a URL, still with centre crop and the default
        // placeholder.
        Glide.with(context).load(drawable).apply(options).into(imageView);
    }
}
