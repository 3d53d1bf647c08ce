/*
 * Binds news beans into three card styles chosen by each bean's item type. Level 0 shows title,
 * time and one side image; level 1 shows title, time and three images; level 2 shows title and
 * time over a video player whose thumbnail is the first image. The constructor maps each level to
 * its layout, and convert fills only the views that layout contains, so a bean's type must match
 * the fields it carries.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.NewsBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.widget.MyJzvdStd;

import java.util.List;

public class NewsItemAdapter extends BaseMultiItemQuickAdapter<NewsBean, BaseViewHolder> {


    /**
     * 3个 item
     *
     * @param data
     */
    public NewsItemAdapter(@Nullable List<NewsBean> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_news_type_one);
        addItemType(TYPE_LEVEL_1, R.layout.item_news_type_two);
        addItemType(TYPE_LEVEL_2, R.layout.item_news_type_three);
    }


    // 0级   1级  2级
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsBean item) {
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_LEVEL_0:
                baseViewHolder.setText(R.id.tvType1Title, item.getTitle());

                // The creation time is shown exactly as the bean holds it, with no formatting.
                baseViewHolder.setText(R.id.tv_type1_publish_time, item.getCreateTime());
                //图片
                ImageLoaderUtil.getInstance().loadImage(mContext, item.getImage1(), baseViewHolder.getView(R.id.ivRightImg1));
                break;
            case TYPE_LEVEL_1:
                baseViewHolder.setText(R.id.tvType2Title, item.getTitle());
                baseViewHolder.setText(R.id.tv_type2_publish_time, item.getCreateTime());
                ImageLoaderUtil.getInstance().loadImage(mContext, item.getImage1(), baseViewHolder.getView(R.id.ivCenterImg1));
                ImageLoaderUtil.getInstance().loadImage(mContext, item.getImage2(), baseViewHolder.getView(R.id.ivCenterImg2));
                ImageLoaderUtil.getInstance().loadImage(mContext, item.getImage3(), baseViewHolder.getView(R.id.ivCenterImg3));
                break;
            case TYPE_LEVEL_2:
                baseViewHolder.setText(R.id.tvType3Title, item.getTitle());
                baseViewHolder.setText(R.id.tv_type3_publish_time, item.getCreateTime());
                ((MyJzvdStd) baseViewHolder.getView(R.id.video_player)).setUp(item.getVideo(), item.getTitle());
                Glide.with(mContext).load(item.getImage1()).into(((MyJzvdStd) baseViewHolder.getView(R.id.video_player)).thumbImageView);
                break;
        }


    }
}
