/*
 * Hosts a CodeScanFragment, created with mode 5 and the H5SwitchScanArgsBean from the launch
 * intent, and acts as its SwitchModeListener. The fragment reports scanned text through onSwitch;
 * the first non-empty text is posted on RxBus as an RxH5ScanCodeBean, and then the activity
 * closes. A back press posts an empty code instead.
 */
package com.gt.magicbox.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.H5SwitchScanArgsBean;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.pay.CodeScanFragment;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;

public class H5SwitchScanActivity extends BaseActivity implements CodeScanFragment.SwitchModeListener {
    @BindView(R.id.container)
    FrameLayout container;

    private CodeScanFragment codeScanFragment;
    private boolean isDecode=false;
    private H5SwitchScanArgsBean h5SwitchScanArgsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_scan);
        h5SwitchScanArgsBean= (H5SwitchScanArgsBean) getIntent().getSerializableExtra("H5SwitchScanArgsBean");
        setToolBarTitle("扫一扫");
        initView();
    }

    private void initView() {
        if (codeScanFragment == null) {
            // The fragment is created and attached only once per activity instance, so later calls
            // reuse it.
            codeScanFragment = CodeScanFragment.newInstance(5,h5SwitchScanArgsBean);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, codeScanFragment).commit();
        }
        getSupportFragmentManager().beginTransaction().show(codeScanFragment);
    }

    @Override
    public void switchMode() {

    }

    /**
     * Only s is used; the isSweep and type values are ignored. isDecode makes sure a single result
     * is posted even if the fragment reports more than once before the activity finishes.
     */
    @Override
    public void onSwitch(boolean isSweep, final String s, String type) {
        if (!TextUtils.isEmpty(s) && !isDecode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxBus.get().post(new RxH5ScanCodeBean(s, 0));
                }
            });
            isDecode = true;
            AppManager.getInstance().finishActivity();
        }

    }

    @Override
    protected void onResume() {
        // Cleared on every resume, so the activity accepts a new code after coming back to the
        // foreground.
        isDecode=false;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // An empty code tells the subscriber that scanning was cancelled.
        RxBus.get().post(new RxH5ScanCodeBean("", 0));
        super.onBackPressed();
    }
}
