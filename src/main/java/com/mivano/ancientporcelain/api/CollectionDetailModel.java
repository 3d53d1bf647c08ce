/*
 * Lazily created singleton that gives one collection's detail screen its network calls: loading
 * the detail, paging comments and replies, and posting likes, comments and replies. Each method
 * hands its arguments unchanged to the IServiceApi proxy built from BASE_URL in the constructor
 * and returns the resulting Observable.
 */
package com.mivano.ancientporcelain.api;

import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.NewsResponseCommentBean;
import com.mivano.ancientporcelain.api.response.NewsResponseRelayBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.http.RetrofitWrapper;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CollectionDetailModel extends BaseModel<IServiceApi> {

    private static CollectionDetailModel model;
    private IServiceApi mApiService;

    private CollectionDetailModel() {
        this.mApiService = RetrofitWrapper.getInstance(BASE_URL).create(IServiceApi.class);
    }

    public static CollectionDetailModel getInstance() {
        if (model == null) {
            model = new CollectionDetailModel();
        }
        return model;
    }

    /**
     * Forwards as GET /showroom/getShowroomCollectionDetail, where showRoomId becomes the
     * showroomId query value.
     */
    public Observable<BaseResponseBean<CollectionDetailResponse>> getShowroomCollectionDetail(String token,int showRoomId,int collectionId,int pageSize) {
        return mApiService.getShowroomCollectionDetail(token, showRoomId, collectionId,pageSize);
    }

    /**
     * Unlike CollectionModel, startRow comes before pageSize here, matching IServiceApi. nodeTime
     * is passed as a string query value and is left out of the URL when null.
     */
    public Observable<BaseResponseBean<NewsDetailCommentPageResponse>> getCollectionCommentPage(String token, int collectionId, int startRow,int pageSize,String nodeTime) {
        return mApiService.getCollectionCommentPage(token, collectionId, startRow,pageSize,nodeTime);
    }

    /**
     * Replies are paged per comment by commentId, with the same startRow-then-pageSize order.
     */
    public Observable<BaseResponseBean<NewsDetailReplyBean>> getCollectionReplyPage(String token, int commentId, int startRow, int pageSize) {
        return mApiService.getCollectionReplyPage(token, commentId, startRow,pageSize);
    }

    /**
     * The three POST methods take a prebuilt JSON RequestBody, and building its fields is the
     * caller's job.
     */
    public Observable<BaseResponseBean<PraiseBean>> addCollectionLike(RequestBody bodyMap) {
        return mApiService.addCollectionLike(bodyMap);
    }

    public Observable<BaseResponseBean<NewsResponseCommentBean>> addCollectionComment(RequestBody bodyMap) {
        return mApiService.addCollectionComment(bodyMap);
    }

    public Observable<BaseResponseBean<NewsResponseRelayBean>> addCollectionReply(RequestBody bodyMap) {
        return mApiService.addCollectionReply(bodyMap);
    }

}
