/*
 * Detail screen for one ERP module, using a presenter. onCreate reads a serialized ErpBean from
 * the "ErpBean" intent extra and creates a DetailPresenter with this view and that bean. Each
 * onResume calls presenter.start(). initView fills the logo, name, subtitle, version notes and a
 * horizontal strip of screenshots from the same bean.
 */
package com.gt.magicbox.login.erp_select.show_detail;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.v2.ErpBean;
import com.gt.magicbox.widget.expand_textview.ExpandTextView;

public class DetailActivity extends BaseActivity implements DetailContract.View {

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.logoCardView)
    CardView logoCardView;
    @BindView(R.id.appName)
    TextView appName;
    @BindView(R.id.appSubTitle)
    TextView appSubTitle;
    @BindView(R.id.installOrUpdate)
    Button installOrUpdate;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.appUpdateTitle)
    TextView appUpdateTitle;
    @BindView(R.id.updateInfo)
    ExpandTextView updateInfo;
    @BindView(R.id.contentLayout)
    ScrollView contentLayout;
    @BindView(R.id.detailScreenShot)
    RecyclerView detailScreenShot;

    private DetailContract.Presenter presenter;
    private ImageAdapter imageAdapter;
    /**
     * Null when the intent carried no "ErpBean" extra, in which case initView leaves the screen
     * unfilled.
     */
    ErpBean erpBean;


    @Override
    public void setPresenter(DetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must follow setContentView, because ButterKnife looks up the bound views in the inflated
        // activity_detail layout.
        ButterKnife.bind(this);
        erpBean = (ErpBean) getIntent().getSerializableExtra("ErpBean");
        // The presenter object is not kept here. The presenter field is filled only when
        // setPresenter is called, and onResume uses that field without a null check.
        new DetailPresenter(this, erpBean, this);
    }


    @Override
    public void initView() {
        if (erpBean != null) {
            //设置logo图片
            Glide.with(this).load(erpBean.getLogoUrl())
                    .apply(RequestOptions.placeholderOf(R.drawable.app_default_logo))
                    .into(logo);
            if (!TextUtils.isEmpty(erpBean.getModelName())) {
                appName.setText(erpBean.getModelName());
            }
            if (!TextUtils.isEmpty(erpBean.getSubTitle())) {
                appSubTitle.setText(erpBean.getSubTitle());
            }
            // For a version of "2.1" the title reads "V2.1版本更新内容".
            appUpdateTitle.setText("V" + erpBean.getVersion() + "版本更新内容");
            if (!TextUtils.isEmpty(erpBean.getUpdateDescribe())) {
                // Html.fromHtml followed by toString drops the markup, so the expandable view
                // shows only plain text.
                updateInfo.setText(Html.fromHtml(erpBean.getUpdateDescribe()).toString());
            }

            // Screenshots scroll sideways in a single row, and a CustomSnapHelper is attached to
            // the same RecyclerView.
            imageAdapter = new ImageAdapter(erpBean.getPhotoList());
            detailScreenShot.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            detailScreenShot.setAdapter(imageAdapter);
            CustomSnapHelper snapHelper = new CustomSnapHelper();
            snapHelper.attachToRecyclerView(detailScreenShot);
        }
    }



    @Override
    public void showError(int errorCode, String errorMessage) {

    }

    @Override
    public void showNetworkDisconnect() {

    }

    @Override
    public void showLoadingProgress(boolean isShow) {

    }



    @OnClick({R.id.installOrUpdate, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.installOrUpdate:
                break;
            case R.id.delete:
                break;
        }
    }

    @Override
    protected void onResume() {
        // start runs before super.onResume, and it runs every time the screen comes back to the
        // foreground, not only the first time.
        presenter.start();
        super.onResume();
    }
}
