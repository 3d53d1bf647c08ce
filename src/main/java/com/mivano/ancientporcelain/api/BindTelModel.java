/*
 * Lazily created singleton that builds an IServiceApi proxy through RetrofitWrapper. It forwards
 * JSON request bodies to the phone-binding and SMS-code endpoints and returns their Observables
 * unchanged.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class BindTelModel extends BaseModel<IServiceApi> {

    private static BindTelModel model;
    private IServiceApi mApiService;

    private BindTelModel() {
        // BASE_URL is read once here, so changing it later does not redirect an instance that
        // already exists.
        this.mApiService = RetrofitWrapper.getInstance(BASE_URL).create(IServiceApi.class);
    }

    public static BindTelModel getInstance() {
        if (model == null) {
            model = new BindTelModel();
        }
        return model;
    }

    public Observable<BaseResponseBean> bindPhoneNo(RequestBody body) {
        return mApiService.bindPhoneNo(body);
    }

    public Observable<BaseResponseBean> sendSMS(RequestBody body) {
        return mApiService.sendSMS(body);
    }


}
