/*
 * A news item's detail data: title, creation time, a web link, an optional video and lead image,
 * the like state, three counters and the first comments. Unlike CollectionDetailBean, it does not
 * implement Serializable, so it cannot be put whole into an Intent as a Serializable extra.
 */
package com.mivano.ancientporcelain.model;

import java.util.List;

/** A news item's detail with its first comments. */
public class NewsInfoBean {
    private String title;
    /**
     * createTime has only a getter, so only Gson sets it, from the JSON.
     */
    private String createTime;
    private String linkUrl;
    private String video;
    private String image1;
    /**
     * An int flag, 0 when absent, kept separately from likeCount.
     */
    private int isLike;
    private int likeCount;
    private int commentCount;
    private int shareCount;
    /**
     * Its size is independent of commentCount; the two are separate fields, and nothing here keeps
     * them equal.
     */
    private List<CommentBean> comments;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCreateTime() { return createTime; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getImage1() { return image1; }
    public void setImage1(String image1) { this.image1 = image1; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public int getShareCount() { return shareCount; }
    public void setShareCount(int shareCount) { this.shareCount = shareCount; }
    public List<CommentBean> getComments() { return comments; }
    public void setComments(List<CommentBean> comments) { this.comments = comments; }
}
