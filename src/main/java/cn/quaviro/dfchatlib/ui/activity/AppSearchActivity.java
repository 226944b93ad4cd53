/*
 * Runs three local searches for each keyword: contacts and groups through LitePal queries on the
 * Friend table scoped to the current IM account, then messages through DBManagerChatMsg. It adds
 * one row per hit in that order. Each row's tap target depends on its kind: a contact opens its
 * profile via JumpHelper, a group opens ChatRoomActivity by topic id, and a message opens its
 * conversation history with account and display name.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.content.Intent;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.DBManagerChatMsg;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.base.ChatListActivity;
import cn.quaviro.dfchatlib.util.JumpHelper;
import cn.quaviro.dfchatlib.util.StringUtils;

import org.litepal.LitePal;

import java.util.List;

/**
 * Searches the chat: the stored contacts (name, remark or account), groups (name) and messages
 * (text). A contact opens its profile, a group its group, a message the history of its
 * conversation.
 */
public class AppSearchActivity extends ChatListActivity {

    @Override
    public void initData() {
        super.initData();
        setChatTitle(getString(R.string.chat_search_hint));
        showSearchBar();
    }

    @Override
    protected void onSearch(String keyword) {
        // Wraps the keyword for SQL LIKE, so "ann" matches "Joanna". The account column is instead
        // compared with = against the raw keyword, so only an exact account matches.
        String like = "%" + keyword + "%";
        // The belong column limits hits to the logged-in IM account's rows. Rows whose relation is
        // RELATION_ROOM are left out here because the next query lists them as groups.
        List<Friend> contacts = LitePal.where("belong = ? and relation != ? and (nickName like ? or remarkName like ? or account = ?)",
                SpChat.getImAppAccount(), String.valueOf(Friend.RELATION_ROOM), like, like, keyword).find(Friend.class);
        for (final Friend friend : contacts) {
            addRow(getString(R.string.search_contact, StringUtils.disPlay(friend.getNickName(), friend.getRemarkName())), new Runnable() {
                @Override
                public void run() {
                    JumpHelper.toInfo(AppSearchActivity.this, false, 1, friend.getRelation(), friend.getAccount());
                }
            });
        }
        // Groups match on roomName only, with the same belong scope and LIKE pattern as the
        // contacts.
        List<Friend> rooms = LitePal.where("belong = ? and relation = ? and roomName like ?",
                SpChat.getImAppAccount(), String.valueOf(Friend.RELATION_ROOM), like).find(Friend.class);
        for (final Friend room : rooms) {
            addRow(getString(R.string.search_room, room.getRoomName()), new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(AppSearchActivity.this, ChatRoomActivity.class)
                            .putExtra(ChatRoomActivity.EXTRA_TOPIC_ID, room.getTopicId()));
                }
            });
        }
        List<ChatMsg> messages = DBManagerChatMsg.getInstance().searchMsg(null, keyword);
        for (final ChatMsg msg : messages) {
            // The display name is worked out once per message and captured by the row, so the
            // history screen receives the same name the row shows.
            final String name = conversationName(msg.getMsgAccount());
            addRow(getString(R.string.search_message, name, messageText(msg)), new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(AppSearchActivity.this, SearchChatHistoryActivity.class)
                            .putExtra("account", msg.getMsgAccount()).putExtra("name", name));
                }
            });
        }
        // This runs after all three lists have been added, so the empty hint appears only when
        // contacts, groups and messages all came back empty.
        showHint(contacts.isEmpty() && rooms.isEmpty() && messages.isEmpty() ? getString(R.string.search_empty) : null);
    }
}
