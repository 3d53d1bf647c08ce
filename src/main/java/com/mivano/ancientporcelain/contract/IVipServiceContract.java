/*
 * Contract for buying VIP service. The presenter loads products and remarks by type, requests
 * Alipay or WeChat Pay payment data, and loads user and soldier details, with a view method for
 * each result.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;
import com.mivano.ancientporcelain.model.AliPayBean;
import com.mivano.ancientporcelain.model.SoldierBean;
import com.mivano.ancientporcelain.model.VipServiceBean;
import com.mivano.ancientporcelain.model.WechatPayInfoBean;

import okhttp3.RequestBody;

/**
 * description:IVipServiceContract
 */
public interface IVipServiceContract {

    // 显示层
    interface View extends IBaseView {

        void setData(VipServiceBean response);

        void getWxPayInfo(WechatPayInfoBean resultBean);

        void getAliPaySign(AliPayBean resultBean);

        void getUserDetail(UserDetailResponse responseBean);

        void returnSoldierDetail(SoldierBean data);
    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        void getPaymentProductsAndRemarkList(String token, int type);

        /**
         * Alipay results arrive in getAliPaySign and WeChat Pay results in getWxPayInfo, each as
         * its own bean.
         */
        void getRechargeAlipayPay(RequestBody json);

        void getRechargeWechatPay(RequestBody json);

        void getUserDetail(String token);

        /**
         * The result comes back in returnSoldierDetail as a SoldierBean.
         */
        void getSoldierDetail(String ksr11orgno);

    }
}
