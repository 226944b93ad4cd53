package cn.quaviro.dfchatlib.db.impl;

import cn.quaviro.dfchatlib.db.model.RoomMember;

import java.util.List;

/**
 * Gets a room's stored members and their count.
 */
public interface FindRoomCallback {
    void onFinish(List<RoomMember> list, int count);
}
