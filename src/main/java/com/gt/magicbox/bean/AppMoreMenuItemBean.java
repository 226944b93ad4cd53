package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * One button of a web page's "more" menu: its icon ("res://logo?id=N" for a local icon, else an
 * image URL), the page's JS function it calls (empty for the app's own buttons) and its name.
 */
public class AppMoreMenuItemBean implements Serializable {
    private String iconUrl;
    private String funcName;
    private String name;

    public AppMoreMenuItemBean(String iconUrl, String funcName, String name) {
        this.iconUrl = iconUrl;
        this.funcName = funcName;
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getName() {
        return name;
    }
}
