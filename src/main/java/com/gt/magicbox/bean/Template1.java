/*
 * Describes a rating message card: push time, title and subtitle, a CommentLevel with a title and
 * star count, a Comment with a title and value, and a link with its caption. There are only
 * getters, so the values come from whatever fills the fields.
 */
package com.gt.magicbox.bean;

/**
 * Message card type 1: a customer's rating (stars) and comment, with an optional link.
 */
public class Template1 {
    private long pushTime;
    private String title;
    private String subtitle;
    private CommentLevel commentLevel;
    private Comment comment;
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

    public CommentLevel getCommentLevel() {
        return commentLevel;
    }

    public Comment getComment() {
        return comment;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public static class CommentLevel {
        private String title;
        /**
         * A double, so a fractional rating such as 3.5 stars fits.
         */
        private double iconCount;

        public String getTitle() {
            return title;
        }

        public double getIconCount() {
            return iconCount;
        }
    }

    public static class Comment {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
