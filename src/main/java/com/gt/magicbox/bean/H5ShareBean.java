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
}
