/*
 * Scans one code with CameraScanView, posts it on RxBus as an RxH5ScanCodeBean and closes. Launch
 * extras choose the mode: type "1" shows a payment prompt and the supported-payment view. Those
 * payment flags come from the passed OpenPayBean, or from Hawk storage when no bean is given. A
 * back press posts an empty code, so the subscriber is told about cancellation as well as success.
 */
package com.gt.magicbox.app;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.OpenPayBean;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.camera.CameraScanView;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.widget.SupportPayChoseView;
import com.orhanobut.hawk.Hawk;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

public class H5ScanActivity extends BaseActivity {
    @BindView(R.id.tip)
    TextView tip;

    @BindView(R.id.cameraScanView)
    CameraScanView cameraScanView;

    /**
     * Once a code is accepted this turns true and stays true for the activity's life, so extra
     * decode callbacks that arrive before the finish completes are ignored.
     */
    private boolean isDecode = false;
    private String type = "";

    @BindView(R.id.supportTextLayout)
    LinearLayout supportTextLayout;
    @BindView(R.id.supportPayView)
    SupportPayChoseView supportPayView;
    private OpenPayBean openPayBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_scan);
        type = getIntent().getStringExtra("type");
        openPayBean = (OpenPayBean) getIntent().getSerializableExtra("OpenPayBean");
        ButterKnife.bind(this);
        setToolBarTitle("扫码");

        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            tip.setText(Html.fromHtml("请扫描顾客<font color=\"#f04a4a\">付款码</font><font color=\"#ffffff\">进行收款</font>"));
            supportTextLayout.setVisibility(View.VISIBLE);
            supportPayView.setVisibility(View.VISIBLE);
            if (openPayBean == null) {
                // Each Hawk flag defaults to 1 when nothing has been stored under its key.
                supportPayView.initSupportView(Hawk.get("dfpay", 1), Hawk.get("wxpay", 1), Hawk.get("alipay", 1), Hawk.get("yipay", 1));
            } else {
                // The first flag is always 1 here, while the other three come from the bean.
                supportPayView.initSupportView(1, openPayBean.getIsWechatPay(), openPayBean.getIsAliPay(), openPayBean.getIsYiPay());
            }
            setToolBarTitle("支付");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // The decode listener is set again on each resume, because onPause releases the scanner
        // camera.
        cameraScanView.setCodeCallBack(this, new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(final String result) {
                if (!TextUtils.isEmpty(result) && !isDecode) {
                    // Posting is moved to the UI thread because the decode callback may arrive on
                    // a decoder thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.get().post(new RxH5ScanCodeBean(result, 0));
                        }
                    });
                    isDecode = true;
                    AppManager.getInstance().finishActivity();
                }
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (cameraScanView != null) {
            cameraScanView.releaseZxingCamera();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // An empty code with type 0 tells the RxBus subscriber that the scan was cancelled.
        RxBus.get().post(new RxH5ScanCodeBean("", 0));
        super.onBackPressed();
    }
}
