/*
 * Read-only record of a newly created group chat: the numeric room number, topic id, name, avatar
 * URL, member count, and the admin and owner accounts. With no setters, values are filled in from
 * outside; unset strings stay null and numbers stay zero.
 */
package cn.quaviro.netlibrary.http.bean.obtain;

/**
 * The group chat the IM server created.
 */
public class CreateRoomObtain {
    private String admin;
    private String topicId;
    private long roomNo;
    private String roomName;
    private String roomHeadUrl;
    private int memberCount;
    private String ownerAccount;

    public String getAdmin() {
        return admin;
    }

    public String getTopicId() {
        return topicId;
    }

    public long getRoomNo() {
        return roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomHeadUrl() {
        return roomHeadUrl;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }
}
