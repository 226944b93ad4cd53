/*
 * Read-only record of one pushed message, filled by a parser. messageExtras stays raw text and
 * must be parsed again by whoever reads it.
 */
package com.gt.magicbox.bean;

/**
 * One message of the push history; messageExtras is JSON text {"type":N,"template":"<card JSON>"}.
 */
public class MessageInfoBean {
    private long id;
    private int projectTag;
    private long pushTime;
    private String messageExtras;

    public long getId() {
        return id;
    }

    public int getProjectTag() {
        return projectTag;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getMessageExtras() {
        return messageExtras;
    }

    /**
     * Shows only the id and tag, so logs leave out the extras text.
     */
    @Override
    public String toString() {
        return "MessageInfoBean{id=" + id + ", projectTag=" + projectTag + "}";
    }
}
