/*
 * Describes a plain-text message card as push time, title, subtitle and body text, readable only
 * through getters.
 */
package com.gt.magicbox.bean;

/**
 * Message card type 2: a plain text message.
 */
public class Template2 {
    private long pushTime;
    private String title;
    private String subtitle;
    private String content;

    public long getPushTime() {
        return pushTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }
}
