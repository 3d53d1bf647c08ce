/*
 * Fetches pages of VIP bill records: a lazily created shared instance builds IServiceApi once and
 * forwards the token, page size and start row unchanged, returning the Observable whose payload is
 * a VipBillResponseBean.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.VipBillResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

public class VipBillModel extends BaseModel<IServiceApi> {

    private static VipBillModel model;
    private IServiceApi mApiService;

    private VipBillModel() {
        mApiService = RetrofitWrapper.getInstance(this.BASE_URL).create(IServiceApi.class);
    }

    public static VipBillModel getInstance() {
        if (model == null) {
            model = new VipBillModel();
        }
        return model;
    }

    /**
     * Takes pageSize before startRow, like ShowRoomsModel and UserGiveVipModel, while the news
     * comment and reply pages take startRow first.
     */
    public Observable<BaseResponseBean<VipBillResponseBean>> getVipBillPage(String userToken, int pageSize, int startRow) {
        return mApiService.getVipBillPage(userToken, pageSize, startRow);
    }
}
