/*
 * Plain holder for a room with a getter and setter per field, so it can be filled by parsing a
 * server answer or by code.
 */
package cn.quaviro.netlibrary.http.bean.contact;

/**
 * A group chat of the account's contacts.
 */
public class RoomsBean {
    private int admin;
    private String topicId;
    /**
     * A long, matching the long roomNo query value that getRoomNo sends.
     */
    private long roomNo;
    private String roomName;
    private String roomHeadUrl;
    private int memberCount;
    /**
     * Kept as a String account, the same type the friend and customer beans use for their account
     * field.
     */
    private String ownerAccount;

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public long getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(long roomNo) {
        this.roomNo = roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomHeadUrl() {
        return roomHeadUrl;
    }

    public void setRoomHeadUrl(String roomHeadUrl) {
        this.roomHeadUrl = roomHeadUrl;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }
}
