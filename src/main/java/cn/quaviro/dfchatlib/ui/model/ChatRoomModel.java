/*
 * Loads a group chat's stored messages and members for the chat screen and, when no members are
 * stored, fetches the room from the server to fill them in. loadRoomChatData queries members
 * through DBManagerRoom's callback, reads the local messages, and either reports straight to the
 * listener or passes the parsed room number to getRoomInfoAndMemberList. On the network path the
 * listener first gets onQueryRoomInfo with the forbidden state, then onQueryRoomResult with the
 * messages and members. The forbidden flag, room settings and members are all written to the local
 * database before the listener hears of them.
 */
package cn.quaviro.dfchatlib.ui.model;

import cn.quaviro.dfchatlib.db.DBManagerChatMsg;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.DBManagerRoom;
import cn.quaviro.dfchatlib.db.impl.FindRoomCallback;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.RoomMember;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.impl.OnQueryRoomInfoListener;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.netlibrary.http.bean.obtain.RoomNoObtain;
import cn.quaviro.netlibrary.http.retrofit.DfChatHttpCall;
import cn.quaviro.netlibrary.http.rxjava.observable.ResultTransformer;
import cn.quaviro.netlibrary.http.rxjava.observer.BaseObserver;

import java.util.List;

import org.litepal.crud.callback.FindCallback;

public class ChatRoomModel {

    /**
     * Returns nothing; every outcome reaches the caller through the listener. The server is
     * queried only when no members are stored locally, the friend relation exists and mToRoomNo is
     * a non-empty number; otherwise the local messages and local member result go back as they
     * are.
     */
    public void loadRoomChatData(String toAccountOrTopicId, String mToRoomNo, boolean chatFriendExist, OnQueryRoomInfoListener listener) {
        if (listener == null) {
            LogUtils.e("OnQueryRoomInfoListener can not be null");
            return;
        }

        DBManagerRoom.getInstance().getRoomMemberByTopicIdChat(toAccountOrTopicId, new FindRoomCallback() {
            @Override
            public void onFinish(List<RoomMember> list, int count) {
                LogUtils.i("getRoomMemberByTopicIdChat local count = " + count);
                // The messages are read before the branch, so every path below, including the
                // network one, reports this same list.
                List<ChatMsg> msgList = DBManagerChatMsg.getInstance().getLocalChatMsgRoom(toAccountOrTopicId, 0);
                if (list == null || list.isEmpty()) {
                    if (chatFriendExist && !StringUtils.isEmpty(mToRoomNo)) {
                        try {
                            // For example "123" becomes 123L and goes to the server, while "abc"
                            // throws and falls back to the local result with the empty or null
                            // member list.
                            long l = Long.parseLong(mToRoomNo);
                            getRoomInfoAndMemberList(msgList, toAccountOrTopicId, l, listener);
                        } catch (NumberFormatException e) {
                            listener.onQueryRoomResult(msgList, list, count);
                            LogUtils.e(e);
                        }
                    } else {
                        LogUtils.e("聊天找不到好友关系!! 或者群号吗为空 = " + mToRoomNo);
                        listener.onQueryRoomResult(msgList, list, count);

                    }
                } else {
                    listener.onQueryRoomResult(msgList, list, count);

                }

            }
        });
    }

    /**
     * Sets the room's forbidden flag from the server, stores the room settings under the room
     * number as a string, saves the returned members, then reports the stored member list together
     * with a count of members.
     */
    private void getRoomInfoAndMemberList(List<ChatMsg> msgList, String topicId, long l, OnQueryRoomInfoListener listener) {
        DfChatHttpCall.getIMApiService()
                .getRoomNo(SpChat.getToken(), l, 1)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<RoomNoObtain>() {
                    @Override
                    protected void onSuccess(RoomNoObtain roomNoObtain) {
                        LogUtils.d("getRoomNo onSuccess saveRoomMember do on background.");
                        // A null response takes this branch too, so it clears the flag and reports
                        // not forbidden, but skips every step below.
                        if (roomNoObtain != null && (roomNoObtain.getForbidden() == 1 || roomNoObtain.getSelfForbidden() == 1)) {
                            DBManagerRoom.getInstance().updateForbidden(topicId, 1);
                            if (listener != null) {
                                listener.onQueryRoomInfo(true, null);
                            }
                        } else {
                            DBManagerRoom.getInstance().updateForbidden(topicId, 0);
                            if(listener != null){
                                listener.onQueryRoomInfo(false, null);
                            }

                        }
                        if (roomNoObtain != null) {
                            DBManagerFriend.getInstance().updateRoomInfo(String.valueOf(l),
                                    roomNoObtain.getType(),
                                    roomNoObtain.getCategory(),
                                    roomNoObtain.getAllowSearch(),
                                    roomNoObtain.getAllowJoin());

                            if(roomNoObtain.getRoomMembers() != null && !roomNoObtain.getRoomMembers().isEmpty()){
                                DBManagerRoom.getInstance()
                                        .saveRoomMember(l, topicId, roomNoObtain.getRoomMembers(), new FindCallback<List<RoomMember>>() {
                                            @Override
                                            public void onFinish(List<RoomMember> someList) {
                                                // The count is taken from the server's list, not
                                                // from someList: members with delete flags 0, 0 and
                                                // 1 give count 2, and the listener receives 1.
                                                int count = 0;
                                                for (int i = 0; i < roomNoObtain.getRoomMembers().size(); i++) {
                                                    if (roomNoObtain.getRoomMembers().get(i).getDelete() == 0) {
                                                        count++;
                                                    }
                                                }
                                                if (listener != null) {
                                                    listener.onQueryRoomResult(msgList, someList, (count - 1));
                                                }

                                            }
                                        });
                            }else{
                                if(listener != null){
                                    // An empty member list reports no messages as well as no
                                    // members, unlike the error path, which still passes msgList.
                                    listener.onQueryRoomResult(null,  null, 0);
                                }
                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener != null){
                            listener.onQueryRoomInfo(false, e);
                            listener.onQueryRoomResult(msgList, null, 0);
                        }
                    }

                });

    }
}
