/*
 * Builds a profile for the account passed by JumpHelper. A stored Friend supplies name, avatar,
 * nickname, remark and relation; without one, the relation extra is used and an add-friend action
 * is offered. The account is then looked up through UserInfoModel, and the phone is appended to
 * the same StringBuilder. Name and avatar are taken from the server only for accounts that are not
 * stored contacts.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.view.View;
import android.widget.Toast;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.ui.base.ChatInfoActivity;
import cn.quaviro.dfchatlib.ui.model.UserInfoModel;
import cn.quaviro.dfchatlib.util.JumpHelper;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.netlibrary.http.bean.obtain.UserInfoObtain;

import java.util.List;

/**
 * A contact's profile, opened by JumpHelper.toInfo with its account and relation: the stored
 * contact and what the IM server holds for the account; someone not yet a contact can be asked to
 * be a friend.
 */
public class ChatUserInfoActivity extends ChatInfoActivity {
    private final UserInfoModel model = new UserInfoModel();

    @Override
    public void initData() {
        super.initData();
        setChatTitle(getString(R.string.chat_user_info));
        final String account = getIntent().getStringExtra(JumpHelper.EXTRA_INFO_ACCOUNT);
        final Friend friend = DBManagerFriend.getInstance().getFriend(account);
        // A stored contact's relation wins over the intent extra, and the extra defaults to 0 when
        // absent.
        int relation = friend == null ? getIntent().getIntExtra(JumpHelper.EXTRA_INFO_RELATION, 0) : friend.getRelation();
        final StringBuilder info = new StringBuilder(getString(R.string.chat_info_account, account));
        if (friend != null) {
            // A defaultHeader of 1 passes an empty avatar URL instead of the stored one.
            showPerson(StringUtils.disPlay(friend.getNickName(), friend.getRemarkName()),
                    friend.getDefaultHeader() == 1 ? "" : friend.getHeadUrl());
            info.append('\n').append(getString(R.string.chat_info_nick_name, friend.getNickName()));
            if (!StringUtils.isEmpty(friend.getRemarkName())) {
                info.append('\n').append(getString(R.string.chat_info_remark, friend.getRemarkName()));
            }
        }
        // Any relation other than RELATION_FRIEND or RELATION_CUSTOMER is labelled stranger.
        info.append('\n').append(getString(R.string.chat_info_relation, getString(relation == Friend.RELATION_FRIEND
                ? R.string.chat_relation_friend : relation == Friend.RELATION_CUSTOMER ? R.string.chat_relation_customer
                : R.string.chat_relation_stranger)));
        tvInfo.setText(info);
        if (friend == null) {
            showAction(R.string.add_friend, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows only when UserInfoModel runs the callback.
                    model.addFriend(account, new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ChatUserInfoActivity.this, R.string.add_friend_sent, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        // The info builder is kept and appended to, so the phone line follows the lines built
        // above. A stored contact keeps its local name and avatar, and an empty result changes
        // nothing.
        model.search(account, new UserInfoModel.OnUsers() {
            @Override
            public void onUsers(List<UserInfoObtain> users) {
                if (users.isEmpty()) {
                    return;
                }
                if (friend == null) {
                    showPerson(users.get(0).getNickName(), users.get(0).getHeadUrl());
                }
                tvInfo.setText(info.append('\n').append(getString(R.string.chat_info_phone, users.get(0).getPhone())));
            }
        });
    }
}
