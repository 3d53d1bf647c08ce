/*
 * Lazily created singleton that sends multipart feedback and contact forms through the IServiceApi
 * proxy built from BASE_URL and returns each Observable unchanged.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackModel extends BaseModel<IServiceApi> {

    private static FeedBackModel model;
    private IServiceApi mApiService;

    private FeedBackModel() {
        this.mApiService = RetrofitWrapper.getInstance(BASE_URL).create(IServiceApi.class);
    }

    public static FeedBackModel getInstance() {
        if (model == null) {
            model = new FeedBackModel();
        }
        return model;
    }

    /**
     * map supplies named text parts keyed by form field. fileMap is a list of prebuilt file parts,
     * each added to the request as it is, so the list may hold several files or none.
     */
    public Observable<BaseResponseBean> addUserFeedback(Map<String, RequestBody> map, List<MultipartBody.Part> fileMap) {
        return mApiService.addUserFeedback(map,fileMap);
    }

    public Observable<BaseResponseBean> addUserContact(Map<String, RequestBody> map, List<MultipartBody.Part> body) {
        return mApiService.addUserContact(map,body);
    }

}
