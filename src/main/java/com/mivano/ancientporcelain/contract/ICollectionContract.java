/*
 * Contract for showroom collections. The presenter requests a page of a showroom's collections or
 * one collection's detail, and the view gets each through its own setter.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.CollectionResponse;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;

/**
 * description:ICollectionContract
 */
public interface ICollectionContract {

    // 显示层
    interface View extends IBaseView {

        void setData(CollectionResponse collectionResponse);

        void setShowroomCollectionDetailData(CollectionDetailResponse data);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        /**
         * startRow and pageSize choose the page, and showroomId limits it to one showroom.
         */
        void getShowroomCollectionPage(String userToken, int pageSize, int startRow, int showroomId);

        void getShowroomCollectionDetail(String userToken, int showroomId, int collectionId, int pageSize);
    }
}
