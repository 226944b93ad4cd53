/*
 * Carries one feedback report as three strings, each set on its own, so every field stays null
 * until its setter runs.
 */
package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A feedback report: its text, uploaded image address and type.
 */
public class FeedbackBean implements Serializable {
    private String content;
    private String url;
    /**
     * The type is kept as text, not as a number.
     */
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
