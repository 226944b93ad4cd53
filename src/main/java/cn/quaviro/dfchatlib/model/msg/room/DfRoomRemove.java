package cn.quaviro.dfchatlib.model.msg.room;

/**
 * A group-chat system message's content: the room and its account.
 */
public class DfRoomRemove {
    private long roomNo;
    private String account;

    public long getRoomNo() {
        return roomNo;
    }

    public String getAccount() {
        return account;
    }

    public void setRoomNo(long roomNo) {
        this.roomNo = roomNo;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
