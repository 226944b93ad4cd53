/*
 * Hosts SmsLoginFragment in a plain container layout with the toolbar hidden.
 */
package com.gt.magicbox.login;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * 短信登录
 */
public class SmsLoginActivity extends BaseActivity
{

    @BindView(R.id.container)
    FrameLayout container;
    SmsLoginFragment smsLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        //gone ToolBar
        goneToolBar();

        initFragment();
    }

    private void initFragment()
    {
        // When the activity is recreated, the fragment manager has already restored a fragment
        // into the container, so a new one is added only if none is found, which avoids two
        // stacked copies.
        smsLoginFragment = (SmsLoginFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (smsLoginFragment != null)
        {
            return;
        }
        smsLoginFragment = SmsLoginFragment.newInstance();

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right,R.anim.slide_in_left)
                .add(R.id.container,smsLoginFragment)
                .commit();
    }
}
