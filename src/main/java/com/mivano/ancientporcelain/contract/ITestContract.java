/*
 * Contract whose view can show empty, error and network-error states. Its presenter adds nothing
 * beyond subscribe and unSubscribe.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;

/**
 * description:ITestContract
 */
public interface ITestContract {

    // 显示层
    interface View extends IBaseView {

        void setEmptyView();

        void setErrorView();
        
        void setNetworkErrorView();

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {


    }
}
