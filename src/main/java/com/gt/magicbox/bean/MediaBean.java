/*
 * Collects the facts about one uploaded file before they are reported. Each field is set on its
 * own, so a partly filled bean is possible.
 */
package com.gt.magicbox.bean;

/**
 * One uploaded file as reported back to the page: its URL, a cover for videos, size and shape.
 */
public class MediaBean {
    private String content;
    /**
     * Stays null unless a cover is set.
     */
    private String cover;
    /**
     * Width and height are ints defaulting to 0, so 0 means no size was set.
     */
    private int width;
    private int height;
    private String suffix;
    /**
     * A long, so sizes above the int limit of about 2 GiB still fit.
     */
    private long fileSize;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
