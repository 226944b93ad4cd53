package cn.quaviro.dfchatlib.ui.activity;

import android.os.Bundle;

import cn.quaviro.dfchatlib.util.JumpHelper;

import com.gt.magicbox.base.BaseActivity;

/**
 * A contact's profile, opened by JumpHelper.toInfo with the contact's account and relation.
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class ChatUserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("详细资料", "账号：" + getIntent().getStringExtra(JumpHelper.EXTRA_INFO_ACCOUNT)
                + "\n关系：" + getIntent().getIntExtra(JumpHelper.EXTRA_INFO_RELATION, 0));
    }
}
