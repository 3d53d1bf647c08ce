/*
 * Lazily created singleton for the home screen that forwards the index-data fetch and the version
 * check to the IServiceApi proxy built from BASE_URL.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.HomeResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;
import com.mivano.ancientporcelain.model.UpdateBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HomeModel extends BaseModel<IServiceApi> {

    private static HomeModel model;
    private IServiceApi mApiService;

    private HomeModel() {
        this.mApiService = RetrofitWrapper.getInstance(BASE_URL).create(IServiceApi.class);
    }

    public static HomeModel getInstance() {
        if (model == null) {
            model = new HomeModel();
        }
        return model;
    }

    /**
     * Named getHomeList here but calls getHomeLst, the GET /index/getIndexData endpoint, with
     * token sent as userToken.
     */
    public Observable<BaseResponseBean<HomeResponseBean>> getHomeList(String token) {
        return mApiService.getHomeLst(token);
    }

    /**
     * Posts the caller's JSON body and yields an UpdateBean payload.
     */
    public Observable<BaseResponseBean<UpdateBean>> checkVersion(RequestBody body) {
        return mApiService.checkVersion(body);
    }

}
