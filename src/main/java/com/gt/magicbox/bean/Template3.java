package com.gt.magicbox.bean;

import java.util.List;

/**
 * Message card type 3: an amount (subContent, with a struck-through former amount subRemove whose
 * first character is the unit), key/value rows, a reminder and an optional link.
 */
public class Template3 {
    private long pushTime;
    private String title;
    private String subtitle;
    private String subContent;
    private String subRemove;
    private String remind;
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

    public String getSubContent() {
        return subContent;
    }

    public String getSubRemove() {
        return subRemove;
    }

    public String getRemind() {
        return remind;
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

    public static class KeyValue {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
