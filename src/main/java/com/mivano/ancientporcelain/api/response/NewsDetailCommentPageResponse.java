/*
 * Adds a nodeTime string and a list of CommentBean items to the shared pageSize and startRow
 * fields.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.CommentBean;
import java.util.List;

/** One page of comments. */
public class NewsDetailCommentPageResponse extends BasePageResponseBean {
    /**
     * Returned as a string alongside the page; NewsRequestBean has a field of the same name.
     */
    private String nodeTime;
    /**
     * Null when the answer has no comments key, so guard before use.
     */
    private List<CommentBean> comments;

    public String getNodeTime() { return nodeTime; }
    public void setNodeTime(String nodeTime) { this.nodeTime = nodeTime; }
    public List<CommentBean> getComments() { return comments; }
    public void setComments(List<CommentBean> comments) { this.comments = comments; }
}
