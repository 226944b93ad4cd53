/*
 * Lets the user pick one of several accounts linked to a WeChat identity. It reads the openId and
 * a serialized account list from the Intent and shows one row per account with name, account and
 * circular avatar. Tapping a row posts an RxBusWeChatAuthorize event carrying 2, the openId and
 * that row's account, then closes the screen. A missing or empty list leaves the screen blank.
 */
package com.gt.magicbox.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.quaviro.dfchatlib.widget.rv.LQRRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.base.recyclerview.BaseViewHolder;
import com.gt.magicbox.bean.RxBusWeChatAuthorize;
import com.gt.magicbox.bean.login.ThirdLoginAccountBean;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.util.List;

public class AppLoginChooseAccountActivity extends BaseActivity {

    @BindView(R.id.app_login_choose_account_rv)
    LQRRecyclerView appLoginChooseAccountRv;

    /**
     * Read from the "WE_CHAT_OPEN_ID" extra and forwarded unchanged in the posted event.
     */
    private String weChatOpenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_login_choose_account_activity);
        setToolBarTitle("选择要登录的账号");
        initData();
    }

    private void initData() {
        weChatOpenId = getIntent().getStringExtra("WE_CHAT_OPEN_ID");
        // This is an unchecked cast, so the caller must put a List of ThirdLoginAccountBean under
        // "ACCOUNTS_BEANS"; any other list type would fail later, when an element is used.
        final List<ThirdLoginAccountBean> accountsBeans = (List<ThirdLoginAccountBean>) getIntent().getSerializableExtra("ACCOUNTS_BEANS");
        // With a null or empty list no adapter is set, so there is nothing to pick and the user
        // can only leave.
        if(null != accountsBeans && !accountsBeans.isEmpty()){
            BaseRecyclerAdapter<ThirdLoginAccountBean> adapter = new BaseRecyclerAdapter<ThirdLoginAccountBean>(this, accountsBeans) {
                @Override
                public void onBindViewHolder(BaseViewHolder holder, ThirdLoginAccountBean thirdLoginAccountBean, int position) {
                    holder.setText(R.id.app_login_choose_account_name_tv, thirdLoginAccountBean.getName());
                    holder.setText(R.id.app_login_choose_account_tv, thirdLoginAccountBean.getAccount());
                    // Loading through the application context ties the request to the app's
                    // lifetime rather than this activity. The default head drawable is shown while
                    // loading and on failure, and the result is circle-cropped.
                    Glide.with(getApplicationContext())
                            .load(thirdLoginAccountBean.getHeadUrl())
                            .apply(new RequestOptions().error(R.drawable.app_deafult_head_logo).placeholder(R.drawable.app_deafult_head_logo))
                            .apply(RequestOptions.circleCropTransform())
                            .into((ImageView) holder.findView(R.id.app_login_choose_account_head_iv));
                }
                @Override
                public int getLayoutId() {
                    return R.layout.app_login_choose_account_recycle_item;
                }
            };
            appLoginChooseAccountRv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, Object o, int position) {
                    // position indexes the same list handed to the adapter, so the account matches
                    // the tapped row.
                    LogUtils.d("account = " + accountsBeans.get(position).getAccount());
                    // The screen closes right after posting and does not wait for any subscriber
                    // to act on the event.
                    RxBus.get().post(new RxBusWeChatAuthorize(2, weChatOpenId, accountsBeans.get(position).getAccount()));
                    finish();
                }
            });
        }
    }

    /**
     * This adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
