package cn.quaviro.dfchatlib.mimc.common;

import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.StringUtils;

import cn.quaviro.dfchatlib.model.msg.IndustryMsg;
import cn.quaviro.dfchatlib.notice.ConversationUnreadCountBean;
import cn.quaviro.dfchatlib.notice.OfflineNotificationBean;
import cn.quaviro.dfchatlib.util.RxBusChat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gt.baselib.bean.BusAccountsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers of IM system messages (their message is a JSON object).
 */
public final class MsgHelper {
    private MsgHelper() {
    }

    /** Whether the logged-in account sent the message. */
    public static boolean isMine(ChatMsg msg) {
        return msg.getFromAccount() != null && msg.getFromAccount().equals(SpChat.getImAppAccount());
    }

    /** The id of the recalled message ({"msgId": ...}); null when the message has none. */
    public static String msgIdRecall(String message) {
        JSONObject json = parse(message);
        return json == null ? null : json.getString("msgId");
    }

    static JSONObject parse(String message) {
        if (StringUtils.isEmpty(message)) {
            return null;
        }
        try {
            return JSON.parseObject(message);
        } catch (RuntimeException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /** A login elsewhere ({loginType}); null when the message is not one. */
    public static OfflineNotificationBean offline(String message) {
        JSONObject json = parse(message);
        return json == null ? null : JSON.toJavaObject(json, OfflineNotificationBean.class);
    }

    /** The unread count of a notice-read message ({unreadCount}); 0 without one. */
    public static long noticeUnreadCount(String message) {
        JSONObject json = parse(message);
        return json == null ? 0 : json.getLongValue("unreadCount");
    }

    /** The text of a message: {"text": ...}, or the message itself when it is not JSON. */
    public static String parseText(String message) {
        if (StringUtils.isEmpty(message)) {
            return "";
        }
        try {
            JSONObject json = JSON.parseObject(message);
            return json == null || json.getString("text") == null ? "" : json.getString("text");
        } catch (RuntimeException e) {
            return message;
        }
    }

    /** A user changed its profile ({account, nickName, headUrl}): the stored contact follows. */
    public static void userChange(String message) {
        JSONObject json = parse(message);
        if (json == null || json.getString("account") == null) {
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        if (json.containsKey("nickName")) {
            values.put("nickName", json.getString("nickName"));
        }
        if (json.containsKey("headUrl")) {
            values.put("headUrl", json.getString("headUrl"));
        }
        if (values.size() > 0) {
            org.litepal.LitePal.updateAll(cn.quaviro.dfchatlib.db.model.Friend.class, values, "belong = ? and account = ?",
                    SpChat.getImAppAccount(), json.getString("account"));
        }
    }

    /** The ids of read messages ({msgIds: [...]}); empty without any. */
    public static List<String> msgIdList(String message) {
        List<String> ids = new ArrayList<>();
        JSONObject json = parse(message);
        JSONArray array = json == null ? null : json.getJSONArray("msgIds");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                ids.add(array.getString(i));
            }
        }
        return ids;
    }

    /**
     * A message for another business account of the user ({account}): that account's unread
     * total grows by one and the header is told.
     */
    public static void transmit(String message) {
        JSONObject json = parse(message);
        List<BusAccountsBean> accounts = SpChat.getBusAccounts();
        if (json == null || accounts == null) {
            return;
        }
        int total = 0;
        for (BusAccountsBean account : accounts) {
            if (String.valueOf(account.getImId()).equals(json.getString("account"))) {
                account.setTotal(account.getTotal() + 1);
            }
            total += account.getTotal();
        }
        SpChat.setBusAccounts(accounts);
        SpChat.setBusAccountsUnread(total);
        RxBusChat.get().post(new ConversationUnreadCountBean(total));
    }

    /** An industry notification; null when the message is not one. */
    public static IndustryMsg industryMsg(String message) {
        JSONObject json = parse(message);
        return json == null ? null : JSON.toJavaObject(json, IndustryMsg.class);
    }

    /**
     * Whether the notification was caused by this device's own login (its extras name this
     * device, {"eqCode": ...}), which needs no announcement.
     */
    public static boolean isMineDevicesLogin(String fromAccount, String extrasParam) {
        JSONObject json = parse(extrasParam);
        return json != null && json.getString("eqCode") != null && json.getString("eqCode").equals(SpChat.getEqCode());
    }
}
