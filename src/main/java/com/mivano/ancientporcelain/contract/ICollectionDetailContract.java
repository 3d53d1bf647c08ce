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

        /**
         * View methods named get... are callbacks that receive results; they request nothing.
         */
        void setData(CollectionDetailResponse collectionResponse);

        void getCollectionCommentData(CommentBean commentBean);

        void getCollectionCommentPageData(NewsDetailCommentPageResponse data);

        void getCollectionReplyData(ReplyBean replyBean);

        void getCollectionReplyPageData(NewsDetailReplyBean data);

        void getCollectionLikeData(PraiseBean tokenBean);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        /**
         * page and pageSize paginate; type is an int code, also taken by the comment and reply
         * page queries.
         */
        void getShowroomCollectionDetail(String id, int page, int pageSize, int type);

        /**
         * Add calls take a prebuilt JSON RequestBody rather than typed fields.
         */
        void addCollectionComment(RequestBody json);

        /**
         * Only the comment page query takes a token; the reply page query has none.
         */
        void getCollectionCommentPage(String articleId, int page, int pageSize, int type, String token);

        void addCollectionReply(RequestBody json);

        void getCollectionReplyPage(String articleId, int page, int pageSize, int type);

        void addCollectionLike(RequestBody json);

    }
}
