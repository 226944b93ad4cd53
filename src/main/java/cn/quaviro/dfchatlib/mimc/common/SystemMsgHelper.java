package cn.quaviro.dfchatlib.mimc.common;

import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.model.msg.RoomNotDisturbNotice;

import com.alibaba.fastjson.JSON;

import org.litepal.crud.callback.FindCallback;

/**
 * Parsers of the IM server's system messages.
 */
public final class SystemMsgHelper {
    private SystemMsgHelper() {
    }

    /**
     * A group's do-not-disturb setting changed ({offlineNotice, roomNo, topicId}): the callback
     * gets the group's conversation with its new disturb mode, or null when there is none.
     */
    public static void roomNotDisturb(String message, final FindCallback<ConversationDataBean> callback) {
        final RoomNotDisturbNotice notice;
        try {
            notice = JSON.parseObject(message, RoomNotDisturbNotice.class);
        } catch (RuntimeException e) {
            callback.onFinish(null);
            return;
        }
        if (notice == null) {
            callback.onFinish(null);
            return;
        }
        DBManagerConversation.getInstance().getConversationAsync(String.valueOf(notice.getTopicId()),
                new FindCallback<ConversationDataBean>() {
                    @Override
                    public void onFinish(ConversationDataBean bean) {
                        if (bean != null) {
                            bean.setDisturbMode(notice.getOfflineNotice());
                        }
                        callback.onFinish(bean);
                    }
                });
    }
}
