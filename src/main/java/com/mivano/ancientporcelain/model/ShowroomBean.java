/*
 * One showroom tile: an id, a display name, a cover image URL and a type code, all filled by Gson
 * from the JSON by name.
 */
package com.mivano.ancientporcelain.model;

/** A showroom of a dynasty; type 1 is for VIP members. */
public class ShowroomBean {
    private int showroomId;
    private String showroomName;
    private String imageUrl;
    /**
     * Example: type 1 marks a VIP-only showroom; 0, which is also the value when the key is
     * missing, falls outside that case.
     */
    private int type;

    public int getShowroomId() { return showroomId; }
    public void setShowroomId(int showroomId) { this.showroomId = showroomId; }
    public String getShowroomName() { return showroomName; }
    public void setShowroomName(String showroomName) { this.showroomName = showroomName; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
