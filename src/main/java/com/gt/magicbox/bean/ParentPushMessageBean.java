package com.gt.magicbox.bean;

import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.Map;

/**
 * The latest push message of one industry (projectTag), as pushed and as kept for the message
 * list: title, newest message id, unread count and the text to speak (voiceContent, spoken
 * playFrequency times).
 */
public class ParentPushMessageBean implements Serializable {
    private String title;
    private int projectTag;
    private String projectName;
    private long messageId;
    private String content;
    private long pushTime;
    private int unreadCount;
    private int playFrequency;
    private String voiceContent;

    public ParentPushMessageBean(String title, int projectTag, long messageId) {
        this.title = title;
        this.projectTag = projectTag;
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProjectTag() {
        return projectTag;
    }

    /**
     * The industry's name: the one pushed, else the app's name for the industry code, else the
     * title.
     */
    public String getProjectName() {
        if (projectName != null && projectName.length() > 0) {
            return projectName;
        }
        Map<Integer, String> industries = Hawk.get("PushIndustryMap");
        if (industries != null && industries.get(projectTag) != null) {
            return industries.get(projectTag);
        }
        return title;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public long getPushTime() {
        return pushTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getPlayFrequency() {
        return playFrequency;
    }

    public String getVoiceContent() {
        return voiceContent;
    }
}
