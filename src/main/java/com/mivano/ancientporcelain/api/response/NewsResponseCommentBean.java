/*
 * The payload of NewsDetailModel.addNewsComment, wrapping the single CommentBean that the call
 * returns.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.model.CommentBean;

public class NewsResponseCommentBean {
    private CommentBean comment;

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }
}
