/*
 * Shows one member card's details and opens the screens that act on it: the NFC card screens,
 * time-card and points verification, recharge and payment. The member arrives either as a DataBean
 * extra or, when that extra is missing, as a card id from an NFC tag or a "strId" extra, which
 * queryNFCMemberInfo looks up. Each successful lookup replaces both memberInfoBean and
 * newMemberInfoBean and redraws through initView. Lookups by the current card number are repeated
 * when an UpdateMemberInfoBean appears on RxBus and when a child screen returns UPDATE_ACTIVITY.
 * Foreground NFC dispatch is turned on in onResume and off in onPause, so tags read while this
 * screen is visible come back to this activity class.
 */
package com.gt.magicbox.member;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.bean.QueryMemberNfcBean;
import com.gt.magicbox.bean.UpdateMemberInfoBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.nfc.NFCApplyCardActivity;
import com.gt.magicbox.nfc.NFCApplyCardDetailActivity;
import com.gt.magicbox.pay.PaymentActivity;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.gt.magicbox.widget.TipsPopupWindows;
import com.orhanobut.hawk.Hawk;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 会员详情
 */
public class MemberInfoActivity extends BaseActivity {
    /**
     * Compared with the resultCode in onActivityResult, not the requestCode. Any child screen that
     * returns 1 makes this screen query the current card number again.
     */
    public static final int UPDATE_ACTIVITY = 1;
    private String TAG = MemberInfoActivity.class.getSimpleName();
    @BindView(R.id.memberInfoBg)
    ImageView memberInfoBg;
    @BindView(R.id.memberLogo)
    ImageView memberLogo;
    @BindView(R.id.memberCardLogo)
    ImageView memberCardLogo;
    @BindView(R.id.cardName)
    TextView   cardName;
    @BindView(R.id.memberNick)
    TextView   memberNick;
    @BindView(R.id.cardLevel)
    TextView   cardLevel;
    @BindView(R.id.cardNO)
    TextView   cardNO;
    @BindView(R.id.memberInfoActivity_textView_apply_card)  // 制卡
            TextView   memberInfoActivity_textView_apply_card;
    @BindView(R.id.memberDiscount)
    TextView   memberDiscount;
    @BindView(R.id.fanCoinNumber)
    TextView   fanCoinNumber;
    @BindView(R.id.flowNumber)      //流量
            TextView   flowNumber;
    @BindView(R.id.integralLayout)
    RelativeLayout integralLayout;
    @BindView(R.id.integralValue)
    TextView   integralValue;
    @BindView(R.id.timeCardLayout)
    RelativeLayout timeCardLayout;
    @BindView(R.id.timeCardValue)
    TextView   timeCardValue;
    @BindView(R.id.balanceLayout)
    RelativeLayout balanceLayout;
    @BindView(R.id.balanceValue)
    TextView   balanceValue;
    @BindView(R.id.fanCoinAndFlowLayout)
    LinearLayout fanCoinAndFlowLayout ;
    @BindView(R.id.integralKey)
    TextView   integralKey;
    @BindView(R.id.timeCardKey)
    TextView   timeCardKey;
    @BindView(R.id.balanceKey)
    TextView   balanceKey;
    @BindView(R.id.imgBalance)
    ImageView imgBalance;
    @BindView(R.id.imgIntegral)
    ImageView imgIntegral;
    @BindView(R.id.imgTimeCard)
    ImageView imgTimeCard;

    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    /**
     * The member being shown. It stays null until an extra or a successful query fills it, and the
     * click and refresh handlers read its card number and NFC binding flag.
     */
    private NewMemberInfoBean.DataBean memberInfoBean=null;
    /**
     * The full query result. It is passed to the time-card, recharge and payment screens and is
     * replaced together with memberInfoBean after each successful query.
     */
    private NewMemberInfoBean newMemberInfoBean=null;
    /**
     * Only built when the screen opens without a member bean. Closing it in either way finishes
     * the activity and clears this field.
     */
    private TipsPopupWindows wrongNFC;
    /**
     * Kept so that onDestroy can end the RxBus subscription made in onCreate.
     */
    private Disposable memberUpdateDisposable;
    /**
     * Disk cache strategy ALL keeps both the downloaded and the transformed avatar, so a redraw
     * after a refresh can reuse them.
     */
    private RequestOptions allCacheOptions =new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_new_info);
        ButterKnife.bind(this);
        setToolBarTitle("会员详情");
        //接收老的bean
        memberInfoBean = (NewMemberInfoBean.DataBean) getIntent().getSerializableExtra("memberInfoBean");
        //接收新的bean
        newMemberInfoBean = (NewMemberInfoBean) getIntent().getSerializableExtra("NewMemberInfoBean");

        // initView does nothing for null, so when no bean was passed the view stays blank until
        // the NFC lookup below fills it.
        initView(memberInfoBean);

        // The event's contents are never read; any posted UpdateMemberInfoBean only triggers a new
        // query with the card number currently shown.
        memberUpdateDisposable = RxBus.get().toObservable(UpdateMemberInfoBean.class).subscribe(new Consumer<UpdateMemberInfoBean>() {
            @Override
            public void accept(UpdateMemberInfoBean updateMemberInfoBean) throws Exception {
                if (memberInfoBean != null) {
                    queryNFCMemberInfo(memberInfoBean.getCardNo());
                }
            }
        });

        if (memberInfoBean == null) {
            // A physical card held to the reader opens this screen with the card (its id is the number).
            Tag card = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // A tag id is turned into uppercase hex, e.g. bytes 0x0A,0xFF give "0AFF". Without a
            // tag, the "strId" string extra is used as the card number.
            String strId = card != null ? bytesToHexString(card.getId()) : getIntent().getStringExtra("strId");
            LogUtils.d("重定向 strId:" + strId);
            // The popup is built before the query starts, so onSuccess can show it if no member is
            // bound to this card.
            initWrongNFCCardNOPopWindow();
            // With a null or empty id there is nothing to look up, so the screen closes at once.
            if (!TextUtils.isEmpty(strId))
                queryNFCMemberInfo(strId);
            else
                finish();

        }


	}

    /**
     * 根据数据源，初始化view
     *
     * @param memberInfoBean
     */
    private void initView(NewMemberInfoBean.DataBean memberInfoBean) {
        if(memberInfoBean!=null){
            String logoUrl =memberInfoBean.getHeadimgurl();
            LogUtils.d(TAG, "logoUrl=" + logoUrl);
            if (getApplicationContext() != null){
                // The application context is used for the load. The placeholder image shows until
                // the image arrives, and the circle crop is applied to the loaded avatar.
                Glide.with(getApplicationContext()).load(logoUrl).apply(allCacheOptions).apply(RequestOptions.placeholderOf
                        (R.drawable.member_default)).apply(RequestOptions.circleCropTransform()).into(memberLogo);
            }

            //长名字
            if (!TextUtils.isEmpty(memberInfoBean.getCtName())) {
                cardName.setText(memberInfoBean.getCtName());
            }
            //短名字
            if (!TextUtils.isEmpty(memberInfoBean.getNickName())) {
                memberNick.setText(memberInfoBean.getNickName());
            }
            //会员等级
            if (!TextUtils.isEmpty(memberInfoBean.getGradeName())) {
                cardLevel.setText("会员等级:"+memberInfoBean.getGradeName());
            }
            //卡号
            if (!TextUtils.isEmpty(memberInfoBean.getCardNo())) {
                cardNO.setText(memberInfoBean.getCardNo());
            }
            //会员折扣
            if ((memberInfoBean.getDiscount()>0) && (memberInfoBean.getDiscount()<10)) {
                memberDiscount.setText("可享折扣:"+memberInfoBean.getDiscount()+"折");
                memberDiscount.setVisibility(View.VISIBLE);
            }else {
                memberDiscount.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns the numeric getters into text for the
            // TextViews.
            fanCoinNumber.setText("" + memberInfoBean.getFans_currency());    //粉币
            flowNumber.setText("" + memberInfoBean.getFlow());   //流量

            //积分
            if (memberInfoBean.getIntegral()>0) {
                integralValue.setText("" + memberInfoBean.getIntegral());
                integralLayout.setVisibility(View.VISIBLE);
            }else {
                integralLayout.setVisibility(View.GONE);
            }
            //次卡
            if((memberInfoBean.getFrequency() > 0) || (memberInfoBean.getCtName() != null && memberInfoBean.getCtName().contains("次卡"))) {
                timeCardValue.setText("" + memberInfoBean.getFrequency());
                timeCardLayout.setVisibility(View.VISIBLE);
            }else {
                timeCardLayout.setVisibility(View.GONE);
            }
            // 储值卡
            if((memberInfoBean.getMoney() > 0) || (memberInfoBean.getCtName() != null && memberInfoBean.getCtName().contains("储值卡"))) {
                balanceValue.setText("" + memberInfoBean.getMoney());
                balanceLayout.setVisibility(View.VISIBLE);
            }else {
                balanceLayout.setVisibility(View.GONE);
            }

            //制卡
            if(memberInfoBean.getIsbandingNFC() == 1){
                memberInfoActivity_textView_apply_card.setText("已制卡");
            }else {
                memberInfoActivity_textView_apply_card.setText("制卡");
            }
        }
    }

    /**
     * 按动返回
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Ending the subscription stops later bus events from starting queries and view updates on
        // a destroyed activity.
        if (memberUpdateDisposable != null && !memberUpdateDisposable.isDisposed()) {
            memberUpdateDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returns null on devices without NFC; onResume then tries again if the stored
        // "isSupportNFC" flag is true.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The PendingIntent must be mutable so the system can add tag extras such as EXTRA_TAG,
        // which onCreate reads to get the card id.
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), PendingIntent.FLAG_MUTABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("mNfcAdapterIsNull:" + (mNfcAdapter == null ? "true" : "false"));

        // Second attempt to get the adapter, made only when the stored setting says NFC is
        // supported.
        if (mNfcAdapter == null && ((boolean) Hawk.get("isSupportNFC", false))) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            LogUtils.d("isSupportNFC:" + ((boolean) Hawk.get("isSupportNFC", false) ? "true" : "false") +
                    "\nmNfcAdapterIsNull:" + (mNfcAdapter == null ? "true" : "false") +
                    "\nmPendingIntent" + (mPendingIntent == null ? "true" : "false"));
        }
        if (mNfcAdapter != null) {
            // Null filters and tech lists make this activity receive every tag found while it is
            // in the foreground.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.d("mNfcAdapterIsNull:" + (mNfcAdapter == null ? "true" : "false"));

        // Mirrors onResume so that an adapter obtained late is still switched off here.
        if (mNfcAdapter == null && ((boolean) Hawk.get("isSupportNFC", false))) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            LogUtils.d("isSupportNFC:" + ((boolean) Hawk.get("isSupportNFC", false) ? "true" : "false") +
                    "\nmNfcAdapterIsNull:" + (mNfcAdapter == null ? "true" : "false") +
                    "\nmPendingIntent" + (mPendingIntent == null ? "true" : "false"));
        }

        if (mNfcAdapter != null) {
            // Android requires foreground dispatch to be turned off before the activity leaves the
            // foreground, so this stays in onPause.
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because this switches on resultCode, the request code given to startActivityForResult
        // (always 0 here) plays no part.
        switch (resultCode) {
            case UPDATE_ACTIVITY:
                //更新view页面
                if (memberInfoBean != null) {
                    //重新查询会员信息
                    queryNFCMemberInfo(memberInfoBean.getCardNo());
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.memberInfoActivity_textView_apply_card, R.id.timeCardLayout,R.id.balanceLayout, R.id.integralLayout, R.id.collectMoney})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Before these branches run, memberInfoBean must have been set, either from the extra
            // or by a successful query.
            case R.id.memberInfoActivity_textView_apply_card:
                //未制卡进入制卡界面，已制卡进入制卡详情
                if (memberInfoBean.getIsbandingNFC() == 0) {
                    intent = new Intent(getApplicationContext(), NFCApplyCardActivity.class);
                    intent.putExtra("memberInfoBean", memberInfoBean);
                    startActivity(intent);
                    return;
                } else {
                    intent = new Intent(getApplicationContext(), NFCApplyCardDetailActivity.class);
                    intent.putExtra("memberInfoBean", memberInfoBean);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.timeCardLayout:   //次卡核销
                // The time-card screen gets both the DataBean and the full wrapper, with the type
                // constant choosing time-card verification.
                intent = new Intent(getApplicationContext(), TimeVerificationActivity.class);
                intent.putExtra("memberInfoBean", memberInfoBean);
                intent.putExtra("NewMemberInfoBean", newMemberInfoBean);
                intent.putExtra("type", TimeVerificationActivity.TYPE_TIME_VERIFICATION);
                startActivityForResult(intent, 0);
                break;
            case R.id.integralLayout://积分核销
                // The same verification screen is reused with the points type and only the
                // DataBean.
                intent = new Intent(getApplicationContext(), TimeVerificationActivity.class);
                intent.putExtra("memberInfoBean", memberInfoBean);
                intent.putExtra("type", TimeVerificationActivity.TYPE_INTEGRAL_VERIFICATION);
                startActivityForResult(intent, 0);
                break;
            case R.id.balanceLayout:   //储值卡充值
                intent = new Intent(getApplicationContext(), MemberRechargeNewActivity.class);
                // The recharge screen gets the full wrapper under the "memberInfoBean" key, unlike
                // the screens above, which get the DataBean under that key.
                intent.putExtra("memberInfoBean", newMemberInfoBean);
                startActivityForResult(intent, 0);
                break;
            case R.id.collectMoney:
                // Starts payment with type 10 and the full wrapper, without waiting for a result.
                intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("type", 10);
                intent.putExtra("memberInfoBean", newMemberInfoBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * 根据卡号查询会员卡详情
     *
     * @param cardNo
     */
    private void queryNFCMemberInfo(String cardNo) {
        // A new loading dialog for each query; every success, error and failure path below
        // dismisses it.
        final LoadingProgressDialog dialog = new LoadingProgressDialog(this);
        dialog.show();
        // The stored business id is sent together with the card number.
        Object busId = HawkUtils.getHawkData("busId");
        QueryMemberNfcBean memberInfo = new QueryMemberNfcBean(busId
                , cardNo);
        // transformerNoData leaves the data field raw; onSuccess parses its string form again with
        // Gson.
        HttpCall.getApiService().queryNFCMemberInfoCardNo(memberInfo)
                .compose(ResultTransformer.<BaseResponse>transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse res) {
                        LogUtils.d(TAG, "queryNFCMemberInfo onSuccess ");
                        if (res != null && res.getCode() == 0) {
                            LogUtils.d(TAG, "queryNFCMemberInfo onSuccess data=" + res.getData());
                            // The data text is parsed into a second NewMemberInfoBean, which
                            // carries its own inner code besides the outer response code.
                            if (!TextUtils.isEmpty(res.getData().toString())) {
                                NewMemberInfoBean memberInfoBean = new Gson().fromJson(res.getData().toString(),
                                        NewMemberInfoBean.class);
                                // Inner code 5005 or a missing member means no member is bound to
                                // this card. The popup is centred with a 60dp x offset converted
                                // to pixels.
                                if (memberInfoBean.getCode() == 5005 || memberInfoBean.getData() == null) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // The popup exists only on the card-opened path and is not
                                    // shown twice. Otherwise the user just sees the dialog close.
                                    if (wrongNFC != null && !wrongNFC.isShowing()) {
                                        wrongNFC.showAtLocation(memberCardLogo, Gravity.CENTER, dip2px(MemberInfoActivity.this, 60f), 0);
                                    }
                                    return;
                                } else {
                                    if (memberInfoBean != null && memberInfoBean.getData() != null) {
                                        //刷新view
                                        MemberInfoActivity.this.newMemberInfoBean = memberInfoBean;
                                        // Both fields are replaced so that later clicks, bus
                                        // events and results use the card just read.
                                        MemberInfoActivity.this.memberInfoBean = memberInfoBean.getData();
                                        initView(memberInfoBean.getData());
                                    }
                                }
                            }
                        }
                        // Reached after a redraw, and also when the outer code is non-zero or the
                        // data text is empty; those cases leave the view unchanged.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "queryNFCMemberInfo onError e " + e.getMessage());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Calls BaseObserver's own handling once the dialog is gone.
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d(TAG, "queryNFCMemberInfo onFailure msg = " + msg);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Same order as onError: dismiss first, then the base handling.
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * 错误弹窗
     */
    public void initWrongNFCCardNOPopWindow() {
        wrongNFC = new TipsPopupWindows(this, new TipsPopupWindows.OnClickListener() {
            @Override
            public void positiveClick(TipsPopupWindows popWindow) {

            }

            @Override
            public void negativeClick(TipsPopupWindows popWindow) {
                // Dismissing here also fires the dismiss listener below, so finish runs from both
                // places.
                if (popWindow != null) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                }
                MemberInfoActivity.this.finish();
                wrongNFC = null;
            }
        }, false);
        // Any dismissal, not only the close button, ends the screen, since a card without a member
        // leaves nothing to show.
        wrongNFC.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MemberInfoActivity.this.finish();
                wrongNFC = null;
            }
        });
        wrongNFC.setTipsText("此实体卡未绑定会员信息，\n暂不支持使用");
        // Only the close button stays, and it finishes the activity.
        wrongNFC.getTipsPositiveButton().setVisibility(View.GONE);
        wrongNFC.getTipsNegativeTextView().setText("关闭");
    }

    /**
     * Each byte becomes two uppercase hex digits, high half first, e.g. byte -1 (0xFF) gives "FF".
     * Null or empty input returns null, which onCreate treats as empty.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            // Masking with 0x0F is needed because a negative byte widened to int keeps its sign
            // bits after the shift; the mask leaves 0 to 15.
            buffer[0] = Character.toUpperCase(Character.forDigit((src[ i ] >>> 4) & 0x0F, 16));
            buffer[1] = Character.toUpperCase(Character.forDigit(src[ i ] & 0x0F, 16));
            System.out.println(buffer);
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

    /**
     * Multiplies by screen density and adds 0.5 so the cast rounds to the nearest pixel, e.g. 60dp
     * at density 2.0 gives 120.5, which becomes 120.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
