/*
 * Contract for a news article screen. The presenter loads the article, pages and adds comments and
 * replies, records shares and likes, and toggles the comment input, with a view method for each
 * result.
 */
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

        void getNewsDetailData(NewsDetailResponseBean responseBean);

        void getNewsCommentPageData(NewsDetailCommentPageResponse data);

        void getNewsCommentData(CommentBean response);

        /**
         * Shows or hides the comment input with a visibility value. It pairs with the presenter's
         * showEditTextBody, which takes the same CommentConfig.
         */
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        void getNewsReplyData(NewsResponseRelayBean responseBean);

        void getNewsReplyPageData(NewsDetailReplyBean data);

        void getNewsShareData(NewsShareBean responseBean);

        void getNewsLikeData(PraiseBean responseBean);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        void getNewsDetail(String token, int newsId, int pageSize);

        void addNewsComment(RequestBody json);

        /**
         * Comment pages are chosen by startRow and pageSize, with a nodeTime string sent
         * alongside.
         */
        void getNewsCommentPage(String token, int newsId, int startRow, int pageSize, String nodeTime);

        void showEditTextBody(CommentConfig commentConfig);

        void addNewsReply(RequestBody json);

        /**
         * Replies are paged per comment, so commentId picks the list.
         */
        void getNewsReplyPage(String token, int commentId, int startRow, int pageSize);

        void addNewsShare(RequestBody json);

        void addNewsLike(RequestBody json);

    }
}
