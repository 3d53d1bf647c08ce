package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.NewsDetailResponseBean;
import com.mivano.ancientporcelain.api.response.NewsResponseRelayBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.CommentConfig;
import com.mivano.ancientporcelain.model.NewsShareBean;

import okhttp3.RequestBody;

/**
 * description:INewsDetailContract
 */
public interface INewsDetailContract {

    // 显示层
    interface View extends IBaseView {

        /**
         * View methods named get... are callbacks that receive results; they request nothing.
         */
        void getNewsDetailData(NewsDetailResponseBean responseBean);

        void getNewsCommentPageData(NewsDetailCommentPageResponse data);

        void getNewsCommentData(CommentBean response);

        /**
         * visibility is an int, paired with the CommentConfig it applies to.
         */
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        /**
         * Single replies arrive as NewsResponseRelayBean, reply pages as NewsDetailReplyBean.
         */
        void getNewsReplyData(NewsResponseRelayBean responseBean);

        void getNewsReplyPageData(NewsDetailReplyBean data);

        void getNewsShareData(NewsShareBean responseBean);

        void getNewsLikeData(PraiseBean responseBean);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        /**
         * Takes page and pageSize but no type, unlike the comment and reply page queries.
         */
        void getNewsDetail(String id, int page, int pageSize);

        void addNewsComment(RequestBody json);

        /**
         * Only the comment page query takes a token.
         */
        void getNewsCommentPage(String id, int page, int pageSize, int type, String token);

        /**
         * Takes a CommentConfig, while the other presenter calls take ids or a RequestBody.
         */
        void showEditTextBody(CommentConfig commentConfig);

        void addNewsReply(RequestBody json);

        void getNewsReplyPage(String articleId, int page, int pageSize, int type);

        void addNewsShare(RequestBody json);

        void addNewsLike(RequestBody json);

    }
}
