/*
 * Shows full-size images one per page, building a BigImageFragment for each URL passed in the
 * intent and opening at the index that came with them.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.adapter.BasePagerAdapter;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.ui.fragment.BigImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：按 "mImageUrls" 分页显示，从 "position" 开始
 */
public class ImageViewPagerActivity extends BaseActivity {
    private ViewPager vpImages;

    @Override
    public int getContentView() {
        return R.layout.activity_image_view_pager;
    }

    @Override
    public void initView() {
        vpImages = findViewById(R.id.vp_images);
    }

    @Override
    public void initData() {
        List<Fragment> fragments = new ArrayList<>();
        // Pages follow the list order, so the index sent alongside must refer to this same list.
        for (String url : getIntent().getStringArrayListExtra("mImageUrls")) {
            BigImageFragment fragment = new BigImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString(BigImageFragment.IMG_URL, url);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        vpImages.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragments));
        // Runs after setAdapter so the pages already exist; without a position extra it opens the
        // first image.
        vpImages.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void initListener() {
    }
}
