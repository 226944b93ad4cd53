/*
 * Shows the own IM profile from SpChat's cached name and avatar, then replaces it with the server
 * record found by UserInfoModel and writes that record back into SpChat. The intent's
 * info_type_key chooses the text: 1 shows phone and shops, and any other value shows account and
 * nickname. The future-target action appears only when Hawk holds a FutureTarget under that key.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.base.ChatInfoActivity;
import cn.quaviro.dfchatlib.ui.model.UserInfoModel;
import cn.quaviro.netlibrary.http.bean.obtain.UserInfoObtain;

import com.gt.baselib.bean.FutureTarget;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * The own chat profile, opened from the account screen: what others see (account, name), or with
 * info_type_key 1 the inside one (phone, shops). Both open the "future me" the login stored.
 */
public class DisplayMineDfChatInfoActivity extends ChatInfoActivity {

    @Override
    public void initData() {
        super.initData();
        // Any value other than 1, including a missing extra (which defaults to 0), gives the
        // public view.
        final boolean inside = getIntent().getIntExtra("info_type_key", 0) == 1;
        setChatTitle(getString(inside ? R.string.account_chat_inside_info : R.string.account_chat_info));
        showPerson(SpChat.getAccountName(), SpChat.getAccountHeadUrl());
        final FutureTarget target = Hawk.get("FutureTarget", null);
        if (target != null) {
            showAction(R.string.chat_future_target, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DisplayMineDfChatInfoActivity.this, ChatMyFutureTargetActivity.class)
                            .putExtra("chat_future_target", target));
                }
            });
        }
        new UserInfoModel().search(SpChat.getImAppAccount(), new UserInfoModel.OnUsers() {
            @Override
            public void onUsers(List<UserInfoObtain> users) {
                if (users.isEmpty()) {
                    return;
                }
                UserInfoObtain me = users.get(0);
                // Saving the server's name and avatar to SpChat lets later screens that read
                // SpChat, such as the QR code screen, start from the fresh values.
                SpChat.setAccountName(me.getNickName());
                SpChat.setAccountHeadUrl(me.getHeadUrl());
                showPerson(me.getNickName(), me.getHeadUrl());
                // Shops are joined with the Chinese list comma, so two shops A and B give "A、B".
                tvInfo.setText(inside
                        ? getString(R.string.chat_info_phone, me.getPhone()) + "\n"
                        + getString(R.string.chat_info_shops, TextUtils.join("、", me.getShops()))
                        : getString(R.string.chat_info_account, me.getAccount()) + "\n"
                        + getString(R.string.chat_info_nick_name, me.getNickName()));
            }
        });
    }
}
