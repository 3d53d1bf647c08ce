/*
 * Binds each guide person record into a list row through the quick-adapter base. It shows a
 * navigation block only on the first data row, fills four labelled text lines from string-resource
 * templates, and loads the portrait through the shared image loader's local-image call.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.AboutUsGuideBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;

import java.util.List;

public class AboutUsGuideItemAdapter extends BaseQuickAdapter<AboutUsGuideBean,BaseViewHolder> {

    public AboutUsGuideItemAdapter(int layoutResId, @Nullable List<AboutUsGuideBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AboutUsGuideBean item) {
        // Subtracting the header count makes 0 mean the first data item even when headers exist.
        // With one header, the first item sits at adapter position 1, and 1 - 1 = 0 shows the
        // block. Both branches set visibility because recycled holders keep their previous state.
        if (helper.getAdapterPosition() - getHeaderLayoutCount() == 0){
            helper.setVisible(R.id.ll_nav, true);
        }else {
            helper.setVisible(R.id.ll_nav, false);
        }
        helper.setText(R.id.tv_name,item.getName());
        // Each label comes from a format resource with the item's value substituted in, so the
        // wording stays in resources and only the value comes from the record.
        String strGenderRace = mContext.getResources().getString(R.string.txt_gender, item.getGender());
        helper.setText(R.id.tv_gender_race, strGenderRace);
        String strBirthDay = mContext.getResources().getString(R.string.txt_birthday, item.getBirthday());
        helper.setText(R.id.tv_birthday,strBirthDay);
        String strBirthplace = mContext.getResources().getString(R.string.txt_birth_place, item.getBirthplace());
        helper.setText(R.id.tv_birthplace,strBirthplace);
        String strEducation = mContext.getResources().getString(R.string.txt_person_background, item.getEducation());
        helper.setText(R.id.tv_education,strEducation);

        ImageLoaderUtil.getInstance().loadLocalImage(mContext,item.getCover(),
                helper.getView(R.id.iv_portrait));
    }
}
