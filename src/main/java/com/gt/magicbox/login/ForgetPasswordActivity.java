/*
 * Hosts ForgetPasswordFragment in a bare container with the toolbar hidden, adding it with a slide
 * animation on first creation.
 */
package com.gt.magicbox.login;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;

    ForgetPasswordFragment forgetPasswordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        goneToolBar();
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate; in that case the field stays null.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment() {
        forgetPasswordFragment = ForgetPasswordFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_in_left)
                .add(R.id.container, forgetPasswordFragment)
                .commit();
    }

}
