/*
 * Pairs a view and presenter for VIP gifts. The presenter requests a page of gifts or submits a
 * request body to use one, and the view receives each result through its matching setter.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.UserGiveVipResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;

import okhttp3.RequestBody;

/**
 * description:家庭vip
 */
public interface FamilyCardContract {

    interface View extends IBaseView {

        void setData(UserGiveVipResponse vipDataList);

        void setUseVipData(BaseResponseBean baseResponseBean);

    }

    interface Presenter extends IBasePresenter {

        void getUserGiveVipPage(String token, int pageSize, int startRow, int status);

        void useUserGiveVip(RequestBody body);

    }

}
