package cn.quaviro.dfchatlib.db.model;

import org.litepal.crud.LitePalSupport;

/**
 * A member of a group chat (room) as stored for the logged-in account.
 */
public class RoomMember extends LitePalSupport {
    private String belong;
    private long roomNo;
    private String topicId;
    private String account;
    private String nickName;
    /** 1 once the member left or was removed. */
    private int deleted;

    public RoomMember() {
    }

    public RoomMember(String belong, long roomNo, String topicId, String account, String nickName) {
        this.belong = belong;
        this.roomNo = roomNo;
        this.topicId = topicId;
        this.account = account;
        this.nickName = nickName;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }
}
