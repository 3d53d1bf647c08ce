/*
 * Fills one bill row per bean: the recharge time and package remark as given, the VIP end time
 * converted to text, and the paid amount prefixed with a yuan sign, so an amount of 30 shows as
 * "¥30".
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.VipBillBean;

import java.util.List;

/**
 * 处理vip账单
 */

public class VipRechargeBillItemAdapter extends BaseQuickAdapter<VipBillBean, BaseViewHolder> {

    public VipRechargeBillItemAdapter(int layoutResId, @Nullable List<VipBillBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBillBean item) {
        helper.setText(R.id.tv_recharge_time, item.getCreateTime());
        helper.setText(R.id.tv_package_name, item.getRemark());
        // Appending "" turns the end-time value into its string form.
        helper.setText(R.id.tv_package_endtime, item.getVipEndTime() + "");
        String amout = "¥" + item.getAmount();
        helper.setText(R.id.tv_package_consum_amount, amout);
    }
}
