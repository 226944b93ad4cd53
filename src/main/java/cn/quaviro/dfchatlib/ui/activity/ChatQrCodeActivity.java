/*
 * Shows the logged-in IM account as a 480×480 borderless QR code with the cached name and avatar
 * from SpChat. It then asks UserInfoModel for the server's record of the same account and, if one
 * comes back, redraws the name and avatar from its first entry.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.view.View;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.base.ChatInfoActivity;
import cn.quaviro.dfchatlib.ui.model.UserInfoModel;
import cn.quaviro.netlibrary.http.bean.obtain.UserInfoObtain;

import com.gt.magicbox.utils.qr_code_util.QrCodeUtils;

import java.util.List;

/**
 * The chat account's QR code (its IM account), opened from the account screen, with the name and
 * avatar the IM server holds for it.
 */
public class ChatQrCodeActivity extends ChatInfoActivity {

    @Override
    public void initData() {
        super.initData();
        setChatTitle(getString(R.string.chat_qr_code));
        String account = SpChat.getImAppAccount();
        showPerson(SpChat.getAccountName(), SpChat.getAccountHeadUrl());
        tvInfo.setText(getString(R.string.chat_info_account, account) + "\n" + getString(R.string.chat_qr_code_tip));
        ivQrCode.setImageBitmap(QrCodeUtils.create2DCodeNoWhiteBorder(account, 480, 480));
        ivQrCode.setVisibility(View.VISIBLE);
        // The cached profile is shown first so the screen is filled while the lookup runs. An
        // empty result leaves the cached values in place.
        new UserInfoModel().search(account, new UserInfoModel.OnUsers() {
            @Override
            public void onUsers(List<UserInfoObtain> users) {
                if (!users.isEmpty()) {
                    showPerson(users.get(0).getNickName(), users.get(0).getHeadUrl());
                }
            }
        });
    }
}
