/*
 * Binds comment beans into rows of a multi-type list: for the level-1 view type it loads the
 * commenter's avatar as a circle, then fills in the name, the content and a relative time. The
 * constructor that takes a Context registers the item_comment layout for level 1 and stores the
 * context that image loading needs. The list-only constructor registers no layout.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.utils.TimeUtil;

import java.util.List;

public class NewsDetailAdapter extends BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder> {
    //0级   1级  2级
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    public NewsDetailAdapter(Context context, List<CommentBean> data) {
        super(data);
        mContext = context;
        addItemType(TYPE_LEVEL_1, R.layout.item_comment);

    }

    public NewsDetailAdapter(List<CommentBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentBean item) {
        switch (baseViewHolder.getItemViewType()) {

            case TYPE_LEVEL_1:
                //图片
                ImageLoaderUtil.getInstance().loadCircleImage(mContext,
                        item.getAvatar(),
                        baseViewHolder.getView(R.id.iv_avatar));
                baseViewHolder.setText(R.id.tv_name,item.getUserName());
                baseViewHolder.setText(R.id.tv_content,item.getContent());
                baseViewHolder.setText(
                        R.id.tv_time,
                        TimeUtil.formatSomeAgo(TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, Long.parseLong(item.getCreateTime()))));

                break;



        }
    }
}
