package cn.quaviro.dfchatlib.service.handle;

import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.mimc.common.MsgHelper;
import cn.quaviro.dfchatlib.util.RxBusChat;
import cn.quaviro.dfchatlib.util.StringUtils;

/**
 * Keeps the conversation rows in step with incoming messages and tells the list to refresh
 * (RxBusChat ConversationDataBean events).
 */
public class HandleConversationMsgHelper {
    private static final HandleConversationMsgHelper HELPER = new HandleConversationMsgHelper();
    /** Relation of a group chat. */
    private static final int RELATION_ROOM = 66;

    public static HandleConversationMsgHelper getHelper() {
        return HELPER;
    }

    /** The whole list refreshes in that mode. */
    public void refreshConversation(ConversationDataBean.MODE mode) {
        RxBusChat.get().post(new ConversationDataBean(null, mode));
    }

    /** That row refreshes. */
    public void refreshConversation(ConversationDataBean bean) {
        RxBusChat.get().post(bean);
    }

    /** The conversation was read elsewhere: its unread count goes to 0. */
    public void msgRead(ChatMsg msg) {
        ConversationDataBean bean = DBManagerConversation.getInstance().getConversation(conversationAccount(msg));
        if (bean != null && bean.getUnreadCount() > 0) {
            bean.setUnreadCount(0);
            DBManagerConversation.getInstance().updateData(bean);
            refreshConversation(bean);
        }
    }

    /**
     * An ordinary message: its conversation row (made when missing) takes it as the last message
     * and, when another account sent it, counts it unread.
     */
    public void dealDefaultMsg(ChatMsg msg) {
        String account = conversationAccount(msg);
        if (StringUtils.isEmpty(account)) {
            return;
        }
        ConversationDataBean bean = DBManagerConversation.getInstance().getConversation(account);
        if (bean == null) {
            bean = new ConversationDataBean();
            bean.setAccount(account);
            bean.setRelation(msg.getRelation());
            if (msg.getRelation() == RELATION_ROOM) {
                bean.setTopicId(msg.getTopicId());
            }
        }
        bean.setBizType(msg.getBizType());
        bean.setPayload(msg.getMessage());
        bean.setFromAccount(msg.getFromAccount());
        bean.setTimestamp(String.valueOf(msg.getTimestamp()));
        if (!MsgHelper.isMine(msg)) {
            bean.setUnreadCount(bean.getUnreadCount() + 1);
        }
        DBManagerConversation.getInstance().updateData(bean);
        refreshConversation(bean);
    }

    private static String conversationAccount(ChatMsg msg) {
        return msg.getRelation() == RELATION_ROOM ? msg.getTopicId() : msg.getMsgAccount();
    }
}
