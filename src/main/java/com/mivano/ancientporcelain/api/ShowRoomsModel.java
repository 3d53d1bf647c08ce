/*
 * Wraps one paged showroom-list call: a lazily created shared instance builds IServiceApi once and
 * forwards the token, page size, start row and dynasty value straight to it, returning the
 * Observable without subscribing.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.ShowRoomResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

public class ShowRoomsModel extends BaseModel<IServiceApi> {

    private static ShowRoomsModel model;
    private IServiceApi mApiService;

    private ShowRoomsModel() {
        mApiService = RetrofitWrapper.getInstance(this.BASE_URL).create(IServiceApi.class);
    }

    public static ShowRoomsModel getInstance() {
        if (model == null) {
            model = new ShowRoomsModel();
        }
        return model;
    }

    /**
     * Takes pageSize before startRow, the same order IServiceApi receives them; the page's list is
     * in ShowRoomResponseBean.
     */
    public Observable<BaseResponseBean<ShowRoomResponseBean>> getShowRooms(String userToken, int pageSize, int startRow, int dynasty) {
        return mApiService.getShowRooms(userToken, pageSize, startRow, dynasty);
    }
}
