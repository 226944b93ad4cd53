package cn.quaviro.dfchatlib.mimc.common;

import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.db.model.RoomMember;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.StringUtils;

import cn.quaviro.dfchatlib.model.msg.room.DfRoomName;
import cn.quaviro.dfchatlib.model.msg.room.DfRoomRemove;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.litepal.LitePal;

/**
 * Group-chat message helpers.
 */
public final class RoomMsgHelper {
    private RoomMsgHelper() {
    }

    /**
     * The name of a group message's sender: the member's name in the room, else the contact's
     * name, else the account.
     */
    public static String getRoomMembersName(ChatMsg msg) {
        RoomMember member = LitePal.where("belong = ? and topicId = ? and account = ?", SpChat.getImAppAccount(),
                String.valueOf(msg.getTopicId()), String.valueOf(msg.getFromAccount())).findFirst(RoomMember.class);
        if (member != null && !StringUtils.isEmpty(member.getNickName())) {
            return member.getNickName();
        }
        Friend friend = msg.getFromAccount() == null ? null : DBManagerFriend.getInstance().getFriend(msg.getFromAccount());
        if (friend != null) {
            return StringUtils.disPlay(friend.getNickName(), friend.getRemarkName());
        }
        return msg.getFromAccount();
    }

    /** A member joined the room ({roomNo, account, nickName}): stores the member. */
    public static void joinRoom(String topicId, String message) {
        JSONObject json = MsgHelper.parse(message);
        if (json != null) {
            saveMember(json.getLongValue("roomNo"), topicId, json.getString("account"), json.getString("nickName"));
        }
    }

    /** A room was created ({roomNo, topicId, roomName, roomHeadUrl}): stores it as a group contact. */
    public static void createRoom(String message) {
        JSONObject json = MsgHelper.parse(message);
        if (json == null) {
            return;
        }
        Friend room = new Friend();
        room.setRoom(json.getLongValue("roomNo"), json.getString("topicId"), json.getString("roomName"), json.getString("roomHeadUrl"));
        DBManagerFriend.getInstance().saveFriend(room);
    }

    /** The members of a new room ({roomNo, members: [{account, nickName}]}): stores each. */
    public static void createRoomSaveMember(String message, String topicId) {
        JSONObject json = MsgHelper.parse(message);
        JSONArray members = json == null ? null : json.getJSONArray("members");
        if (members == null) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            JSONObject member = members.getJSONObject(i);
            saveMember(json.getLongValue("roomNo"), topicId, member.getString("account"), member.getString("nickName"));
        }
    }

    private static void saveMember(long roomNo, String topicId, String account, String nickName) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        RoomMember member = new RoomMember(SpChat.getImAppAccount(), roomNo, topicId, account, nickName);
        member.saveOrUpdate("belong = ? and roomNo = ? and account = ?", SpChat.getImAppAccount(), String.valueOf(roomNo), account);
    }

    /** A rename ({roomNo, roomName}); null when the message is not one. */
    public static DfRoomName roomName(String message) {
        JSONObject json = MsgHelper.parse(message);
        return json == null || !json.containsKey("roomNo") ? null : JSON.toJavaObject(json, DfRoomName.class);
    }

    /** A member's removal ({roomNo, account}); null when the message is not one. */
    public static DfRoomRemove getRoomRemove(String message) {
        JSONObject json = MsgHelper.parse(message);
        return json == null || !json.containsKey("roomNo") || !json.containsKey("account") ? null
                : JSON.toJavaObject(json, DfRoomRemove.class);
    }
}
