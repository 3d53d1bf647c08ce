/*
 * Gathers what a collection's detail page shows: names and descriptive text, several image URLs,
 * two web links, like, comment and share counts, the viewer's like state and a first batch of
 * CommentBean items. It is Serializable, and so are the CommentBean and ReplyBean objects it
 * reaches, so the object can go whole into an Intent or a Bundle.
 */
package com.mivano.ancientporcelain.model;

import java.io.Serializable;
import java.util.List;

/** A collection's detail with its first comments. */
public class CollectionDetailBean implements Serializable {
    private int collectionId;
    private String collectionName;
    private String imageUrl;
    /**
     * size, years and kilnSite are display text, not numbers, so nothing here parses them.
     */
    private String size;
    private String remark;
    private String kilnSite;
    private String years;
    /**
     * bottomImg, img3, img4 and img5 are separate fields rather than a list; each stays null when
     * the answer omits it, so a screen must check them one by one.
     */
    private String bottomImg;
    private String img3;
    private String img4;
    private String img5;
    private String appreciationUrl;
    private String linkUrl;
    /**
     * An int flag, not a boolean; its value comes straight from the JSON and is 0 when absent.
     */
    private int isLike;
    /**
     * The counts are independent ints, so a client that changes isLike or adds a comment must
     * update the matching count itself.
     */
    private int likeCount;
    private int commentCount;
    private int shareCount;
    /**
     * commentCount is a separate number and is not derived from this list's size; the list is null
     * when the key is missing.
     */
    private List<CommentBean> comments;

    public int getCollectionId() { return collectionId; }
    public void setCollectionId(int collectionId) { this.collectionId = collectionId; }
    public String getCollectionName() { return collectionName; }
    public void setCollectionName(String collectionName) { this.collectionName = collectionName; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getKilnSite() { return kilnSite; }
    public void setKilnSite(String kilnSite) { this.kilnSite = kilnSite; }
    public String getYears() { return years; }
    public void setYears(String years) { this.years = years; }
    public String getBottomImg() { return bottomImg; }
    public void setBottomImg(String bottomImg) { this.bottomImg = bottomImg; }
    public String getImg3() { return img3; }
    public void setImg3(String img3) { this.img3 = img3; }
    public String getImg4() { return img4; }
    public void setImg4(String img4) { this.img4 = img4; }
    public String getImg5() { return img5; }
    public void setImg5(String img5) { this.img5 = img5; }
    public String getAppreciationUrl() { return appreciationUrl; }
    public void setAppreciationUrl(String appreciationUrl) { this.appreciationUrl = appreciationUrl; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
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
