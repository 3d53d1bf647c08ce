/*
 * Full-screen image viewer. It reads an image URL from the fragment arguments and loads it as a
 * bitmap at its original size into a zoomable PhotoView, with no disk caching. It closes the host
 * activity when the photo is tapped.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.sunfusheng.GlideImageLoader;
import com.sunfusheng.progress.CircleProgressView;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseFragment;

public class BigImageFragment extends BaseFragment {
    /**
     * initData reads the URL from the arguments under this key, so callers must set arguments
     * holding it before the fragment loads data.
     */
    public static final String IMG_URL = "imgUrl";
    PhotoView mIvPic;
    CircleProgressView mCircleProgressView;

    @Override
    public int getContentView() {
        return R.layout.fragment_big_image;
    }

    @Override
    public void initView(View view) {
        mIvPic = view.findViewById(R.id.photoView);
        mCircleProgressView = view.findViewById(R.id.progressView);
    }

    @Override
    public void initListener() {
        mIvPic.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // A single tap anywhere on the photo ends the whole hosting activity, not just
                // this fragment.
                mActivity.finish();
            }
        });
    }

    @Override
    public void initData() {
        String imgUrl = getArguments().getString(IMG_URL);
        GlideImageLoader.create(mIvPic);
        RequestOptions options = new RequestOptions();
        // Target.SIZE_ORIGINAL in both dimensions makes Glide decode at the image's full size, so
        // zooming keeps detail; DiskCacheStrategy.NONE means each opening fetches the image again.
        options.placeholder(R.color.placeholder_color).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
        // The options are applied as defaults of this request manager before the bitmap request is
        // built, so placeholder, cache and size rules govern this load.
        Glide.with (getContext())
                .applyDefaultRequestOptions(options)
                .asBitmap()
                .load(imgUrl)
                .into(new BitmapImageViewTarget(mIvPic));
    }
}
