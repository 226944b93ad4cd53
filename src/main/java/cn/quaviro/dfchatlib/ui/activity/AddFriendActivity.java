/*
 * Searches IM users by keyword through UserInfoModel and lists each result as a tappable row
 * labelled with nickname and account. Tapping a row asks UserInfoModel to send that account a
 * friend request, and a toast follows once the model runs the callback. The search bar set up in
 * initData drives onSearch, and each new result set replaces the rows of the previous one.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.widget.Toast;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.ui.base.ChatListActivity;
import cn.quaviro.dfchatlib.ui.model.UserInfoModel;
import cn.quaviro.netlibrary.http.bean.obtain.UserInfoObtain;

import java.util.List;

/**
 * Finds IM users by account or phone on the IM server; a tap on one sends it a friend request,
 * whose answer arrives as an IM message (HandleMessage, ADD_FRIEND_RESPONSE).
 */
public class AddFriendActivity extends ChatListActivity {
    private final UserInfoModel model = new UserInfoModel();

    @Override
    public void initData() {
        super.initData();
        setChatTitle(getString(R.string.add_friend));
        showSearchBar();
        etSearch.setHint(R.string.add_friend_hint);
    }

    @Override
    protected void onSearch(String keyword) {
        model.search(keyword, new UserInfoModel.OnUsers() {
            @Override
            public void onUsers(List<UserInfoObtain> users) {
                // Rows are cleared first so a second search does not append to the first. An empty
                // result shows the empty-search hint; otherwise the hint gets null.
                clearRows();
                showHint(users.isEmpty() ? getString(R.string.search_empty) : null);
                for (final UserInfoObtain user : users) {
                    addRow(getString(R.string.add_friend_user, user.getNickName(), user.getAccount()), new Runnable() {
                        @Override
                        public void run() {
                            model.addFriend(user.getAccount(), new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AddFriendActivity.this, R.string.add_friend_sent, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
