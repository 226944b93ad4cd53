package cn.quaviro.dfchatlib.mimc.common;

import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.netlibrary.http.bean.obtain.kf.ReceptionObtain;

import com.alibaba.fastjson.JSON;

/**
 * Customer-service message parsers.
 */
public final class KeFuMsgHelper {
    private KeFuMsgHelper() {
    }

    /** The counters of a reception/line-up/pass-on message (JSON); null when it is not one. */
    public static ReceptionObtain reception(String message) {
        if (StringUtils.isEmpty(message)) {
            return null;
        }
        try {
            return JSON.parseObject(message, ReceptionObtain.class);
        } catch (RuntimeException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * A customer-service account was removed ({account}): true when this account stays customer
     * service (another account was removed).
     */
    public static boolean keFuDelete(String message) {
        com.alibaba.fastjson.JSONObject json = parse(message);
        return json != null && json.getString("account") != null
                && !json.getString("account").equals(cn.quaviro.dfchatlib.sp.SpChat.getImAppAccount());
    }

    /** A customer's data ({account, nickName, headUrl, industry, shopId}): stored as a customer. */
    public static void keFuCustomerInfo(cn.quaviro.dfchatlib.db.model.ChatMsg msg) {
        com.alibaba.fastjson.JSONObject json = parse(msg.getMessage());
        if (json == null || json.getString("account") == null) {
            return;
        }
        cn.quaviro.netlibrary.http.bean.contact.CustomersBean bean = new com.google.gson.Gson().fromJson(json.toJSONString(),
                cn.quaviro.netlibrary.http.bean.contact.CustomersBean.class);
        cn.quaviro.dfchatlib.db.DBManagerFriend.getInstance().saveFriend(new cn.quaviro.dfchatlib.db.model.Friend(bean));
    }

    /** A fan's time-out; null when the message is not one. */
    public static cn.quaviro.dfchatlib.model.msg.KFFansOverTime fansOverTime(String message) {
        com.alibaba.fastjson.JSONObject json = parse(message);
        return json == null ? null : JSON.toJavaObject(json, cn.quaviro.dfchatlib.model.msg.KFFansOverTime.class);
    }

    private static com.alibaba.fastjson.JSONObject parse(String message) {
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
}
