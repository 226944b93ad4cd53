package cn.quaviro.dfchatlib.model.msg.room;

/**
 * A group-chat system message's content: the room and its roomName.
 */
public class DfRoomName {
    private long roomNo;
    private String roomName;

    public long getRoomNo() {
        return roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomNo(long roomNo) {
        this.roomNo = roomNo;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
