/*
 * Binds showroom entries into rows of the quick-adapter base, setting each row's title and loading
 * its image from the entry's URL through the shared image loader.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.ShowroomBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;

import java.util.List;

public class DynastysItemAdapter extends BaseQuickAdapter<ShowroomBean, BaseViewHolder> {

    public DynastysItemAdapter(int layoutResId, @Nullable List<ShowroomBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowroomBean item) {
        helper.setText(R.id.tv_show_room_title,item.getShowroomName());
        ImageLoaderUtil.getInstance().loadImage(mContext,item.getImageUrl(),
                helper.getView(R.id.iv_show_room));
    }
}
