package cn.quaviro.dfchatlib.ui.activity;

import android.os.Bundle;

import com.gt.magicbox.base.BaseActivity;

/**
 * Search over contacts, groups and chat history.
 * Its own issue fills the screen; this is the smallest screen its callers imply.
 */
public class AppSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSimpleTarget("搜索", "搜索");
    }
}
