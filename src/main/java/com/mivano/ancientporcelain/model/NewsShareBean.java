/*
 * Holds the link, title, description and icon that a news share uses, each as a string left null
 * when absent.
 */
package com.mivano.ancientporcelain.model;

/** What a news share shows. */
public class NewsShareBean {
    private String shareUrl;
    /**
     * The field and its accessors are spelled shareTile, and Gson maps the JSON key of that same
     * spelling.
     */
    private String shareTile;
    private String shareDesc;
    private String shareIcon;

    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getShareTile() { return shareTile; }
    public void setShareTile(String shareTile) { this.shareTile = shareTile; }
    public String getShareDesc() { return shareDesc; }
    public void setShareDesc(String shareDesc) { this.shareDesc = shareDesc; }
    public String getShareIcon() { return shareIcon; }
    public void setShareIcon(String shareIcon) { this.shareIcon = shareIcon; }
}
