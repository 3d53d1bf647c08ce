/*
 * One reply: who wrote it, whom it answers, and the text. It is Serializable, so it can travel
 * inside a CommentBean.
 */
package com.mivano.ancientporcelain.model;

import java.io.Serializable;

/** A reply to a comment; replyUserId is -1 when it answers the comment itself. */
public class ReplyBean implements Serializable {
    private int userId;
    private String userName;
    /**
     * Example: -1 means the reply answers the comment itself; any other id, together with
     * replyUserName, names the user being answered. Gson leaves 0 when the key is missing.
     */
    private int replyUserId;
    private String replyUserName;
    private String content;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getReplyUserId() { return replyUserId; }
    public void setReplyUserId(int replyUserId) { this.replyUserId = replyUserId; }
    public String getReplyUserName() { return replyUserName; }
    public void setReplyUserName(String replyUserName) { this.replyUserName = replyUserName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
