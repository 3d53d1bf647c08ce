/*
 * One comment with its author, text, time and a first set of ReplyBean items, plus two client-side
 * fields. Implementing MultiItemEntity lets a multi-type adapter pick the row layout from
 * getItemType. Serializable lets the comment, with its replies, go into an Intent.
 */
package com.mivano.ancientporcelain.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/** A comment with its first replies; createTime is epoch milliseconds. limitRow is the reply paging cursor and itemType the row layout, both set by the client. */
public class CommentBean implements MultiItemEntity, Serializable {
    private int commentId;
    private int userId;
    private String userName;
    private String avatar;
    private String content;
    /**
     * A string, so callers parse it as a long before formatting it; a missing key leaves it null.
     */
    private String createTime;
    /**
     * Gson leaves this at 0 unless the answer has the key, so reply paging starts from row 0 until
     * the client moves it.
     */
    private int limitRow;
    /**
     * Null when the answer has no replys key.
     */
    private List<ReplyBean> replys;
    /**
     * getItemType returns 0 until the client sets this, so the layout registered for type 0 is
     * used.
     */
    private int itemType;

    public int getCommentId() { return commentId; }
    public void setCommentId(int commentId) { this.commentId = commentId; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getLimitRow() { return limitRow; }
    public void setLimitRow(int limitRow) { this.limitRow = limitRow; }
    public List<ReplyBean> getReplys() { return replys; }
    public void setReplys(List<ReplyBean> replys) { this.replys = replys; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
}
