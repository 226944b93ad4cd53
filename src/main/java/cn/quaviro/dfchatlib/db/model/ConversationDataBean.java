/*
 * Maps one row of the conversation list onto a LitePal table, scoped to the IM account in belong;
 * the row's key is account, which for an industry entry is "88888888888" followed by projectTag.
 * refreshMode rides along in memory only and tells a list how to refresh. The two-argument
 * constructor makes a bean that carries just an account and a mode, with every other field left at
 * its default.
 */
package cn.quaviro.dfchatlib.db.model;

import org.litepal.crud.LitePalSupport;

/**
 * One row of the conversation list of the logged-in IM account (belong): a contact, a group, an
 * industry account ("88888888888" + projectTag) or a system entry named by its bizType.
 */
public class ConversationDataBean extends LitePalSupport {

    /** How the list should refresh for this row (not stored). */
    public enum MODE {
        /**
         * Only the names are defined here; nothing in this class acts on them.
         */
        ALL, KE_FU_ADD, KE_FU_DELETE, NOTIFY, DELETE
    }

    private String belong;
    private String account;
    private String name;
    private String headUrl;
    private String bizType;
    private int relation;
    /**
     * A String here, while ChatMsg keeps a long timestamp, so a value copied from a message has to
     * be converted.
     */
    private String timestamp;
    private int sticky;
    /**
     * Starts at -1 rather than 0, so a row whose tag was never set is not mistaken for tag 0;
     * industry rows build their account from this tag.
     */
    private long projectTag = -1;
    private int disturbMode;
    /**
     * Number of messages not yet read in this conversation; a long, like the other counters here.
     */
    private long unreadCount;
    /**
     * Set, along with topicId, only on group rows; other rows keep 0 and null.
     */
    private long roomNo;
    private String topicId;
    /**
     * Only readable here; nothing in this class writes it.
     */
    private String draft;
    /**
     * A long, while ChatMsg's msgId is a String, so the two are not directly interchangeable.
     */
    private long messageId;
    private String payload;
    private String roomMemName;
    private String fromAccount;
    private int recall;
    private int sendState;
    private int channel;
    /**
     * transient also keeps this field out of Java serialization, so a copied or restored bean
     * comes back with no mode.
     */
    private transient MODE refreshMode;

    /**
     * LitePal needs the no-argument constructor to build beans from query results.
     */
    public ConversationDataBean() {
    }

    /**
     * Sets only account and refreshMode; projectTag stays -1, the counts stay 0 and belong stays
     * null, so this bean is a refresh request, not a full row.
     */
    public ConversationDataBean(String account, MODE mode) {
        this.account = account;
        this.refreshMode = mode;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getSticky() {
        return sticky;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }

    public long getProjectTag() {
        return projectTag;
    }

    public void setProjectTag(long projectTag) {
        this.projectTag = projectTag;
    }

    public int getDisturbMode() {
        return disturbMode;
    }

    public void setDisturbMode(int disturbMode) {
        this.disturbMode = disturbMode;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(long roomNo) {
        this.roomNo = roomNo;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getDraft() {
        return draft;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setRoomMemName(String roomMemName) {
        this.roomMemName = roomMemName;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setRecall(int recall) {
        this.recall = recall;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public MODE getRefreshMode() {
        return refreshMode;
    }

    public void setRefreshMode(MODE refreshMode) {
        this.refreshMode = refreshMode;
    }
}
