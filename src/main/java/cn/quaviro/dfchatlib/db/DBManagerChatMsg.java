package cn.quaviro.dfchatlib.db;

import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.sp.SpChat;

import org.litepal.LitePal;

/**
 * The stored IM messages of the logged-in account.
 */
public class DBManagerChatMsg {
    private static final DBManagerChatMsg INSTANCE = new DBManagerChatMsg();

    public static DBManagerChatMsg getInstance() {
        return INSTANCE;
    }

    /** The newest message of the one-to-one conversation with account. */
    public ChatMsg getLastMsg(String account) {
        return LitePal.where("belong = ? and msgAccount = ?", SpChat.getImAppAccount(), account)
                .order("timestamp DESC").findFirst(ChatMsg.class);
    }

    /** The newest message of a customer's conversation through that industry and shop. */
    public ChatMsg getLastMsg(String account, String industry, long shopId) {
        return LitePal.where("belong = ? and msgAccount = ? and industry = ? and shopId = ?", SpChat.getImAppAccount(),
                account, industry == null ? "" : industry, String.valueOf(shopId))
                .order("timestamp DESC").findFirst(ChatMsg.class);
    }

    /** The newest message of the group whose topic id is account. */
    public ChatMsg getLastMsgRoom(String account) {
        return LitePal.where("belong = ? and topicId = ?", SpChat.getImAppAccount(), account)
                .order("timestamp DESC").findFirst(ChatMsg.class);
    }

    /** Stores the message for the logged-in account (replacing the stored copy of the same id). */
    public void saveChatMsg(ChatMsg msg) {
        String belong = SpChat.getImAppAccount();
        msg.setBelong(belong);
        if (msg.getMsgId() == null) {
            msg.save();
        } else {
            msg.saveOrUpdate("belong = ? and msgId = ?", belong, msg.getMsgId());
        }
    }

    /** Marks the message as recalled. */
    public void updateMsgRecall(String msgId) {
        if (msgId == null) {
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("recall", 1);
        LitePal.updateAll(ChatMsg.class, values, "belong = ? and msgId = ?", SpChat.getImAppAccount(), msgId);
    }

    /**
     * A member (fromAccount) read group messages ({"msgIds": [...]}): they are marked read when
     * that member is not the sender.
     */
    public void updateRoomUnreadState(String fromAccount, String message) {
        com.alibaba.fastjson.JSONObject json;
        try {
            json = com.alibaba.fastjson.JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        com.alibaba.fastjson.JSONArray ids = json == null ? null : json.getJSONArray("msgIds");
        if (ids == null) {
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("readState", 1);
        for (int i = 0; i < ids.size(); i++) {
            LitePal.updateAll(ChatMsg.class, values, "belong = ? and msgId = ? and fromAccount != ?",
                    SpChat.getImAppAccount(), ids.getString(i), String.valueOf(fromAccount));
        }
    }

    /** The other side read the message (at timestamp). */
    public void updateUnreadState(String msgId, long timestamp) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("readState", 1);
        LitePal.updateAll(ChatMsg.class, values, "belong = ? and msgId = ? and timestamp <= ?", SpChat.getImAppAccount(),
                msgId, String.valueOf(timestamp));
    }

    /** One page (20, newest first) of the group's stored messages. */
    public java.util.List<ChatMsg> getLocalChatMsgRoom(String topicId, int page) {
        return LitePal.where("belong = ? and topicId = ?", SpChat.getImAppAccount(), topicId)
                .order("timestamp DESC").limit(20).offset(page * 20).find(ChatMsg.class);
    }

    /**
     * The stored text messages (TEXT, newest first) of the conversation with account, or of all when
     * it is null, whose text holds keyword.
     */
    public java.util.List<ChatMsg> searchMsg(String account, String keyword) {
        java.util.List<ChatMsg> found = new java.util.ArrayList<>();
        java.util.List<ChatMsg> all = account == null
                ? LitePal.where("belong = ? and bizType = ?", SpChat.getImAppAccount(), "TEXT").order("timestamp DESC").find(ChatMsg.class)
                : LitePal.where("belong = ? and bizType = ? and msgAccount = ?", SpChat.getImAppAccount(), "TEXT", account)
                .order("timestamp DESC").find(ChatMsg.class);
        for (ChatMsg msg : all) {
            if (cn.quaviro.dfchatlib.util.StringUtils.base64ToStr(msg.getMessage()).contains(keyword)) {
                found.add(msg);
            }
        }
        return found;
    }
}
