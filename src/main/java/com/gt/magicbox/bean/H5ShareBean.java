package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * What a page asks to share: an image, or a web page with its title and description.
 */
public class H5ShareBean implements Serializable {
    private String title;
    private String description;
    private String webPageUrl;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    private int platformType;

    public void setTitle(String title) {
        this.title = title;
    }

    /** The shared page's description. */
    public void setDetail(String detail) {
        this.description = detail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The shared page's address. */
    public void setTargetUrl(String targetUrl) {
        this.webPageUrl = targetUrl;
    }

    /** 22 WeChat chat, 23 WeChat moments. */
    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getPlatformType() {
        return platformType;
    }
}
