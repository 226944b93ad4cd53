/*
 * Plain holder for one room's do-not-disturb notice: an int offline-notice flag, plus the room
 * number and topic id as longs. Fields never set read as 0, and nothing here limits which values
 * offlineNotice may take.
 */
package cn.quaviro.dfchatlib.model.msg;

public class RoomNotDisturbNotice {

    private int offlineNotice;
    private long roomNo;
    private long topicId;

    public int getOfflineNotice() {
        return offlineNotice;
    }

    public void setOfflineNotice(int offlineNotice) {
        this.offlineNotice = offlineNotice;
    }

    public long getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(long roomNo) {
        this.roomNo = roomNo;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
}
