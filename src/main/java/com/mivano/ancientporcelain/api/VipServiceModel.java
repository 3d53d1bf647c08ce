/*
 * Gathers the calls for the payment and VIP flow: product and remark lists by type, the user's
 * detail, the soldier detail and two recharge payment requests. A lazily created shared instance
 * holds the IServiceApi built from the inherited base URL, and each method forwards its arguments
 * unchanged and returns the call's Observable without subscribing. The two recharge calls post a
 * RequestBody built by the caller and return different payment info beans.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;
import com.mivano.ancientporcelain.model.AliPayBean;
import com.mivano.ancientporcelain.model.SoldierBean;
import com.mivano.ancientporcelain.model.VipServiceBean;
import com.mivano.ancientporcelain.model.WechatPayInfoBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class VipServiceModel extends BaseModel<IServiceApi> {

    private static VipServiceModel model;
    private IServiceApi mApiService;

    private VipServiceModel() {
        mApiService = RetrofitWrapper.getInstance(this.BASE_URL).create(IServiceApi.class);
    }

    public static VipServiceModel getInstance() {
        if (model == null) {
            model = new VipServiceModel();
        }
        return model;
    }

    /**
     * Reads products and remarks for the given type, which is forwarded unchanged.
     */
    public Observable<BaseResponseBean<VipServiceBean>> getPaymentProductsAndRemarkList(String userToken, int type) {
        return mApiService.getPaymentProductsAndRemarkList(userToken, type);
    }

    public Observable<BaseResponseBean<UserDetailResponse>> getUserDetail(String userToken) {
        return mApiService.getUserDetail(userToken);
    }

    /**
     * The two recharge methods differ only in their endpoint and result bean; the caller's body is
     * sent as it is.
     */
    public Observable<BaseResponseBean<AliPayBean>> getRechargeAlipayPay(RequestBody requestBody) {
        return mApiService.getRechargeAlipayPay(requestBody);
    }

    public Observable<BaseResponseBean<WechatPayInfoBean>> getRechargeWechatPay(RequestBody requestBody) {
        return mApiService.getRechargeWechatPay(requestBody);
    }

    public Observable<BaseResponseBean<SoldierBean>> getSoldierDetail(String userToken) {
        return mApiService.getSoldierDetail(userToken);
    }
}
