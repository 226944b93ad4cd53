/*
 * Holds an industry notification as MsgHelper.industryMsg fills it from the message's JSON by
 * property name, so renaming a setter stops that field being read.
 */
package cn.quaviro.dfchatlib.model.msg;

/**
 * An industry notification (order, payment, review…) sent through the IM server.
 */
public class IndustryMsg {
    private String extrasParam;
    private String voiceContent;
    /**
     * How many times IndustryVoiceBroadcastUtils.industryPlay reads voiceContent aloud; zero or
     * negative still plays once there.
     */
    private int playFrequency;
    /**
     * Starts at -1, so a notification whose JSON lacks projectTag keeps -1 instead of 0.
     */
    private long projectTag = -1;
    private long messageId;
    private String informContent;
    private String informTitle;

    public String getExtrasParam() {
        return extrasParam;
    }

    public void setExtrasParam(String extrasParam) {
        this.extrasParam = extrasParam;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public int getPlayFrequency() {
        return playFrequency;
    }

    public void setPlayFrequency(int playFrequency) {
        this.playFrequency = playFrequency;
    }

    public long getProjectTag() {
        return projectTag;
    }

    public void setProjectTag(long projectTag) {
        this.projectTag = projectTag;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getInformContent() {
        return informContent;
    }

    public void setInformContent(String informContent) {
        this.informContent = informContent;
    }

    public String getInformTitle() {
        return informTitle;
    }

    public void setInformTitle(String informTitle) {
        this.informTitle = informTitle;
    }
}
