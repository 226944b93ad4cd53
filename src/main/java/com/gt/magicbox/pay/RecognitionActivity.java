/*
 * Looks up a member by a number that is either typed on a custom on-screen keyboard or read by the
 * embedded CodeScanFragment. Both paths end in cardInfo, which signs a request built from busId
 * and the number, then sends it. On success, the "type" extra decides where to go: the member
 * checkout screen with the order amount, or the member's info screen. A toolbar popup offers
 * adding a member, consumption history and a statistics web page. An RxBus event clears the typed
 * number.
 */
package com.gt.magicbox.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.member.MemberVerActivity;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.bean.UpdateRecognitionBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.member.AddMemberActivity;
import com.gt.magicbox.member.MemberConsumeActivity;
import com.gt.magicbox.member.MemberInfoActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.SpannableStringUtils;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.ConvertUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.ScreenUtils;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.gt.magicbox.widget.NfcDialog;
import com.orhanobut.hawk.Hawk;
import com.yzq.keyboard.KhKeyboardView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.TreeMap;

/**
 * The scan fragment calls back through SwitchModeListener, with onSwitch for a scan result and
 * switchMode to go back to typed entry.
 */
public class RecognitionActivity extends BaseActivity implements CodeScanFragment.SwitchModeListener {
    private final static String TAG = RecognitionActivity.class.getSimpleName();
    /**
     * Values of the "type" extra. After a successful lookup 2, 3 and 10 lead on to the member
     * checkout; 4 or any other value opens the member's card.
     */
    public static final int TYPE_MEMBER_PAY = 2;//会员支付
    public static final int TYPE_COUPON_VERIFICATION = 3;
    public static final int TYPE_MEMBER_RECHARGE = 4;//会员充值
    public static final int TYPE_PAY_FROM_MEMBER = 10;
    @BindView(R.id.comsume_toolbar_back)
    ImageView comsumeToolbarBack;
    @BindView(R.id.coupon_toolbar_title)
    TextView couponToolbarTitle;
    @BindView(R.id.toolbar_member_add)
    ImageView toolbarMemberAdd;
    @BindView(R.id.inputEditText)
    EditText inputEditText;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.scanCodeButtonLayout)
    RelativeLayout scanCodeButtonLayout;
    @BindView(R.id.nfcButtonLayout)
    RelativeLayout nfcButtonLayout;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.base_toolbar)
    RelativeLayout baseToolbar;
    @BindView(R.id.buttonLayout)
    LinearLayout buttonLayout;
    @BindView(R.id.switchScanCode)
    RelativeLayout switchScanCode;
    @BindView(R.id.switchNFC)
    RelativeLayout switchNFC;
    private byte[] keyData;  //卡片秘钥
    public boolean isShowScan = false;
    private CustomPopWindow mCustomPopWindow;
    private CodeScanFragment codeScanFragment;
    /**
     * Set when a scan result starts a lookup so that further scans are ignored. It is cleared when
     * the lookup ends or cannot be sent, and the typed-number path neither checks nor sets it.
     */
    public boolean isRequestingData;
    private int type;//使用该页面的类型  会员支付。。
    private static int keyType = 0;
    private double orderMoney;
    private NfcDialog nfcDialog;
    private LoadingProgressDialog loadingProgressDialog;
    private int sector = 0;             //扇区
    private Disposable updateDisposable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition);
        ButterKnife.bind(this);
        goneToolBar();
        initView();
    }

    /**
     * Set to true when the NFC dialog is dismissed and reset to false when the NFC switch is
     * tapped.
     */
    private boolean isUserCancelReadCard = false;

    private void initView() {
        // Any dismissal of the NFC dialog counts as the user cancelling the card read.
        nfcDialog = new NfcDialog(this, R.style.HttpRequestDialogStyle);
        nfcDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isUserCancelReadCard = true;
            }
        });
        Intent intent = this.getIntent();
        // With no "type" extra, type is 0, which reaches the default branch in cardInfo and opens
        // MemberInfoActivity; a missing orderMoney becomes 0.
        type = intent.getIntExtra("type", 0);
        orderMoney = intent.getDoubleExtra("orderMoney", 0);
        couponToolbarTitle.setText("会员");
        // The NFC switch is shown only when Constant.product equals the fourth entry of
        // BaseConstant.PRODUCTS. Otherwise the NFC layout is hidden and the scan switch is resized
        // to 120 by 40 dp and centred horizontally.
        if (!Constant.product.equals(BaseConstant.PRODUCTS[3])) {
            nfcButtonLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(120), ConvertUtils.dp2px(40));
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            switchScanCode.setLayoutParams(param);
        } else {
            switchNFC.setVisibility(View.VISIBLE);
        }
        // The fragment is created and placed into container only once per instance; switchMode
        // later assumes codeScanFragment is not null.
        if (codeScanFragment == null) {
            codeScanFragment = CodeScanFragment.newInstance(1);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, codeScanFragment).commit();
        }
        SpannableStringUtils.setEditTextHintSize(inputEditText, "请输入会员卡/手机号", 16);
        // Returning false lets the EditText go on handling the touch itself, for example placing
        // the cursor, after the custom keyboard is shown.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyBoardDialogUtils.show(inputEditText);
                return false;
            }
        });
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        // The keyboard is shown from a posted task, so the first show happens after the current
        // message, once main is attached.
        main.post(new Runnable() {
            @Override
            public void run() {
                mKeyBoardDialogUtils.show(inputEditText);
            }
        });
        // The keyboard's complete key runs the same confirm as the confirm button; the other
        // keyboard callbacks do nothing.
        mKeyBoardDialogUtils.setOnActionListener(new KhKeyboardView.OnActionListener() {
            @Override
            public void onComplete() {
                confirm();
            }

            @Override
            public void onBackspace() {

            }

            @Override
            public void onKeyboardShow(int w, int h) {

            }

            @Override
            public void onKeyboardDismiss(int w, int h) {

            }

            @Override
            public void onClearAll() {

            }
        });
        //收到更新事件后清空输入框
        updateDisposable = RxBus.get().toObservable(UpdateRecognitionBean.class).subscribe(new Consumer<UpdateRecognitionBean>() {
            @Override
            public void accept(UpdateRecognitionBean updateRecognitionBean) throws Exception {
                // The subscription lives until onDestroy disposes it, so the null check guards an
                // event that arrives while the field is unset.
                if (inputEditText != null)
                    inputEditText.getEditableText().clear();
            }
        });
    }

    @OnClick({R.id.comsume_toolbar_back, R.id.toolbar_member_add, R.id.confirm, R.id.switchScanCode, R.id.switchNFC})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.comsume_toolbar_back:
                finish();
                break;
            case R.id.toolbar_member_add:
                showPopMenu();
                break;
            case R.id.confirm:
                confirm();
                break;
            case R.id.switchScanCode:
                // isShowScan is the only record of which mode is on; each tap flips it and redraws
                // to match.
                isShowScan = !isShowScan;
                switchMode(isShowScan);
                break;
            case R.id.switchNFC:
                // Tapping the NFC switch only resets the cancel flag and logs; no card read is
                // started here.
                isUserCancelReadCard = false;
                LogUtils.d("checkCard 00");
                break;
        }
    }

    /**
     * Builds the popup from pop_member_menu, routes its three rows to onClickListener and shows it
     * under the add icon, lowered by dp_2.
     */
    private void showPopMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_member_menu, null);
        RelativeLayout addMemberLayout = (RelativeLayout) contentView.findViewById(R.id.addMemberLayout);
        RelativeLayout historyLayout = (RelativeLayout) contentView.findViewById(R.id.historyLayout);
        RelativeLayout staticsLayout = (RelativeLayout) contentView.findViewById(R.id.staticsLayout);
        addMemberLayout.setOnClickListener(onClickListener);
        historyLayout.setOnClickListener(onClickListener);
        staticsLayout.setOnClickListener(onClickListener);
        ScreenUtils.getStatusHeight();
        LogUtils.d("ScreenUtils.getScreenWidth()=" + ScreenUtils.getScreenWidth() + "  contentView.getHeight()=" + contentView.getHeight());
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ScreenUtils.getScreenWidth(), contentView.getHeight()).enableBackgroundDark(false)
                .size((int) getResources().getDimension(R.dimen.dp_163), (int) getResources().getDimension(R.dimen.dp_178))
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAsDropDown(toolbarMemberAdd, 0, (int) getResources().getDimension(R.dimen.dp_2));
    }


    /**
     * Each popup row opens its screen and then the popup is dismissed. The statistics row needs an
     * AppErpListBean stored in Hawk under "MemberAppBean"; without one it only logs.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.addMemberLayout:   //会员添加
                    intent = new Intent(RecognitionActivity.this, AddMemberActivity.class);
                    startActivity(intent);
                    break;
                case R.id.historyLayout:     //历史消费记录
                    intent = new Intent(RecognitionActivity.this, MemberConsumeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.staticsLayout:     //统计
                    AppErpListBean appErpListBean = Hawk.get("MemberAppBean");
                    if (appErpListBean != null) {
                        LogUtils.d("staticsLayout appErpListBean != null");
                        startAppWeb(appErpListBean);
                    } else
                        LogUtils.d("staticsLayout appErpListBean == null");
                    break;
            }
            if (mCustomPopWindow != null)
                mCustomPopWindow.dissmiss();
        }
    };

    //确认验证输入的会员号
    public void confirm() {
        // Empty input does nothing; otherwise the text is sent to cardInfo exactly as typed.
        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            cardInfo(inputEditText.getText().toString());
        }
    }

    //切换模式
    public void switchMode(boolean isShowingScan) {
        // Scan mode shows container, hides main and dismisses the keyboard. Typed mode does the
        // reverse and reopens the keyboard on inputEditText.
        if (isShowingScan) {
            container.setVisibility(View.VISIBLE);
            main.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().show(codeScanFragment);
            mKeyBoardDialogUtils.dismiss();
        } else {
            container.setVisibility(View.GONE);
            main.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().hide(codeScanFragment);
            mKeyBoardDialogUtils.show(inputEditText);
        }
    }

    @Override
    public void onSwitch(boolean isOn, String data, String image) {
        // A scan starts a lookup only when the fragment reports isOn with non-empty data and no
        // scan lookup is pending. For example, a second code read while the first request is in
        // flight is ignored.
        if (isOn && !TextUtils.isEmpty(data) && !isRequestingData) {
            isRequestingData = true;
            cardInfo(data);
        }
    }

    @Override
    public void switchMode() {
        // The view always returns to typed entry; when scan mode was on, the flip leaves
        // isShowScan false, matching what is shown.
        isShowScan = !isShowScan;
        switchMode(false);
    }

    /**
     * A null bean does nothing. Otherwise the web screen receives the bean and its moreUrl after
     * WebJsUtils.getSimpleUrl has processed it.
     */
    private void startAppWeb(AppErpListBean bean) {
        if (bean != null) {
            Intent intent = new Intent(this, AppWebActivity.class);
            intent.putExtra("AppErpListBean", bean);
            String moreUrl = bean.getMoreUrl();
            moreUrl = WebJsUtils.getInstance().getSimpleUrl(moreUrl);
            intent.putExtra("url", moreUrl);
            startActivity(intent);
        }
    }

    /**
     * 查询卡详细信息
     *
     * @param cardNo
     */
    private void cardInfo(String cardNo) {
        // A TreeMap keeps its keys in sorted order, so busId always comes before phone wherever
        // the map is iterated, both in signing and in the request.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        // A card number and a phone number are both sent under the "phone" key.
        map.put("phone", cardNo);
        String status = GT_API_Utils.getYiJIanSign(map);
        // With no signature, no request is sent and isRequestingData is cleared.
        if (status != null) {
            // The token is read from Hawk and defaults to an empty string when none is stored.
            HttpCall.getApiService().cardInfo(status, Hawk.get("token", ""), map)
                    .compose(ResultTransformer.<MemberNfcBean>transformer())
                    .subscribe(new BaseObserver<MemberNfcBean>() {
                        @Override
                        protected void onSuccess(MemberNfcBean memberNfcBean) {
                            LogUtils.d("changeDevicesBind Success");
                            // The flag is cleared before navigating, so a new scan can start a
                            // lookup even when the response carries no member.
                            isRequestingData = false;
                            if (memberNfcBean != null) {
                                // After a successful lookup, types 2, 3 and 10 open
                                // MemberVerActivity with orderMoney and the member. Any other
                                // type, including the default 0, opens MemberInfoActivity with the
                                // member's card number. For example, type 4 passes getCardNo() as
                                // "strId".
                                switch (type) {
                                    case TYPE_COUPON_VERIFICATION://卡券
                                    case TYPE_MEMBER_PAY://会员付款
                                    case TYPE_PAY_FROM_MEMBER://会员余额消费 -> 会员验证支付
                                        Intent intent = new Intent(getApplicationContext(), MemberVerActivity.class);
                                        intent.putExtra("orderMoney", orderMoney);
                                        intent.putExtra("MemberNfcBean", memberNfcBean);
                                        startActivity(intent);
                                        // The checkout path also calls
                                        // AppManager.finishActivity(), while the info path starts
                                        // MemberInfoActivity without finishing anything.
                                        AppManager.getInstance().finishActivity();
                                        break;
                                    default:
                                        startActivity(new Intent(RecognitionActivity.this, MemberInfoActivity.class)
                                                .putExtra("strId", memberNfcBean.getCardNo()));
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base error handling still runs; only the request guard is added
                            // on top of it.
                            super.onError(e);
                            isRequestingData = false;
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            // A failure response only logs its code and message and releases the
                            // guard; nothing is shown to the user here.
                            LogUtils.i("onFailure code=" + code + "  msg=" + msg);
                            isRequestingData = false;
                        }
                    });
        } else {
            isRequestingData = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The RxBus subscription is disposed before super.onDestroy so update events stop reaching
        // this activity once it is destroyed.
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
        super.onDestroy();
    }

}
