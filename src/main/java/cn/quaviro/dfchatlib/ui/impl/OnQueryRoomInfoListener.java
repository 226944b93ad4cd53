package cn.quaviro.dfchatlib.ui.impl;

import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.RoomMember;

import java.util.List;

/**
 * Gets a group chat's messages and members, and whether the user may speak in it.
 */
public interface OnQueryRoomInfoListener {
    void onQueryRoomResult(List<ChatMsg> msgs, List<RoomMember> members, int count);

    void onQueryRoomInfo(boolean forbidden, Throwable error);
}
