/*
 * Lazily created singleton for the user's own profile: reading and updating details, uploading an
 * avatar and logging out. Each call is forwarded to the IServiceApi proxy built from BASE_URL.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MeModel extends BaseModel<IServiceApi> {

    private static MeModel model;
    private IServiceApi mApiService;

    private MeModel() {
        this.mApiService = RetrofitWrapper.getInstance(BASE_URL).create(IServiceApi.class);
    }

    public static MeModel getInstance() {
        if (model == null) {
            model = new MeModel();
        }
        return model;
    }

    public Observable<BaseResponseBean<UserDetailResponse>> getUserDetail(String token) {
        return mApiService.getUserDetail(token);
    }

    public Observable<BaseResponseBean<UserDetailResponse>> updateUser(RequestBody body) {
        return mApiService.updateUser(body);
    }

    /**
     * Multipart upload in which params become named text parts and body is the single file part.
     * That part must already carry its own form name and filename.
     */
    public Observable<BaseResponseBean<UserDetailResponse>> updateAvatar(Map<String, RequestBody> params,
                                                                         MultipartBody.Part body) {
        return mApiService.uploadAvatar(params,body);
    }

    /**
     * Posts the JSON body to /system/logout, and the response carries no typed payload.
     */
    public Observable<BaseResponseBean> loginOut(RequestBody body) {
        return mApiService.loginOut(body);
    }

}
