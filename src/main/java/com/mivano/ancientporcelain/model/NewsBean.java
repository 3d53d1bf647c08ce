/*
 * One news list row: ids, a type code, title, up to three image URLs, a video URL and the creation
 * time, plus the client-set itemType. As a MultiItemEntity, its getItemType tells a multi-type
 * list adapter which row layout to inflate. That value is kept apart from the server's type.
 */
package com.mivano.ancientporcelain.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A news list item; type 1 article, 2 video. itemType is the row layout, set by the client. */
public class NewsBean implements MultiItemEntity {
    private int newsId;
    /**
     * Example: 2 marks a video item, which uses the video field, and 1 marks an article; 0 means
     * the key was missing.
     */
    private int type;
    private String title;
    /**
     * Three separate image fields instead of a list; any of them may be null, so a row that shows
     * three pictures must check each.
     */
    private String image1;
    private String image2;
    private String image3;
    private String video;
    private String createTime;
    /**
     * Defaults to 0; the client must map type into it before the list is shown, or every row gets
     * the type-0 layout.
     */
    private int itemType;

    public int getNewsId() { return newsId; }
    public void setNewsId(int newsId) { this.newsId = newsId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage1() { return image1; }
    public void setImage1(String image1) { this.image1 = image1; }
    public String getImage2() { return image2; }
    public void setImage2(String image2) { this.image2 = image2; }
    public String getImage3() { return image3; }
    public void setImage3(String image3) { this.image3 = image3; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
}
