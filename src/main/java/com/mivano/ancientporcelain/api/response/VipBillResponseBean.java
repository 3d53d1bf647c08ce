/*
 * One page of bill records from VipBillModel.getVipBillPage: the VipBillBean list plus paging
 * fields from BasePageResponseBean, stored and returned by reference and null until set.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.VipBillBean;

import java.util.List;

public class VipBillResponseBean extends BasePageResponseBean {
    /**
     * 账单流水
     */
    private List<VipBillBean> vipBills;

    public List<VipBillBean> getVipBills() {
        return vipBills;
    }

    public void setVipBills(List<VipBillBean> vipBills) {
        this.vipBills = vipBills;
    }
}
