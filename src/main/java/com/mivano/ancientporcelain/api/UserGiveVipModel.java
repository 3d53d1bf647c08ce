/*
 * Lists and uses gifted VIP entries through IServiceApi: a lazily created shared instance holds
 * the service built from the inherited base URL and forwards each call unchanged, returning its
 * Observable for the caller to subscribe to.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.UserGiveVipResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class UserGiveVipModel extends BaseModel<IServiceApi> {

    private static UserGiveVipModel model;
    private IServiceApi mApiService;

    private UserGiveVipModel() {
        mApiService = RetrofitWrapper.getInstance(this.BASE_URL).create(IServiceApi.class);
    }

    public static UserGiveVipModel getInstance() {
        if (model == null) {
            model = new UserGiveVipModel();
        }
        return model;
    }


    /**
     * Pages the gifted entries by pageSize and startRow and passes the status value through
     * unchanged.
     */
    public Observable<BaseResponseBean<UserGiveVipResponse>> getUserGiveVipPage(String userToken, int pageSize, int startRow, int status) {
        return mApiService.getUserGiveVipPage(userToken, pageSize, startRow, status);
    }


    /**
     * Uses the raw BaseResponseBean type, so the response has no typed payload here.
     */
    public Observable<BaseResponseBean> useUserGiveVip(RequestBody requestBody) {
        return mApiService.useUserGiveVip(requestBody);
    }

}
