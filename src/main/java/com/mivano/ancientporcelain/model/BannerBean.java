/*
 * Describes one home banner: its image, title and type code, plus the ids and link that a click
 * target can use. Gson fills every field by name.
 */
package com.mivano.ancientporcelain.model;

/** A home banner; bannerType says what a click opens (1 showroom, 2 collection, 3 news, 4-6 web page). */
public class BannerBean {
    private String imageUrl;
    /**
     * Example: bannerType 2 targets a collection, whose collectionId sits beside it; a value
     * outside 1 to 6 matches none of the listed targets.
     */
    private int bannerType;
    private int relationId;
    private String title;
    /**
     * The ids are primitives that read 0 when the JSON omits them, so 0 cannot be told apart from
     * a missing id.
     */
    private int showroomId;
    private int collectionId;
    private int newsType;
    /**
     * Stays null when the answer has no linkUrl key.
     */
    private String linkUrl;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getBannerType() { return bannerType; }
    public void setBannerType(int bannerType) { this.bannerType = bannerType; }
    public int getRelationId() { return relationId; }
    public void setRelationId(int relationId) { this.relationId = relationId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getShowroomId() { return showroomId; }
    public void setShowroomId(int showroomId) { this.showroomId = showroomId; }
    public int getCollectionId() { return collectionId; }
    public void setCollectionId(int collectionId) { this.collectionId = collectionId; }
    public int getNewsType() { return newsType; }
    public void setNewsType(int newsType) { this.newsType = newsType; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
}
