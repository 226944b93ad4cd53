package cn.quaviro.dfchatlib.ui.activity;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * Add a friend by account or phone.
 * Its own issue fills the screen; this is the smallest screen its callers imply.
 */
public class AddFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("添加好友", "添加好友");
    }
}
