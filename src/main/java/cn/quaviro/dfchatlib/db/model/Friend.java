/*
 * Maps one stored contact onto a LitePal table: a friend, a customer or, after setRoom, a group
 * chat, told apart by relation. The constructors copy server beans and never set belong;
 * DBManagerFriend and DBManagerRoom set it to the logged-in account before saving and key rows by
 * belong plus account. A room row puts its topic id into account, so rooms fit that same key, and
 * its room number and topic id let DBManagerRoom find it.
 */
package cn.quaviro.dfchatlib.db.model;

import cn.quaviro.netlibrary.http.bean.contact.CustomersBean;
import cn.quaviro.netlibrary.http.bean.contact.FriendsBean;

import org.litepal.crud.LitePalSupport;

/**
 * A contact of the logged-in IM account (belong): a friend (relation 1) or a customer
 * (relation 3).
 */
public class Friend extends LitePalSupport {
    public static final int RELATION_FRIEND = 1;
    public static final int RELATION_CUSTOMER = 3;
    /**
     * The same relation value MimcManager gives group messages, so a room contact and its messages
     * share it.
     */
    public static final int RELATION_ROOM = 66;

    private String belong;
    private String account;
    private String nickName;
    private String remarkName;
    private String headUrl;
    /**
     * Copied from the server bean; nothing here reads it except getDefaultHeader.
     */
    private int defaultHeader;
    private int relation;
    /**
     * Only written here, through setDeleted; this class never reads it back.
     */
    private int deleted;
    private int pulledBlack;
    private long roomNo;
    private String topicId;
    private String roomName;
    private String roomHeadUrl;
    private String industry;
    private long shopId;
    private int channel;
    /**
     * Written by DBManagerRoom.updateForbidden: 1 when the user may not speak in the room, 0 when
     * they may.
     */
    private int forbidden;
    /**
     * This field and the three after it are filled only by DBManagerFriend.updateRoomInfo.
     */
    private int roomType;
    private int category;
    private int allowSearch;
    private int allowJoin;

    /**
     * LitePal needs the no-argument constructor to build rows from query results.
     */
    public Friend() {
    }

    /**
     * belong is left null; saveFriend or saveFriendAsync fills it before the row is written.
     */
    public Friend(FriendsBean bean) {
        account = bean.getAccount();
        nickName = bean.getNickName();
        remarkName = bean.getRemarkName();
        headUrl = bean.getHeadUrl();
        defaultHeader = bean.getDefaultHeader();
        relation = RELATION_FRIEND;
    }

    /**
     * Besides the friend fields, it keeps the customer's industry and shop;
     * DBManagerFriend.updateKeFuAsync may later overwrite these with the serving shop.
     */
    public Friend(CustomersBean bean) {
        account = bean.getAccount();
        nickName = bean.getNickName();
        remarkName = bean.getRemarkName();
        headUrl = bean.getHeadUrl();
        defaultHeader = bean.getDefaultHeader();
        industry = bean.getIndustry();
        shopId = bean.getShopId();
        relation = RELATION_CUSTOMER;
    }

    /** Makes this a group contact (relation 66) of that room. */
    public void setRoom(long roomNo, String topicId, String roomName, String roomHeadUrl) {
        this.roomNo = roomNo;
        this.topicId = topicId;
        // The account becomes the topic id, so saving by belong plus account finds this room
        // again. Example: topic "t1" is stored with account "t1".
        this.account = topicId;
        this.roomName = roomName;
        this.roomHeadUrl = roomHeadUrl;
        this.relation = RELATION_ROOM;
    }

    /**
     * Only the room fields and relation are set; nickName, remarkName and headUrl stay null.
     */
    public Friend(cn.quaviro.netlibrary.http.bean.contact.RoomsBean bean) {
        setRoom(bean.getRoomNo(), bean.getTopicId(), bean.getRoomName(), bean.getRoomHeadUrl());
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getDefaultHeader() {
        return defaultHeader;
    }

    public int getRelation() {
        return relation;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setPulledBlack(int pulledBlack) {
        this.pulledBlack = pulledBlack;
    }

    public int getForbidden() {
        return forbidden;
    }

    public int getAllowJoin() {
        return allowJoin;
    }

    public long getRoomNo() {
        return roomNo;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomHeadUrl() {
        return roomHeadUrl;
    }

    public String getIndustry() {
        return industry;
    }

    public long getShopId() {
        return shopId;
    }
}
