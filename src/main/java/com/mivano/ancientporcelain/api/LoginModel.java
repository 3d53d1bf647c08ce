/*
 * Lazily created singleton for sign-in: requesting an SMS code, logging in with that code or
 * through WeChat, and fetching the user's details. Each call is forwarded to the IServiceApi proxy
 * built from BASE_URL.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.LoginResponseBean;
import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class LoginModel extends BaseModel<IServiceApi> {

    private static LoginModel model;
    private IServiceApi mApiService;

    private LoginModel() {
        this.mApiService = RetrofitWrapper.getInstance(BASE_URL).create(IServiceApi.class);
    }

    public static LoginModel getInstance() {
        if (model == null) {
            model = new LoginModel();
        }
        return model;
    }

    public Observable<BaseResponseBean> sendSMS(RequestBody bodyMap) {
        return mApiService.sendSMS(bodyMap);
    }

    /**
     * Forwards to sendSMSLogin, POST /system/smsVerifyCodeLogin, and yields a LoginResponseBean
     * like wxLogin does.
     */
    public Observable<BaseResponseBean<LoginResponseBean>> smsCodeLogin(RequestBody bodyMap) {
        return mApiService.sendSMSLogin(bodyMap);
    }

    public Observable<BaseResponseBean<LoginResponseBean>> wxLogin(RequestBody bodyMap) {
        return mApiService.wxLogin(bodyMap);
    }

    /**
     * Uses the same endpoint as MeModel.getUserDetail: GET /user/getUserDetail with token as
     * userToken.
     */
    public Observable<BaseResponseBean<UserDetailResponse>> getUserDetail(String token) {
        return mApiService.getUserDetail(token);
    }

}
