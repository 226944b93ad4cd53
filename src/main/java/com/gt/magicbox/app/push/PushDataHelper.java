package com.gt.magicbox.app.push;

import com.gt.magicbox.bean.ParentPushMessageBean;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

/**
 * Push data kept in Hawk between messages: which industry (projectTag) each pushed message id
 * belongs to, the latest message of each industry with its unread count, and the shop each ERP
 * page works in.
 */
public class PushDataHelper {
    private static final String MSG_ID_MAP = "PushMsgIdMap";
    private static final String MESSAGE_MAP = "PushMessageBeanMap";
    private static final String ERP_INNER_SHOP_ID_MAP = "ErpInnerShopIdMap";

    /**
     * The shop lists the ERP pages offer for switching; they belong to the logged-in account.
     */
    public static void deleteAllShopList() {
        Hawk.delete("ShopListErp");
        Hawk.delete("ShopList");
    }

    public static synchronized void setMsgIdMap(String msgId, int projectTag) {
        if (msgId == null) {
            return;
        }
        HashMap<String, Integer> map = Hawk.get(MSG_ID_MAP, new HashMap<String, Integer>());
        map.put(msgId, projectTag);
        Hawk.put(MSG_ID_MAP, map);
    }

    /** The industry of a pushed message, or -1 when the message is unknown. */
    public static synchronized int getMsgIdMap(String msgId) {
        HashMap<String, Integer> map = Hawk.get(MSG_ID_MAP, new HashMap<String, Integer>());
        Integer projectTag = msgId == null ? null : map.get(msgId);
        return projectTag == null ? -1 : projectTag;
    }

    /** A new message of the industry: it becomes the latest, one more unread than before. */
    public static synchronized void setNewPushMessageBeanMap(int projectTag, ParentPushMessageBean bean) {
        HashMap<Integer, ParentPushMessageBean> map = messages();
        ParentPushMessageBean previous = map.get(projectTag);
        bean.setUnreadCount((previous == null ? 0 : previous.getUnreadCount()) + 1);
        map.put(projectTag, bean);
        Hawk.put(MESSAGE_MAP, map);
    }

    public static synchronized ParentPushMessageBean getParentPushMessageBean(int projectTag) {
        return messages().get(projectTag);
    }

    /** Replaces the kept latest message of the industry (e.g. with its unread count reset). */
    public static synchronized void changePushMessageBean(int projectTag, ParentPushMessageBean bean) {
        HashMap<Integer, ParentPushMessageBean> map = messages();
        map.put(projectTag, bean);
        Hawk.put(MESSAGE_MAP, map);
    }

    private static HashMap<Integer, ParentPushMessageBean> messages() {
        return Hawk.get(MESSAGE_MAP, new HashMap<Integer, ParentPushMessageBean>());
    }

    /** The shop chosen inside an ERP's pages, or -1 when none was chosen there. */
    public static synchronized long getErpInnerShopIdMap(long erpId) {
        HashMap<Long, Long> map = Hawk.get(ERP_INNER_SHOP_ID_MAP, new HashMap<Long, Long>());
        Long shopId = map.get(erpId);
        return shopId == null ? -1 : shopId;
    }
}
