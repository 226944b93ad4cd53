/*
 * Sets up a detail screen: onCreate inflates activity_reservation_details, binds the loadingLayout
 * and imageView fields, sets the toolbar title and runs initData, and onDestroy releases the
 * bindings through the stored Unbinder.
 */
package com.gt.magicbox.app.other;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.widget.LoadingLayout;

/**
 * @ClassName ReservationDetailsActivity
 * @Desc 微预约
 */
@Deprecated
public class ReservationDetailsActivity extends BaseActivity {
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.imageView)
    ImageView imageView;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_details);
        unbinder = ButterKnife.bind(this);
        setToolBarTitle("微预约");
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needs the Unbinder stored in onCreate; it drops the view references the binding set
        // there.
        unbinder.unbind();
    }

    private void initData() {
    }

}
