package cn.quaviro.dfchatlib.db;

import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.sp.SpChat;

import org.litepal.LitePal;

/**
 * The stored contacts of the logged-in IM account.
 */
public class DBManagerFriend {
    private static final DBManagerFriend INSTANCE = new DBManagerFriend();

    public static DBManagerFriend getInstance() {
        return INSTANCE;
    }

    /** Removes the account's contacts of that relation (1 friends, 3 customers). */
    public void deleteFriend(int relation) {
        LitePal.deleteAll(Friend.class, "belong = ? and relation = ?", SpChat.getImAppAccount(), String.valueOf(relation));
    }

    /** Stores the contact for the logged-in account, replacing its stored row. */
    public void saveFriend(Friend friend) {
        String belong = SpChat.getImAppAccount();
        friend.setBelong(belong);
        friend.saveOrUpdate("belong = ? and account = ?", belong, friend.getAccount());
    }

    public Friend getFriend(String account) {
        return LitePal.where("belong = ? and account = ?", SpChat.getImAppAccount(), account).findFirst(Friend.class);
    }

    /** Renames the stored room. */
    public void updateRoomName(String roomNo, String roomName) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("roomName", roomName);
        LitePal.updateAll(Friend.class, values, "belong = ? and roomNo = ?", SpChat.getImAppAccount(), roomNo);
    }

    /** Finds the contact in the background; the callback runs on the main thread. */
    public void getFriendSync(String account, org.litepal.crud.callback.FindCallback<Friend> callback) {
        LitePal.where("belong = ? and account = ?", SpChat.getImAppAccount(), account).findFirstAsync(Friend.class).listen(callback);
    }

    /** Stores the contact in the background. */
    public void saveFriendAsync(Friend friend) {
        String belong = SpChat.getImAppAccount();
        friend.setBelong(belong);
        friend.saveOrUpdateAsync("belong = ? and account = ?", belong, friend.getAccount()).listen(null);
    }

    public void deleteFriendAsync(String account) {
        LitePal.deleteAllAsync(Friend.class, "belong = ? and account = ?", SpChat.getImAppAccount(), account).listen(null);
    }

    /** A customer's chat moved to this customer-service account: its shop, industry and channel. */
    public void updateKeFuAsync(final String account, final long shopId, final String industry, final int channel) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("shopId", shopId);
        values.put("industry", industry);
        values.put("channel", channel);
        final android.content.ContentValues update = values;
        cn.quaviro.dfchatlib.util.ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                LitePal.updateAll(Friend.class, update, "belong = ? and account = ?", SpChat.getImAppAccount(), account);
            }
        });
    }

    /** The room's settings from the server. */
    public void updateRoomInfo(String roomNo, int type, int category, int allowSearch, int allowJoin) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("roomType", type);
        values.put("category", category);
        values.put("allowSearch", allowSearch);
        values.put("allowJoin", allowJoin);
        LitePal.updateAll(Friend.class, values, "belong = ? and roomNo = ?", SpChat.getImAppAccount(), roomNo);
    }

    /** Stores the room (in the background); the callback runs on the main thread. */
    public void saveFriendRoomAsync(Friend room, org.litepal.crud.callback.SaveCallback callback) {
        String belong = SpChat.getImAppAccount();
        room.setBelong(belong);
        room.saveOrUpdateAsync("belong = ? and account = ?", belong, room.getAccount()).listen(callback);
    }
}
