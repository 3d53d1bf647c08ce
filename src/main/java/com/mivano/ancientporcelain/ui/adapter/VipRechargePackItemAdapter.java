/*
 * Binds recharge packages into cards: the first card gets a leading spacer, and the background
 * image and validity note depend on the product id. Prices are shown in yuan with the original
 * price struck through, and the selected package is marked and raised. The layout is always
 * vip_reharge_pack_item, and the layoutResId argument is not used. Selection comes from each
 * bean's isSelected flag, so the caller changes the beans and refreshes the list to move the
 * highlight.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.ProductBean;

import java.util.List;

public class VipRechargePackItemAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public VipRechargePackItemAdapter(int layoutResId, @Nullable List<ProductBean> data) {
        super(R.layout.vip_reharge_pack_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {

        // Only adapter position 0 shows the left spacer view; other rows hide it, which also
        // undoes a shown spacer on a recycled row.
        if (helper.getAdapterPosition() == 0) {//第一个    左边需要appendblance视图
            helper.getView(R.id.v_left_empty).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.v_left_empty).setVisibility(View.GONE);
        }
        // Tips and background are reset before the id checks so a recycled card does not keep the
        // previous package's look. Ids that match none of the branches keep the quarter background
        // and no tips.
        helper.getView(R.id.tv_limit_tips).setVisibility(View.GONE);
        ((ImageView) helper.getView(R.id.v_bg)).setImageResource(R.mipmap.bg_quarter_vip);//default background
        // Comparing the literal against the id keeps a null product id from throwing.
        if ("give.01".equals(item.getProductsId())) {
            ((ImageView) helper.getView(R.id.v_bg)).setImageResource(R.mipmap.bg_my_friend_vip);
            helper.getView(R.id.tv_limit_tips).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_limit_tips, "有效期1年");
        } else if ("vip.03".equals(item.getProductsId())) {
            ((ImageView) helper.getView(R.id.v_bg)).setImageResource(R.mipmap.bg_quarter_vip);
        } else if ("vip.04".equals(item.getProductsId())) {
            ((ImageView) helper.getView(R.id.v_bg)).setImageResource(R.mipmap.bg_half_year_vip);
        } else if ("vip.05".equals(item.getProductsId())) {
            ((ImageView) helper.getView(R.id.v_bg)).setImageResource(R.mipmap.bg_year_vip);
        } else if ("soldier.04".equals(item.getProductsId())) {
            ((ImageView) helper.getView(R.id.v_bg)).setImageResource(R.mipmap.bg_veteran_vip);
            helper.getView(R.id.tv_limit_tips).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_limit_tips, "有效期1年");
        }


        CardView cardView = helper.getView(R.id.cardview);
        helper.setText(R.id.tv_package_type, item.getRemark());
        helper.setText(R.id.tv_package_special_price, "¥" + item.getAmount());
        helper.setText(R.id.tv_package_original_price, "¥" + item.getOriginalAmount());
        //中划线
        ((TextView) (helper.getView(
                R.id.tv_package_original_price))).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A selected card gets elevation 20 and a maximum of 30; an unselected card drops to
        // elevation 0.
        if (item.isSelected()) {
            helper.getView(R.id.v_bg).setSelected(true);
            cardView.setCardElevation(20);
            cardView.setMaxCardElevation(30);
        } else {
            cardView.setCardElevation(0);
            helper.getView(R.id.v_bg).setSelected(false);
        }


    }
}
