/*
 * Reads and updates the stored group chats and their members, each query limited by "belong" to
 * the account SpChat.getImAppAccount() gives at call time. Rooms are Friend rows found by room
 * number or topic id; members are RoomMember rows, and a member counts as present only while its
 * deleted column is 0. saveRoomMember writes the server's member list and reads back the present
 * members in one background task. getRoomMemberByTopicIdChat reads that same present set from
 * storage alone.
 */
package cn.quaviro.dfchatlib.db;

import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.sp.SpChat;

import org.litepal.LitePal;

/**
 * The stored group chats (rooms, kept as Friend rows with a room number and topic id).
 */
public class DBManagerRoom {
    /**
     * One shared instance with no fields; all of its state is in the database.
     */
    private static final DBManagerRoom INSTANCE = new DBManagerRoom();

    public static DBManagerRoom getInstance() {
        return INSTANCE;
    }

    /**
     * Null when this account has no stored room with that number.
     */
    public Friend getRoomsByRoomNo(String roomNo) {
        return LitePal.where("belong = ? and roomNo = ?", SpChat.getImAppAccount(), roomNo).findFirst(Friend.class);
    }

    /**
     * Null when this account has no stored room with that topic id.
     */
    public Friend getRoomsByTopicId(String topicId) {
        return LitePal.where("belong = ? and topicId = ?", SpChat.getImAppAccount(), topicId).findFirst(Friend.class);
    }

    /** Marks the member of the room as gone (deleted = flag). */
    public void invalidRoomMemBer(long roomNo, long account, int flag) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("deleted", flag);
        // The numbers go in as strings because LitePal's condition arguments are strings.
        // updateAll only changes rows that exist, so a member that was never stored gets no new
        // row here.
        LitePal.updateAll(cn.quaviro.dfchatlib.db.model.RoomMember.class, values, "belong = ? and roomNo = ? and account = ?",
                SpChat.getImAppAccount(), String.valueOf(roomNo), String.valueOf(account));
    }

    /** The room's present members (in the background; the callback runs on the main thread). */
    public void getRoomMemberByTopicIdChat(String topicId, final cn.quaviro.dfchatlib.db.impl.FindRoomCallback callback) {
        // "0" picks only present members; those flagged 1 by invalidRoomMemBer or by a server save
        // are left out.
        LitePal.where("belong = ? and topicId = ? and deleted = ?", SpChat.getImAppAccount(), topicId, "0")
                .findAsync(cn.quaviro.dfchatlib.db.model.RoomMember.class)
                .listen(new org.litepal.crud.callback.FindMultiCallback<cn.quaviro.dfchatlib.db.model.RoomMember>() {
                    @Override
                    public void onFinish(java.util.List<cn.quaviro.dfchatlib.db.model.RoomMember> list) {
                        // The count is just the list's size, passed alongside for the callback's
                        // convenience.
                        callback.onFinish(list, list.size());
                    }
                });
    }

    /** Whether the user may not speak in the room (1) or may (0). */
    public void updateForbidden(String topicId, int forbidden) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("forbidden", forbidden);
        // Changes every stored Friend row of that topic for this account.
        LitePal.updateAll(Friend.class, values, "belong = ? and topicId = ?", SpChat.getImAppAccount(), topicId);
    }

    /**
     * Stores the room's members from the server (in the background); the callback gets the
     * present ones on the main thread.
     */
    public void saveRoomMember(final long roomNo, final String topicId,
                               final java.util.List<cn.quaviro.netlibrary.http.bean.obtain.RoomNoObtain.RoomMembersBean> members,
                               final org.litepal.crud.callback.FindCallback<java.util.List<cn.quaviro.dfchatlib.db.model.RoomMember>> callback) {
        // The account is read once, on the calling thread, so every row of this save and the query
        // after it use the same belong even if the account changes while the task runs.
        final String belong = SpChat.getImAppAccount();
        new org.litepal.crud.async.FindExecutor<>(new java.util.concurrent.Callable<java.util.List<cn.quaviro.dfchatlib.db.model.RoomMember>>() {
            @Override
            public java.util.List<cn.quaviro.dfchatlib.db.model.RoomMember> call() {
                // Each member is keyed by belong, roomNo and account, so saving the same list
                // again updates rows instead of adding duplicates.
                for (cn.quaviro.netlibrary.http.bean.obtain.RoomNoObtain.RoomMembersBean bean : members) {
                    cn.quaviro.dfchatlib.db.model.RoomMember member = new cn.quaviro.dfchatlib.db.model.RoomMember(belong, roomNo,
                            topicId, bean.getAccount(), bean.getNickName());
                    // The server's delete flag is kept rather than the row being removed, so a
                    // member who left stays stored but is hidden by the query below.
                    member.setDeleted(bean.getDelete());
                    member.saveOrUpdate("belong = ? and roomNo = ? and account = ?", belong, String.valueOf(roomNo), bean.getAccount());
                }
                // Example: the server sends A (delete 0) and B (delete 1); both rows are written
                // and only A comes back.
                return LitePal.where("belong = ? and topicId = ? and deleted = ?", belong, topicId, "0")
                        .find(cn.quaviro.dfchatlib.db.model.RoomMember.class);
            }
        }).listen(callback);
    }
}
