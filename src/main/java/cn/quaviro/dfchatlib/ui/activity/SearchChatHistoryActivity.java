package cn.quaviro.dfchatlib.ui.activity;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.DBManagerChatMsg;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.ui.base.ChatListActivity;

import java.util.List;

/**
 * Searches the stored messages of the conversation with one contact or group (extras "account",
 * "name", "head_url") for the typed text, newest first.
 */
public class SearchChatHistoryActivity extends ChatListActivity {
    private String account;

    @Override
    public void initData() {
        super.initData();
        account = getIntent().getStringExtra("account");
        setChatTitle(getString(R.string.chat_details_find));
        showHint(getIntent().getStringExtra("name"));
        showSearchBar();
    }

    @Override
    protected void onSearch(String keyword) {
        List<ChatMsg> found = DBManagerChatMsg.getInstance().searchMsg(account, keyword);
        for (ChatMsg msg : found) {
            addRow(messageText(msg), null);
        }
        showHint(found.isEmpty() ? getString(R.string.search_empty) : getIntent().getStringExtra("name"));
    }
}
