/*
 * Lazily created singleton whose single method pages through a showroom's collections by
 * forwarding to the IServiceApi proxy built from BASE_URL.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.CollectionResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

public class CollectionModel extends BaseModel<IServiceApi> {

    private static CollectionModel model;
    private IServiceApi mApiService;

    private CollectionModel() {
        this.mApiService = RetrofitWrapper.getInstance(BASE_URL).create(IServiceApi.class);
    }

    public static CollectionModel getInstance() {
        if (model == null) {
            model = new CollectionModel();
        }
        return model;
    }

    /**
     * The argument order token, pageSize, startRow, showRoomId matches IServiceApi. Swapping the
     * two ints would still compile and still send a request.
     */
    public Observable<BaseResponseBean<CollectionResponse>> getShowroomCollectionPage(String token,int pageSize,int startRow,int showRoomId) {
        return mApiService.getShowroomCollectionPage(token,pageSize,startRow, showRoomId);
    }


}
