/*
 * Fetches the paged news list: a lazily created shared instance unpacks a NewsRequestBean into the
 * four separate arguments that IServiceApi.getNewsLst expects and returns its Observable
 * unchanged.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.request.NewsRequestBean;
import com.mivano.ancientporcelain.api.response.NewsResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

public class NewsModel extends BaseModel<IServiceApi> {

    private static NewsModel model;
    private IServiceApi mApiService;

    private NewsModel() {
        mApiService = RetrofitWrapper.getInstance(this.BASE_URL).create(IServiceApi.class);
    }

    public static NewsModel getInstance() {
        if (model == null) {
            model = new NewsModel();
        }
        return model;
    }

    /**
     * Passes the arguments in the order token, pageSize, startRow, nodeTime, read from the bean's
     * getters; a null bean throws NullPointerException here, before any request is made.
     */
    public Observable<BaseResponseBean<NewsResponseBean>> getNewsLst(NewsRequestBean newsRequestBean) {
        return mApiService.getNewsLst(newsRequestBean.getUserToken(), newsRequestBean.getPageSize(),
                newsRequestBean.getStartRow(), newsRequestBean.getNodeTime());
    }
}
