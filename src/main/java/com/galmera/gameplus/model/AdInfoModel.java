package com.galmera.gameplus.model;

/**
 * One entry of the advertising banner.
 */
public class AdInfoModel {

    /**
     * Fields start as "" so an entry holds no null unless a setter passes one.
     */
    private String id = "";
    private String title = "";
    private String imageUrl = "";
    private String linkUrl = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
