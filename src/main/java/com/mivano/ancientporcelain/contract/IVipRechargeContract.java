/*
 * Contract for the VIP billing history. The presenter requests a page by token, pageSize and
 * startRow, and the view receives it via setData.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.VipBillResponseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;

/**
 * description:IVipRechargeContract
 */
public interface IVipRechargeContract {

    // 显示层
    interface View extends IBaseView {

        void setData(VipBillResponseBean response);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        void getVipBillPage(String token, int pageSize, int startRow);
    }
}
