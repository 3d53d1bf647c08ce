/*
 * Contract for the showroom list. The presenter pages showrooms filtered by dynasty and pages one
 * showroom's collections, and the view gets each page through its own method.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.CollectionResponse;
import com.mivano.ancientporcelain.api.response.ShowRoomResponseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;

/**
 * description:IShowRoomsContract
 */
public interface IShowRoomsContract {

    // 显示层
    interface View extends IBaseView {

        void setData(ShowRoomResponseBean showRoomResponseBean);

        void collectionListData(CollectionResponse response);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        /**
         * startRow and pageSize choose the page, and dynasty is an int filter passed as given.
         */
        void getShowRooms(String token, int pageSize, int startRow, int dynasty);

        void getShowroomCollectionPage(String token, int pageSize, int startRow, int showroomId);

    }
}
