/*
 * Turns answered friend requests carried by chat messages into stored friends. Both public methods
 * parse the message's relation-info JSON through friendOf, mark the result as a friend and save it
 * through DBManagerFriend. dealWithAddFriendResponse then creates or refreshes that account's
 * conversation row from the message and hands it to the callback. saveRequestFriendInfo only
 * reports true or false. The shared instance holds no state.
 */
package cn.quaviro.dfchatlib.ui.session;

import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.ui.session.impl.OnAddFriendResponseCallback;
import cn.quaviro.dfchatlib.util.LogUtils;

import com.alibaba.fastjson.JSON;

import org.litepal.crud.callback.SaveCallback;

/**
 * Friend requests answered: the new friend (the message's relationInfoString) is stored.
 */
public class ConversationListUtils {
    private static final ConversationListUtils INSTANCE = new ConversationListUtils();

    public static ConversationListUtils getInstance() {
        return INSTANCE;
    }

    /** This account accepted a request (on another device): stores the friend. */
    public void saveRequestFriendInfo(ChatMsg msg, SaveCallback callback) {
        Friend friend = friendOf(msg);
        // A message whose JSON fails to parse or has no account reports false and saves nothing.
        if (friend == null) {
            callback.onFinish(false);
            return;
        }
        friend.setRelation(Friend.RELATION_FRIEND);
        DBManagerFriend.getInstance().saveFriend(friend);
        callback.onFinish(true);
    }

    /** The other side accepted: stores the friend and opens its conversation. */
    public void dealWithAddFriendResponse(ChatMsg msg, OnAddFriendResponseCallback callback) {
        Friend friend = friendOf(msg);
        // Unlike saveRequestFriendInfo, a failed parse returns without calling the callback, so
        // the caller gets no row at all.
        if (friend == null) {
            return;
        }
        friend.setRelation(Friend.RELATION_FRIEND);
        DBManagerFriend.getInstance().saveFriend(friend);
        ConversationDataBean conversation = DBManagerConversation.getInstance().getConversation(friend.getAccount());
        // When the account has no row yet, a new one is keyed by it. In both cases the fields
        // below overwrite the row, so it shows the acceptance message as the latest.
        if (conversation == null) {
            conversation = new ConversationDataBean();
            conversation.setAccount(friend.getAccount());
        }
        conversation.setRelation(Friend.RELATION_FRIEND);
        conversation.setBizType(msg.getBizType());
        conversation.setPayload(msg.getMessage());
        conversation.setTimestamp(String.valueOf(msg.getTimestamp()));
        DBManagerConversation.getInstance().updateData(conversation);
        callback.addItem(conversation);
    }

    /**
     * Folds every bad case into null: a parse exception (which is logged), a null parse result, or
     * a friend without an account. Callers then need only one null check.
     */
    private static Friend friendOf(ChatMsg msg) {
        try {
            Friend friend = JSON.parseObject(msg.getRelationInfoString(), Friend.class);
            return friend == null || friend.getAccount() == null ? null : friend;
        } catch (RuntimeException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
