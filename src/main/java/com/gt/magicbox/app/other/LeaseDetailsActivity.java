/*
 * Sets up a detail screen: onCreate inflates activity_lease_details, has ButterKnife fill the
 * three annotated view fields and route taps on bt_cs to onViewClicked, sets the toolbar title,
 * then runs initData.
 */
package com.gt.magicbox.app.other;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.widget.LoadingLayout;
import com.gt.magicbox.widget.WarnDialog;

/**
 * @ClassName LeaseDetailsActivity
 * @Desc 微租赁
 */
@Deprecated
public class LeaseDetailsActivity extends BaseActivity {
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.bt_cs)
    LinearLayout btCs;
    private Unbinder unbinder;
    private WarnDialog warnDialog;
    private final String TEL = "400-000-0000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_details);
        // This has to come after setContentView, because the binding searches the window's decor
        // view and ButterKnife throws when a required id is absent.
        unbinder = ButterKnife.bind(this);
        setToolBarTitle("微租赁");
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
    }

    @OnClick(R.id.bt_cs)
    public void onViewClicked() {
    }

}
