/*
 * Opens a screen that hosts CouponListFragment, passing the mobilePhone, memberId and type extras
 * from the incoming Intent to it in a Bundle.
 */
package com.gt.magicbox.app.coupon.distribute;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;

/**
 * <p>Title:OnlyCouponListActivity</p>
 * <p>Description:仅显示优惠券</p>
 */

public class OnlyCouponListActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        String mobilePhone = getIntent().getStringExtra("mobilePhone");
        String memberId = getIntent().getStringExtra("memberId");
        // A missing type extra becomes 0.
        int type = getIntent().getIntExtra("type", 0);
        // Runs after setContentView so the container view exists to bind.
        ButterKnife.bind(this);
        Bundle bundle = new Bundle();
        bundle.putString("mobilePhone", mobilePhone);
        bundle.putString("memberId", memberId);
        bundle.putInt("type", type);
        setToolBarTitle("优惠券");
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                CouponListFragment.newInstance(bundle)).commit();
    }
}
