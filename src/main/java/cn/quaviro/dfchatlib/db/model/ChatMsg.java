/*
 * Maps one stored IM message onto a LitePal table, so each field is a column that DBManagerChatMsg
 * names in its queries (belong, msgId, topicId, msgAccount, timestamp, bizType, readState,
 * recall); renaming a field breaks those queries. MimcManager fills a message by parsing the
 * payload JSON into this class, then sets msgId, bizType, fromAccount and timestamp from the IM
 * packet itself.
 */
package cn.quaviro.dfchatlib.db.model;

import org.litepal.crud.LitePalSupport;

/**
 * One IM message of the logged-in account (belong). msgAccount is the conversation it belongs
 * to (the other party), fromAccount its sender; a group message (relation 66) also has the
 * room's topicId. message holds the content as the IM server sent it.
 */
public class ChatMsg extends LitePalSupport {
    private String belong;
    /**
     * The IM packet id. With belong it is the key saveChatMsg uses to replace a stored copy; a
     * null id always makes a new row.
     */
    private String msgId;
    private String bizType;
    /**
     * Set only on group messages; DBManagerChatMsg finds a group's messages by it.
     */
    private String topicId;
    /**
     * searchMsg decodes this with StringUtils.base64ToStr before matching keywords against it.
     */
    private String message;
    private String fromAccount;
    private String msgAccount;
    /**
     * Sort key for every newest-first query. updateUnreadState marks a message read only when this
     * is at or before the read time it gets.
     */
    private long timestamp;
    private String relationInfoString;
    /**
     * 66 marks a group message; MimcManager sets it for each group packet.
     */
    private int relation;
    private long shopId;
    private String industry;
    private int channel;
    private int sendMsgLabel;
    /**
     * Becomes 1 through DBManagerChatMsg.updateMsgRecall.
     */
    private int recall;
    private int sendState;
    /** 1 once the other side read it. */
    private int readState;

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getMsgAccount() {
        return msgAccount;
    }

    public void setMsgAccount(String msgAccount) {
        this.msgAccount = msgAccount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRelationInfoString() {
        return relationInfoString;
    }

    public void setRelationInfoString(String relationInfoString) {
        this.relationInfoString = relationInfoString;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public int getChannel() {
        return channel;
    }

    public int getSendMsgLabel() {
        return sendMsgLabel;
    }

    public int getRecall() {
        return recall;
    }

    public int getSendState() {
        return sendState;
    }

    public int getReadState() {
        return readState;
    }
}
