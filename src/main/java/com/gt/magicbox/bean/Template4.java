package com.gt.magicbox.bean;

import java.util.List;

/**
 * Message card type 4: key/value rows with an optional link.
 */
public class Template4 {
    private long pushTime;
    private String title;
    private String subtitle;
    private List<KeyValue> contents;
    private String url;
    private String urlTitle;

    public long getPushTime() {
        return pushTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<KeyValue> getContents() {
        return contents;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public static class KeyValue extends Template3.KeyValue {
        /** Text colour of the value, e.g. "#F04A4A"; empty for the default. */
        private String color;

        public String getColor() {
            return color;
        }
    }
}
