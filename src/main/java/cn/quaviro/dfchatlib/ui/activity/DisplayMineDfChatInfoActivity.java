package cn.quaviro.dfchatlib.ui.activity;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * The chat profile, opened from the account screen; info_type_key 1 shows the inside (staff)
 * profile.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class DisplayMineDfChatInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        text.append(getIntent().getIntExtra("info_type_key", 0) == 1 ? "内部资料" : "个人资料");
        text.append("\n号码：").append(cn.quaviro.dfchatlib.sp.SpChat.getImAppAccount());
        showSimpleTarget("个人资料", text);
    }
}
