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

        void setData(ShowRoomResponseBean newsList);

        void collectionListData(CollectionResponse response);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        /**
         * id is an int here, while the collection query takes a String id.
         */
        void getShowRooms(String token, int id, int page, int pageSize);

        /**
         * Same signature as ICollectionContract.Presenter.getShowroomCollectionPage.
         */
        void getShowroomCollectionPage(String collectionId, int page, int pageSize, int type);

    }
}
