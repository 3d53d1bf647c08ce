/*
 * Bridges a web page to the native viewer: the page first reports all image URLs, then a tap sends
 * one URL, which is looked up in that list to choose the starting page.
 */
package com.mivano.ancientporcelain.relation;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.mivano.ancientporcelain.ui.activity.ImageViewPagerActivity;

import java.util.ArrayList;

/**
 * 网页图片桥：收集页面图片地址，点击图片时打开大图浏览
 */
public class ShowPicRelation {
    private Context mContext;
    private ArrayList<String> mImageUrls = new ArrayList<>();

    public ShowPicRelation(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void getImgArray(String urls) {
        mImageUrls.clear();
        // Empty entries are skipped, so "a.jpg;;b.jpg;" keeps just a.jpg and b.jpg.
        for (String url : urls.split(";")) {
            if (!url.isEmpty()) {
                mImageUrls.add(url);
            }
        }
    }

    @JavascriptInterface
    public void openImg(String url) {
        Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
        intent.putExtra("position", mImageUrls.indexOf(url));
        intent.putStringArrayListExtra("mImageUrls", mImageUrls);
        mContext.startActivity(intent);
    }
}
