/*
 * Contract for the home screen. The presenter loads home data with a token and checks for an app
 * update, and the view takes the results through setData and getVersionInfo.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.HomeResponseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;
import com.mivano.ancientporcelain.model.UpdateBean;

import okhttp3.RequestBody;

/**
 * description:IHomeContract
 */
public interface IHomeContract {

    interface View extends IBaseView {

        void setData(HomeResponseBean homeData);

        void getVersionInfo(UpdateBean versionInfo);

    }

    interface Presenter extends IBasePresenter {

        void getHomeList(String token);

        /**
         * The update result arrives in the view's getVersionInfo as an UpdateBean.
         */
        void checkVersion(RequestBody json);

    }
}
