/*
 * Lets the cashier redeem either uses of a member's time card or loyalty points, chosen by the
 * "type" Intent extra. onCreate reads the member beans and the type, and initView adjusts the
 * shared layout. For a time card it shows the remaining uses, gives that count to the number
 * stepper as its maximum, and turns the toolbar print button into a link that looks up the card
 * and opens TimeCardRechargeActivity. For points it replaces the stepper with a filtered text
 * field. The confirm button calls verificationSecondCard or memberConsume. On a success code
 * either one shows a toast, disables the button, and after 1.5 seconds sets result 1 and finishes
 * through AppManager.
 */
package com.gt.magicbox.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.MemberCardBean;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.DialogTransformer;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.CashierInputFilter;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.widget.HintDismissDialog;
import com.gt.magicbox.widget.NumberButton;
import com.gt.magicbox.widget.PayFinishToast;
import com.orhanobut.hawk.Hawk;

public class TimeVerificationActivity extends BaseActivity {
    private static final String TAG = TimeVerificationActivity.class.getSimpleName();
    /**
     * These are compared with the "type" extra; any other value gives initView and the confirm
     * button no type-specific behaviour.
     */
    public static int TYPE_TIME_VERIFICATION=0;//次卡核销
    public static int TYPE_INTEGRAL_VERIFICATION=1;//积分核销
    @BindView(R.id.timeNumber)
    TextView timeNumber;
    @BindView(R.id.verTime)
    TextView verTime;
    @BindView(R.id.numberButton)
    NumberButton numberButton;
    @BindView(R.id.confirmVerification)
    Button confirmVerification;
    /**
     * Card returned by the phone lookup, kept here and passed on to the recharge screen.
     */
    private MemberCardBean memberCardBean;
    private NewMemberInfoBean.DataBean memberInfoBean;
    /**
     * 录入积分框
     */
    @BindView(R.id.inputIntegral)
    EditText inputIntegral;
    @BindView(R.id.lineEdit)
    View lineEdit;
    @BindView(R.id.timeKey)
    TextView timeKey;
    /**
     * Created along with the activity on the main thread, so the delayed finish runnables run on
     * the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Defaults to 0, the time-card mode, when the launching Intent carries no "type" extra.
     */
    private int type = 0;
    private NewMemberInfoBean newMemberInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_verification);
        ButterKnife.bind(this);
        memberInfoBean = (NewMemberInfoBean.DataBean) getIntent().getSerializableExtra("memberInfoBean");
        newMemberInfoBean = (NewMemberInfoBean) getIntent().getSerializableExtra("NewMemberInfoBean");
        type= getIntent().getIntExtra("type",0);
        initView();
    }

    private void initView() {
        // Any touch on the points field opens the keyboard dialog for it; returning false still
        // lets the EditText handle the touch.
        inputIntegral.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyBoardDialogUtils.show(inputIntegral);
                return false;
            }
        });
        // Without memberInfoBean the labels keep their layout defaults, and onViewClicked does
        // nothing on confirm.
        if (memberInfoBean != null) {
            if(type==TYPE_TIME_VERIFICATION) {
                setToolBarTitle("次卡核销");
                // The inherited print button is widened to 80dp, made visible and relabelled, so
                // it acts as the recharge entry point for time cards.
                RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) print.getLayoutParams();
                videoParams.width = (int) getResources().getDimension(R.dimen.dp_80);
                print.setLayoutParams(videoParams);
                print.setVisibility(View.VISIBLE);
                print.setText("次卡充值");
                print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card number is passed as the phone argument of the lookup.
                        findMemberCardByPhone(memberInfoBean.getCardNo());
                    }

                });
                timeNumber.setText(""+memberInfoBean.getFrequency());
                // The same frequency shown as text is passed to the stepper as its maximum.
                numberButton.setBuyMax(memberInfoBean.getFrequency());
            }else if(type==TYPE_INTEGRAL_VERIFICATION){
                timeKey.setText("积分:");
                verTime.setText("核销积分:");
                numberButton.setVisibility(View.GONE);
                lineEdit.setVisibility(View.VISIBLE);
                inputIntegral.setVisibility(View.VISIBLE);
                timeNumber.setText(""+memberInfoBean.getIntegral());
                // The filter is built with the member's points balance; what input it accepts is
                // decided inside CashierInputFilter.
                InputFilter[] filters = {new CashierInputFilter(memberInfoBean.getIntegral())};
                inputIntegral.setFilters(filters);

            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Uptime of the last accepted confirm tap, used by the one-second guard below.
     */
    private long clickTime;

    @OnClick({ R.id.numberButton, R.id.confirmVerification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmVerification:
                // ignore repeated taps within one second
                if (SystemClock.uptimeMillis() - clickTime < 1000L) {
                    return;
                }
                // The time is recorded before validation, so even a tap that is then rejected for
                // empty input starts a new window. For example, taps at 5000 ms and 5600 ms accept
                // only the first, and a tap at 6100 ms is accepted again.
                clickTime = SystemClock.uptimeMillis();
                if(memberInfoBean!=null) {
                    if(type==TYPE_TIME_VERIFICATION) {
                        verificationSecondCard();
                    }else if(type==TYPE_INTEGRAL_VERIFICATION){
                        // Empty input only shows a toast; no request is sent.
                        if(TextUtils.isEmpty(inputIntegral.getEditableText().toString())){
                            Toast.makeText(getApplicationContext(), "积分不能为空", Toast.LENGTH_LONG).show();
                        }else{
                            memberConsume();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 次卡核销接口
     */
    private void verificationSecondCard() {
        // Sends the shop id, member id, the stepper count and an order number made of "MB" plus
        // the current time in milliseconds.
        HttpCall.getApiService().verificationSecondCard(HawkUtils.getHawkData("shopId"), memberInfoBean.getMemberId(), numberButton.getNumber(),
                "MB" + System.currentTimeMillis())
                .compose(ResultTransformer.<BaseResponse>transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        LogUtils.d( TAG, "verificationSecondCard onSuccess  ");
                        // Only code 0 counts as success; any other code that reaches onSuccess
                        // changes nothing on screen.
                        if (baseResponse.getCode() == 0) {
                            PayFinishToast.makeText(TimeVerificationActivity.this, "扣次成功", Toast.LENGTH_LONG).show();
                            // Disabling the button blocks a second deduction during the 1.5
                            // seconds before the screen closes.
                            confirmVerification.setEnabled(false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Result 1 is the same value onBackPressed sets, so the caller
                                    // gets it both after success and after going back.
                                    setResult(1);
                                    AppManager.getInstance().finishActivity();
                                }
                            }, 1500);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d( TAG, "verificationSecondCard onError");
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Shows a short failure toast, then leaves the rest of the handling to the
                        // base observer.
                        Toast.makeText(getApplicationContext(), "扣次失败", Toast.LENGTH_SHORT).show();
                        LogUtils.d( TAG, "verificationSecondCard onFailure busId="+HawkUtils.getHawkData("busId"));
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * 会员积分抵扣
     */
    private void memberConsume() {
        // The text is parsed as an int, and zero is rejected here before any request is made.
        int jifenNum=Integer.parseInt(inputIntegral.getEditableText().toString());
        if (jifenNum == 0) {
            Toast.makeText(getApplicationContext(), "积分不能为0", Toast.LENGTH_LONG).show();
            return;
        }
        // shopId is read from Hawk with 0 as the default; the last two arguments are passed as
        // fixed values.
        HttpCall.getApiService().memberIntegralConsume(memberInfoBean.getMemberId(), Hawk.get("shopId",0L), jifenNum,
                4, 1197)
                .compose(ResultTransformer.<BaseResponse>transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse memberOrderInfo) {
                        LogUtils.d( TAG, "memberConsume onSuccess ");
                        // Success needs both a non-null response and code 0; the toast includes
                        // the number of points that were sent.
                        if (memberOrderInfo != null&&memberOrderInfo.getCode()==0) {
                            PayFinishToast.makeText(TimeVerificationActivity.this, "已核销"+jifenNum+"积分", Toast.LENGTH_LONG).show();
                            confirmVerification.setEnabled(false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(1);
                                    AppManager.getInstance().finishActivity();
                                }
                            }, 1500);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d( TAG, "memberConsume onError e" + e.getMessage());
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d( TAG, "memberConsume onFailure msg=" + msg);
                        super.onFailure(code, msg);
                    }

                });
    }
    /**
     * 根据电话查询次卡信息
     *
     * @param phone
     */
    private void findMemberCardByPhone(String phone) {
        // Looks up the card by the stored busId and the given number, and the result also passes
        // through DialogTransformer.
        HttpCall.getApiService().findMemberCardByPhone(HawkUtils.getHawkData("busId"), phone)
                .compose(ResultTransformer.<MemberCardBean>transformer())
                .compose(new DialogTransformer().<MemberCardBean>transformer())
                .subscribe(new BaseObserver<MemberCardBean>() {
                    @Override
                    protected void onSuccess(MemberCardBean memberCardBean) {
                        // A null card does nothing. Otherwise the card is stored and passed to
                        // TimeCardRechargeActivity, together with the member bean, under the keys
                        // that activity reads.
                        if(memberCardBean!=null) {
                            TimeVerificationActivity.this.memberCardBean = memberCardBean;
                            Intent intent = new Intent(getApplicationContext(), TimeCardRechargeActivity.class);
                            intent.putExtra("memberCardBean", TimeVerificationActivity.this.memberCardBean);
                            intent.putExtra("NewMemberInfoBean", newMemberInfoBean);
                            startActivity(intent);
                        }
                    }
                    @Override
                    protected void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        LogUtils.d( TAG, "findMemberCardByPhone onFailure msg=" + msg);
                        // A dialog appears only when the message equals the data_is_not_exit
                        // string resource; any other failure is only logged after the base
                        // handling.
                        if (!TextUtils.isEmpty(msg) && getString(R.string.data_is_not_exit).equals(msg)) {
                            HintDismissDialog dialog = new HintDismissDialog(TimeVerificationActivity.this, "获取次卡充值信息失败");
                            dialog.setDialogOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            }).setCancelText("确认").show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super finishes the activity, so the caller still gets 1 when the
        // user backs out.
        setResult(1);
        super.onBackPressed();
    }
}
