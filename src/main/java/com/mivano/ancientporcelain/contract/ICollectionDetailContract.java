/*
 * Contract for a collection detail screen with comments, replies and likes. Comments and replies
 * reach the view both as single added items and as pages, and each result type has its own view
 * method.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.ReplyBean;

import okhttp3.RequestBody;

/**
 * description:ICollectionDetailContract
 */
public interface ICollectionDetailContract {

    // 显示层
    interface View extends IBaseView {

        void setData(CollectionDetailResponse collectionResponse);

        /**
         * Despite their get prefix, these view methods take results as arguments rather than
         * returning them.
         */
        void getCollectionCommentData(CommentBean commentBean);

        void getCollectionCommentPageData(NewsDetailCommentPageResponse data);

        void getCollectionReplyData(ReplyBean replyBean);

        void getCollectionReplyPageData(NewsDetailReplyBean data);

        void getCollectionLikeData(PraiseBean praiseBean);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        void getShowroomCollectionDetail(String userToken, int showroomId, int collectionId, int pageSize);

        void addCollectionComment(RequestBody json);

        /**
         * Pages a collection's comments by startRow and pageSize. The nodeTime string is sent with
         * the request, and the page arrives in getCollectionCommentPageData.
         */
        void getCollectionCommentPage(String userToken, int collectionId, int startRow, int pageSize, String nodeTime);

        void addCollectionReply(RequestBody json);

        /**
         * Replies are paged per comment, so commentId, not collectionId, picks the list.
         */
        void getCollectionReplyPage(String userToken, int commentId, int startRow, int pageSize);

        void addCollectionLike(RequestBody json);

    }
}
