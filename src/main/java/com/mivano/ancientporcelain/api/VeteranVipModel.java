/*
 * Sends a multipart form through IServiceApi.addSoldier: a lazily created shared instance forwards
 * a map of named text parts and a list of file parts as given, and returns an Observable of the
 * untyped response.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VeteranVipModel extends BaseModel<IServiceApi> {
    private static VeteranVipModel model;
    private IServiceApi mApiService;

    private VeteranVipModel() {
        mApiService = RetrofitWrapper.getInstance(this.BASE_URL).create(IServiceApi.class);
    }

    public static VeteranVipModel getInstance() {
        if (model == null) {
            model = new VeteranVipModel();
        }
        return model;
    }

    /**
     * Each map key names a form field and its RequestBody holds that field's value; fileMap is a
     * list of file parts the caller has already built.
     */
    public Observable<BaseResponseBean> addSoldier(Map<String, RequestBody> map, List<MultipartBody.Part> fileMap) {
        return mApiService.addSoldier(map, fileMap);
    }
}
