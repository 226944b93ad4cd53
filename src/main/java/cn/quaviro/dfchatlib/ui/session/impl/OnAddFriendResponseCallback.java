package cn.quaviro.dfchatlib.ui.session.impl;

import cn.quaviro.dfchatlib.db.model.ConversationDataBean;

/**
 * Gets the conversation row of a new friend.
 */
public interface OnAddFriendResponseCallback {
    void addItem(ConversationDataBean conversation);
}
