package cn.quaviro.dfchatlib.ui.activity;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * Search in the chat history with one contact (extras "account", "name", "head_url").
 * Its own issue fills the screen; this is the smallest screen its callers' extras imply.
 */
public class SearchChatHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        showSimpleTarget("查找聊天记录", "与 " + (name == null ? "" : name) + " 的聊天记录\n账号："
                + getIntent().getStringExtra("account"));
    }
}
