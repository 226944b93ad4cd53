package cn.quaviro.dfchatlib.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.mimc.common.MsgHelper;
import cn.quaviro.dfchatlib.mimc.common.RoomMsgHelper;
import cn.quaviro.dfchatlib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat screen of a title, an optional search bar, a hint line and rows of text, each row with
 * what a tap on it does (layout activity_chat_list).
 */
public abstract class ChatListActivity extends BaseActivity {
    protected EditText etSearch;
    private TextView tvHint;
    private ArrayAdapter<String> adapter;
    private final List<Runnable> actions = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat_list;
    }

    @Override
    public void initView() {
        super.initView();
        etSearch = findViewById(R.id.etSearch);
        tvHint = findViewById(R.id.tvHint);
        ListView list = findViewById(R.id.lvResult);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (actions.get(position) != null) {
                    actions.get(position).run();
                }
            }
        });
    }

    /** Shows the search bar; its button clears the rows and searches the typed text, if any (onSearch). */
    protected void showSearchBar() {
        findViewById(R.id.searchBar).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRows();
                String keyword = etSearch.getText().toString().trim();
                if (!keyword.isEmpty()) {
                    onSearch(keyword);
                }
            }
        });
    }

    protected void onSearch(String keyword) {
    }

    /** The hint line; none hides it. */
    protected void showHint(CharSequence hint) {
        tvHint.setText(hint);
        tvHint.setVisibility(hint == null ? View.GONE : View.VISIBLE);
    }

    /** A stored message as a row: its sender ("我" for the user) and its text. */
    protected String messageText(ChatMsg msg) {
        return (MsgHelper.isMine(msg) ? getString(R.string.chat_me) : RoomMsgHelper.getRoomMembersName(msg))
                + "：" + StringUtils.base64ToStr(msg.getMessage());
    }

    /** The name of the conversation with account: the group's or the contact's name, else the account. */
    protected static String conversationName(String account) {
        Friend friend = DBManagerFriend.getInstance().getFriend(account);
        if (friend == null) {
            return account;
        }
        return friend.getRelation() == Friend.RELATION_ROOM ? friend.getRoomName()
                : StringUtils.disPlay(friend.getNickName(), friend.getRemarkName());
    }

    protected void clearRows() {
        adapter.clear();
        actions.clear();
    }

    /** A row; action (may be null) runs when it is tapped. */
    protected void addRow(String text, Runnable action) {
        actions.add(action);
        adapter.add(text);
    }
}
