package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.request.NewsRequestBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;
import com.mivano.ancientporcelain.model.NewsBean;

import java.util.List;

/**
 * description:INewsContract
 */
public interface INewsContract {

    // 显示层
    interface View extends IBaseView {

        /**
         * pageSize and startRow come back with the list, so the view knows which page it got.
         */
        void setData(List<NewsBean> newsList, int pageSize, int startRow);
    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        /**
         * Paging values travel inside NewsRequestBean.
         */
        void getNewsList(NewsRequestBean requestBean);
    }
}
