/*
 * Header for a collection's detail screen. It shows a CollectionDetailBean's cover, name, kiln,
 * size, period and remark, plus a banner of up to five of its images. setDetail is the entry
 * point: it replaces the lists, fills the texts, collects the non-empty image URLs in a fixed
 * order and then starts the banner. A tap on a banner page opens ImageViewPagerActivity at that
 * page with the same URL list. A tap on appreciation opens WebViewActivity with the detail's URL
 * and name, and a tap on the cover hands the cover URL to ShowPicRelation.
 */
package com.mivano.ancientporcelain.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.loader.BannerImageLoader;
import com.mivano.ancientporcelain.model.BannerBean;
import com.mivano.ancientporcelain.model.CollectionDetailBean;
import com.mivano.ancientporcelain.relation.ShowPicRelation;
import com.mivano.ancientporcelain.ui.activity.ImageViewPagerActivity;
import com.mivano.ancientporcelain.ui.activity.WebViewActivity;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionDetailHeaderView extends FrameLayout{

    Banner mBanner;
    /**
     * 封面
     */
    ImageView ivCover;
    /**
     * 藏品名
     */
    TextView mTvTitle;

    /**
     * 窑口
     */
    TextView tvKilnMouth;
    /**
     * 尺寸
     */
    TextView tvSize;
    /**
     * 介绍
     */
    TextView tvDescription;

    /**
     * 时期
     */
    TextView tvPublishTime;

    /**
     * 专家鉴赏
     */
    TextView tvAppreciation;


    List<BannerBean> bannerBeans;

    CollectionDetailBean detail;

    /**
     * The ordered URL list that the banner and the pager share. A banner position indexes into it,
     * so position 2 is the third non-empty URL.
     */
    private ArrayList<String> images;

    private Context mContext;

    /**
     * The whole list goes with the position so the pager can open on the tapped picture and still
     * page through the rest.
     */
    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
            intent.putExtra("position",position);
            intent.putStringArrayListExtra("mImageUrls", images);
            mContext.startActivity(intent);
        }
    };

    public CollectionDetailHeaderView(Context context) {
        this(context,null);
    }

    public CollectionDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The views are bound here, but detail stays null until setDetail runs, and both click
     * listeners read it.
     */
    public CollectionDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void settingBanner() {
        mBanner.setOnBannerListener(bannerListener);
        mBanner.setImageLoader(new BannerImageLoader());
        for(BannerBean bannerBean : bannerBeans){
            images.add(bannerBean.getImageUrl());
        }
        mBanner.setImages(images);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        // Called after the loader, the images and the indicator are set, so the banner starts with
        // its final pages.
        mBanner.start();
    }

    private void initView(){
        View view = inflate(getContext(), R.layout.item_collection_detail_base_info,this);
        mBanner = view.findViewById(R.id.banner);
        ivCover = view.findViewById(R.id.iv_cover);
        mTvTitle = view.findViewById(R.id.tvTitle);
        tvPublishTime = view.findViewById(R.id.tv_publish_time);
        tvKilnMouth = view.findViewById(R.id.tv_kiln_mouth);
        tvSize = view.findViewById(R.id.tv_size);
        tvDescription = view.findViewById(R.id.tv_description);
        tvAppreciation = view.findViewById(R.id.tv_appreciation);


        tvAppreciation.setOnClickListener(onClickListener);
        ivCover.setOnClickListener(onClickListener);

    }


    /**
     * Each call replaces both lists with new ones, so images from an earlier detail do not pile
     * up. detail must be non-null.
     */
    public void setDetail(CollectionDetailBean detail){
        bannerBeans = new ArrayList<>();
        images = new ArrayList<>();
        this.detail =detail;
        mBanner.setOnBannerListener(bannerListener);
        ImageLoaderUtil.getInstance().loadImage(mContext,detail.getImageUrl(),ivCover);
        mTvTitle.setText(detail.getCollectionName());
        tvSize.setText(detail.getSize());
        tvDescription.setText(detail.getRemark());
        // Kiln and period are formatted into the kiln_mouth_str and period_str string resources
        // rather than shown raw.
        String strKilnMouth = getResources().getString(R.string.kiln_mouth_str,detail.getKilnSite());
        tvKilnMouth.setText(strKilnMouth);
        String strYear = getResources().getString(R.string.period_str,detail.getYears());
        tvPublishTime.setText(strYear);
        // imageArrays must run before settingBanner, which hands images to the banner and starts
        // it.
        imageArrays();
        settingBanner();
    }

    /**
     * Order is imageUrl, bottomImg, img3, img4, img5, skipping empty ones; a detail with only a
     * cover and img4 gives two pages, the cover and then img4.
     */
    private void imageArrays(){
        if(StringUtil.isNotEmpty(detail.getImageUrl())){
            images.add(detail.getImageUrl());
        }
        if(StringUtil.isNotEmpty(detail.getBottomImg())){
            images.add(detail.getBottomImg());
        }
        if(StringUtil.isNotEmpty(detail.getImg3())){
            images.add(detail.getImg3());
        }
        if(StringUtil.isNotEmpty(detail.getImg4())){
            images.add(detail.getImg4());
        }
        if(StringUtil.isNotEmpty(detail.getImg5())){
            images.add(detail.getImg5());
        }
    }

    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_appreciation:
                    Intent intent = new Intent();
                    intent.putExtra("appreciationUrl",detail.getAppreciationUrl());
                    intent.putExtra("title",detail.getCollectionName());
                    intent.setClass(mContext, WebViewActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.iv_cover:
                    List<String> urls = new ArrayList<>();
                    // With an empty cover URL, a cover tap does nothing. Otherwise ShowPicRelation
                    // gets the cover URL both to build its image array and to open the picture.
                    if (StringUtil.isNotEmpty(detail.getImageUrl())){
                        urls.add(detail.getImageUrl());
                        ShowPicRelation showPicRelation=new ShowPicRelation(mContext);
                        showPicRelation.getImgArray(detail.getImageUrl());
                        showPicRelation.openImg(detail.getImageUrl());
                    }

                    break;
            }
        }
    };

}
