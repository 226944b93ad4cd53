/*
 * Lets the user switch bottom-navigation tabs on or off and stores the choices with Hawk. initData
 * decides which rows are visible, then reads the saved flags on a pool thread and posts them back
 * to the UI thread. The toolbar finish button writes the CRM, chat and order-center flags under
 * the same keys, posts an RxBusShowTabBean and closes the screen. The work-bench and me rows are
 * made visible, but their state is neither read nor saved here.
 */
package com.gt.magicbox.app.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quaviro.dfchatlib.util.ThreadUtil;
import cn.quaviro.dfchatlib.widget.HorizontalViewLine;

import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.RxBusShowTabBean;
import com.gt.magicbox.utils.RxBus;
import com.orhanobut.hawk.Hawk;

public class AppBottomNavigationSettingsActivity extends BaseActivity {

    @BindView(R.id.app_bottom_navigation_settings_crm)
    HorizontalViewLine appBottomNavigationSettingsCrm;
    @BindView(R.id.app_bottom_navigation_settings_chat)
    HorizontalViewLine appBottomNavigationSettingsChat;
    @BindView(R.id.app_bottom_navigation_settings_order_center)
    HorizontalViewLine appBottomNavigationSettingsOrderCenter;
    @BindView(R.id.app_bottom_navigation_settings_work_bench)
    HorizontalViewLine appBottomNavigationSettingsWorkBench;
    @BindView(R.id.app_bottom_navigation_settings_me)
    HorizontalViewLine appBottomNavigationSettingsMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bottom_navigation_settings_activity);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Saving is tied to the toolbar finish button: the checked state of each row is copied into
     * Hawk before the screen closes.
     */
    private void initView() {
        setToolBarTitle("底部导航设置");
        toolbar_finish.setVisibility(View.VISIBLE);
        toolbar_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean openBottomNavigationCrm = appBottomNavigationSettingsCrm.isCheck();
                boolean openBottomNavigationChat = appBottomNavigationSettingsChat.isCheck();
                boolean openBottomNavigationOrderCenter = appBottomNavigationSettingsOrderCenter.isCheck();
                // These key strings must match the ones read in initData; if they differ, each
                // flag falls back to its default of true when read.
                Hawk.put("openBottomNavigationCrm", openBottomNavigationCrm);
                Hawk.put("openBottomNavigationChat", openBottomNavigationChat);
                Hawk.put("openBottomNavigationOrderCenter", openBottomNavigationOrderCenter);
                // Posted after all three writes, so the new flags are already stored when the
                // event goes out.
                RxBus.get().post(new RxBusShowTabBean(false, true));
                finish();
            }
        });
    }

    private void initData() {
        // The CRM row is hidden when the configured product equals the fourth entry of
        // BaseConstant.PRODUCTS, and shown for any other product.
        if (!Constant.product.equals(BaseConstant.PRODUCTS[3])) {
            appBottomNavigationSettingsCrm.setVisibility(View.VISIBLE);
        } else {
            appBottomNavigationSettingsCrm.setVisibility(View.GONE);
        }
        appBottomNavigationSettingsChat.setVisibility(View.VISIBLE);
        // On the DfChat branch the chat row label comes from the chat_name string resource;
        // otherwise it is a fixed Chinese label.
        appBottomNavigationSettingsChat.setLeftText(BaseConstant.isDfChatBranch()
                ? getString(R.string.chat_name)
                : "消息");
        appBottomNavigationSettingsOrderCenter.setVisibility(View.VISIBLE);
        appBottomNavigationSettingsWorkBench.setVisibility(View.VISIBLE);
        appBottomNavigationSettingsMe.setVisibility(View.VISIBLE);
        // The Hawk reads run on a pool thread, and the views are changed only inside the
        // runOnUiThread block, because Android views must be updated on the main thread.
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // A missing key defaults to true, so on first use all three rows start checked.
                final boolean openBottomNavigationCrm = Hawk.get("openBottomNavigationCrm", true);
                final boolean openBottomNavigationChat = Hawk.get("openBottomNavigationChat", true);
                final boolean openBottomNavigationOrderCenter = Hawk.get("openBottomNavigationOrderCenter", true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appBottomNavigationSettingsCrm.setCheck(openBottomNavigationCrm);
                        appBottomNavigationSettingsChat.setCheck(openBottomNavigationChat);
                        appBottomNavigationSettingsOrderCenter.setCheck(openBottomNavigationOrderCenter);
                    }
                });
            }
        });
    }
}
