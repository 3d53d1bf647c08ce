/*
 * One collection entry in a showroom list, holding its ids, name, cover image and access type. It
 * is Serializable, so a whole item can travel in an Intent extra or a Bundle.
 */
package com.mivano.ancientporcelain.model;

import java.io.Serializable;

/** A collection in a showroom; type 1 is for VIP members. */
public class CollectionBean implements Serializable {
    private int showroomId;
    private int collectionId;
    private String collectionName;
    private String imageUrl;
    /**
     * Example: type 1 marks a VIP-only item; any other value, including the 0 left when the key is
     * absent, falls outside that case.
     */
    private int type;

    public int getShowroomId() { return showroomId; }
    public void setShowroomId(int showroomId) { this.showroomId = showroomId; }
    public int getCollectionId() { return collectionId; }
    public void setCollectionId(int collectionId) { this.collectionId = collectionId; }
    public String getCollectionName() { return collectionName; }
    public void setCollectionName(String collectionName) { this.collectionName = collectionName; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
