/*
 * Routes one incoming group-chat message by its business type, applying room, member or message
 * side effects through the room, friend and chat-message stores. Each case may clear two flags,
 * one for saving the message and one for the tip. By default a message is saved, then posted on
 * the chat bus and shown as a notification. The listener always receives the final flags, whatever
 * case ran.
 */
package cn.quaviro.dfchatlib.service.handle;

import android.content.Context;

import cn.quaviro.dfchatlib.db.DBManagerChatMsg;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.DBManagerRoom;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.mimc.common.MsgHelper;
import cn.quaviro.dfchatlib.mimc.common.RoomMsgHelper;
import cn.quaviro.dfchatlib.model.msg.room.DfRoomName;
import cn.quaviro.dfchatlib.model.msg.room.DfRoomRemove;
import cn.quaviro.dfchatlib.push.NotificationHelper;
import cn.quaviro.dfchatlib.service.handle.impl.OnMsgHandleListener;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.RxBusChat;

public class HandleGroupMessage {

    /**
     * Lazily created on the first getInstance call and reused after that.
     */
    private static HandleGroupMessage handleGroupMessage = null;

    public static HandleGroupMessage getInstance() {
        if (null == handleGroupMessage) {
            handleGroupMessage = new HandleGroupMessage();
        }
        return handleGroupMessage;
    }

    private HandleGroupMessage() {
    }

    /**
     * The biz type must be non-null, since a Java switch on a null String throws a
     * NullPointerException.
     */
    public void onHandle(Context context, ChatMsg chatMsg, OnMsgHandleListener handleListener) {
        boolean isShowTip = true; //推送提示音
        boolean isDbSave = true; //是否保存到数据库
        switch (chatMsg.getBizType()) {
            case "ROOM_JOIN"://加入群
                RoomMsgHelper.joinRoom(chatMsg.getTopicId(),chatMsg.getMessage());
                break;
            case "ROOM_CREATE"://创建群
                RoomMsgHelper.createRoom(chatMsg.getMessage());
                break;
            case "ROOM_MEMBER_ADD"://创建群.保存成员
                RoomMsgHelper.createRoomSaveMember(chatMsg.getMessage(),chatMsg.getTopicId());
                isShowTip = false;
                isDbSave = false;
                break;
            case "ROOM_NAME"://群名称变更
                // A rename is applied locally only when someone else sent it.
                if(!MsgHelper.isMine(chatMsg)){
                    //不是自己的消息
                    DfRoomName name = RoomMsgHelper.roomName(chatMsg.getMessage());
                    if(null != name){
                        DBManagerFriend.getInstance().updateRoomName(String.valueOf(name.getRoomNo()),name.getRoomName());
                    }
                }
                break;
            case "ROOM_REMOVE"://移除群消息
                DfRoomRemove removeBean = RoomMsgHelper.getRoomRemove(chatMsg.getMessage());
                if(null!=removeBean){
                    //更改成员
                    DBManagerRoom.getInstance().invalidRoomMemBer(Long.valueOf(removeBean.getRoomNo()),Long.valueOf(removeBean.getAccount()), 1);
                }
                break;
            case "ROOM_RECALL"://撤回
                //群聊消息撤回
                isDbSave = false;
                LogUtils.e("群群群群群聊消息撤回.");
                String msgId = MsgHelper.msgIdRecall(chatMsg.getMessage()); //获取撤回消息，更新主键
                DBManagerChatMsg.getInstance().updateMsgRecall(msgId);
                // Every conversation is refreshed so the recalled message's preview updates in
                // every list.
                HandleConversationMsgHelper.getHelper().refreshConversation(ConversationDataBean.MODE.ALL);
                break;
            // A read receipt for a room is neither saved nor notified, like MSG_READ.
            case "ROOM_READ"://读取群消息
                HandleConversationMsgHelper.getHelper().msgRead(chatMsg);
                isShowTip = false;
                isDbSave = false;
                DBManagerChatMsg.getInstance().updateRoomUnreadState(chatMsg.getFromAccount(), chatMsg.getMessage());
                break;
            case "MSG_READ":
                isShowTip = false;
                isDbSave = false;
                break;
            default:
                // Ordinary group messages keep both flags true, so they are saved and notified
                // below.
                HandleConversationMsgHelper.getHelper().dealDefaultMsg(chatMsg);
                break;
        }
        if (isDbSave) {
            //保存到数据库
            DBManagerChatMsg.getInstance().saveChatMsg(chatMsg);
        }

        if (isShowTip) {
            //推送提示
            RxBusChat.get().post(chatMsg);
            NotificationHelper.getInstance().setNotify(context, chatMsg);
        }

        // For example, ROOM_JOIN reports (true, true), ROOM_MEMBER_ADD reports (false, false), and
        // ROOM_RECALL reports (true, false).
        handleListener.onCall(isShowTip, isDbSave);
    }
}
