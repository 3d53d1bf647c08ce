/*
 * Handles the network calls behind a news item's detail: each method passes its arguments
 * unchanged to the matching IServiceApi method and returns that call's Observable without
 * subscribing, mapping or choosing threads, so callers handle all of that. One instance is created
 * lazily and shared, and it holds the single IServiceApi built in its constructor. The read calls
 * take the user token and paging values as separate arguments, while the like, comment, reply and
 * share calls take a RequestBody that the caller has already built.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.NewsDetailResponseBean;
import com.mivano.ancientporcelain.api.response.NewsResponseCommentBean;
import com.mivano.ancientporcelain.api.response.NewsResponseRelayBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;
import com.mivano.ancientporcelain.model.NewsShareBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class NewsDetailModel extends BaseModel<IServiceApi> {

    private static NewsDetailModel model;
    /**
     * Set once in the constructor from the base URL inherited from BaseModel, and used by every
     * method below.
     */
    private IServiceApi mApiService;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private NewsDetailModel() {
        mApiService = RetrofitWrapper.getInstance(this.BASE_URL).create(IServiceApi.class);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NewsDetailModel getInstance() {
        if (model == null) {
            model = new NewsDetailModel();
        }
        return model;
    }

    /**
     * Loads one news item by newsId and forwards pageSize with it; the result also carries the
     * paging fields of BasePageResponseBean.
     */
    public Observable<BaseResponseBean<NewsDetailResponseBean>> getNewsDetail(String userToken, int newsId, int pageSize) {
        return mApiService.getNewsDetail(userToken, newsId, pageSize);
    }

    /**
     * Pages through the comments of one news item by startRow and pageSize, passing nodeTime
     * through unchanged; startRow comes before pageSize here, the reverse of the list models.
     */
    public Observable<BaseResponseBean<NewsDetailCommentPageResponse>> getNewsCommentPage(String userToken, int newsId, int startRow, int pageSize, String nodeTime) {
        return mApiService.getNewsCommentPage(userToken, newsId, startRow, pageSize, nodeTime);
    }

    /**
     * Pages replies by commentId rather than by newsId, also taking startRow before pageSize.
     */
    public Observable<BaseResponseBean<NewsDetailReplyBean>> getNewsReplyPage(String userToken, int commentId, int startRow, int pageSize) {
        return mApiService.getNewsReplyPage(userToken, commentId, startRow, pageSize);
    }

    /**
     * The result wraps a PraiseBean whose isLike holds the like state the server returns.
     */
    public Observable<BaseResponseBean<PraiseBean>> addNewsLike(RequestBody requestBody) {
        return mApiService.addNewsLike(requestBody);
    }

    public Observable<BaseResponseBean<NewsResponseCommentBean>> addNewsComment(RequestBody requestBody) {
        return mApiService.addNewsComment(requestBody);
    }

    /**
     * The comment, reply and share calls each post a caller-built body; a reply comes back as a
     * NewsResponseRelayBean that holds one ReplyBean.
     */
    public Observable<BaseResponseBean<NewsResponseRelayBean>> addNewsReply(RequestBody requestBody) {
        return mApiService.addNewsReply(requestBody);
    }

    public Observable<BaseResponseBean<NewsShareBean>> addNewsShare(RequestBody requestBody) {
        return mApiService.addNewsShare(requestBody);
    }
}
