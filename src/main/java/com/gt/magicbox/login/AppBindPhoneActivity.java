/*
 * Phone-binding screen for a WeChat login. It reads an openId and a bind-mode flag from the
 * launching Intent, requests an SMS code for the typed mobile number, then sends openId, number
 * and code together to bind them. getVerifyCode stores the number in the phone field and, once the
 * server accepts, starts a 60-second countdown that disables the resend control. The next button
 * reuses that stored number, so a code request has to happen first. Every network callback and
 * timer callback checks that the activity is still alive before touching views, and onDestroy
 * cancels the timer.
 */
package com.gt.magicbox.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.RxBusWeChatAuthorize;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.StringUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

public class AppBindPhoneActivity extends BaseActivity {

    @BindView(R.id.app_login_bind_phone_pwd_login_ll)
    LinearLayout appLoginBindPhonePwdLoginLl;
    @BindView(R.id.app_login_bind_phone_number_et)
    EditText appLoginBindPhoneNumberEt;
    @BindView(R.id.app_login_bind_verify_number_et)
    EditText appLoginBindVerifyNumberEt;
    @BindView(R.id.app_login_bind_verify_tv)
    TextView appLoginBindVerifyTv;

    /**
     * Read from the "WE_CHAT_OPEN_ID" extra and stays null if the extra is absent; it is sent as
     * "openId" when binding and forwarded in the event posted after a non-auth bind.
     */
    private String weChatOpenId;
    private GetVerifyCodeTimeCount getVerifyCodeTimeCount;
    /**
     * The number captured at the last getVerifyCode call, not the live field text; it is null
     * until then, and editing the field afterwards does not change it.
     */
    private String phone;
    /**
     * Read from the "IS_AUTH_BIND" extra, defaulting to false. When true, the password-login row
     * is hidden and a successful bind returns a result and closes; when false, an authorize event
     * is posted instead.
     */
    private boolean isAuthBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_login_bind_phone_activity);
        goneToolBar(); //隐藏标题
        initData();
    }

    private void initData() {
        weChatOpenId = getIntent().getStringExtra("WE_CHAT_OPEN_ID");
        isAuthBind = getIntent().getBooleanExtra("IS_AUTH_BIND",false);
        // A total of 60000 ms with a tick every 1000 ms gives roughly a 60-second resend lockout.
        getVerifyCodeTimeCount = new GetVerifyCodeTimeCount(60000, 1000);
        // When visible, tapping this row only finishes the activity, which returns to the previous
        // screen.
        appLoginBindPhonePwdLoginLl.setVisibility(isAuthBind ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // A request may still be in flight when the screen closes, so its dialog is dismissed
        // here.
        dismissLoadingProgressDialog();
        // Cancelling stops further ticks once the activity is gone; onTick and onFinish also guard
        // against this.
        if (null != getVerifyCodeTimeCount)
            getVerifyCodeTimeCount.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.app_login_bind_phone_pwd_login_ll, R.id.app_login_bind_verify_tv, R.id.app_login_bind_phone_next_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_login_bind_phone_pwd_login_ll:
                finish();
                break;
            case R.id.app_login_bind_verify_tv:
                getVerifyCode();
                break;
            case R.id.app_login_bind_phone_next_bt:
                if(null == appLoginBindVerifyNumberEt || StringUtils.isEmpty(appLoginBindVerifyNumberEt.getText())){
                    ToastUtil.getInstance().showToast(getString(R.string.account_plz_input_verify_code));
                    return;
                }
                // This applies the same rule as getVerifyCode: the number starts with "1" and is
                // exactly 11 characters, so "13800000000" passes while a 10-character number
                // fails. Because the check runs on the stored number, tapping next before any code
                // request shows the number prompt, since phone is still null.
                if(null != phone && phone.startsWith("1") && 11 == phone.length()){
                    gotoNext();
                }else{
                    ToastUtil.getInstance().showToast(getResources().getString(R.string.please_input_number));
                }
                break;
        }
    }

    //获取验证码
    private void getVerifyCode() {
        phone = appLoginBindPhoneNumberEt.getEditableText().toString();
        // Only the prefix and the length are checked, so non-digit characters in later positions
        // are not rejected.
        if(phone.startsWith("1") && 11 == phone.length()) {
            showLoadingProgressDialog("处理中..");
            // A TreeMap orders its keys naturally, so the map passed to both the sign helper and
            // the request has a fixed key order whatever the insertion order.
            final TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
            treeMap.put("phone", phone);
            treeMap.put("type", 1);
            final String yiJIanSign = GT_API_Utils.getYiJIanSign(treeMap);
            // The token comes from Hawk storage and is an empty string when none is saved.
            HttpCall.getApiService().authSendSms(yiJIanSign, Hawk.<String>get("token", ""), treeMap)
                    .compose(ResultTransformer.transformerNoData())
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        protected void onSuccess(BaseResponse baseResponse) {
                            // The response can arrive after the user has left. This guard avoids
                            // starting the timer or touching the views of a finishing activity.
                            if(!isDestroyed() && !isFinishing()) {
                                // The countdown starts only on success; on error the control stays
                                // clickable so the user can retry.
                                if (null != getVerifyCodeTimeCount)
                                    getVerifyCodeTimeCount.start();
                                dismissLoadingProgressDialog();
                                ToastUtil.getInstance().showToast(getString(R.string.account_verify_send_already));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if(!isDestroyed() && !isFinishing()) {
                                dismissLoadingProgressDialog();
                            }
                        }
                    });

        }else{
            ToastUtil.getInstance().showToast(getResources().getString(R.string.please_input_number));
        }
    }

    private void gotoNext() {
        showLoadingProgressDialog("处理中..");
        final TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        // The code is trimmed, but phone is the stored number rather than a fresh read of the
        // field.
        treeMap.put("type", 1);
        treeMap.put("openId", weChatOpenId);
        treeMap.put("phone", phone);
        treeMap.put("smsCode", appLoginBindVerifyNumberEt.getText().toString().trim());
        final String yiJIanSign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().authBind(yiJIanSign, Hawk.<String>get("token", ""), treeMap)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        if(!isDestroyed() && !isFinishing()) {
                            dismissLoadingProgressDialog();
                            // In auth-bind mode, the activity returns RESULT_OK with
                            // IS_WE_CHAT_AUTH_BIND set to true to the caller and closes.
                            if (isAuthBind){
                                ToastUtil.getInstance().showToast("绑定成功");
                                Intent intent = new Intent();
                                intent.putExtra("IS_WE_CHAT_AUTH_BIND", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }else{
                                // Otherwise an RxBusWeChatAuthorize event carrying 1 and the
                                // openId is posted on RxBus, and this screen itself does not
                                // finish here.
                                LogUtils.d("登录调用，需要再调用授权登录");
                                RxBus.get().post(new RxBusWeChatAuthorize(1,weChatOpenId));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(!isDestroyed() && !isFinishing())
                            dismissLoadingProgressDialog();
                    }
                });
    }

    /**
     * The countdown drives the resend control: each tick makes it unclickable and relabels it, and
     * the finish restores the original label and clickability. As an inner class it reaches the
     * activity's views, so both callbacks check the lifecycle first.
     */
    private class GetVerifyCodeTimeCount extends CountDownTimer {
        /** 参数 millisInFuture 表示以「毫秒」为单位倒计时的总数 ，countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法 */
        private GetVerifyCodeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            if(!isDestroyed() && !isFinishing()) {
                appLoginBindVerifyTv.setText(getString(R.string.account_get_verify_code));
                appLoginBindVerifyTv.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            if(!isDestroyed() && !isFinishing()) {
                appLoginBindVerifyTv.setClickable(false);
                // Integer division truncates; for example, millisUntilFinished of 42999 gives 42,
                // so the label ends in "42s ".
                appLoginBindVerifyTv.setText(getString(R.string.account_remainder) + millisUntilFinished / 1000 + "s ");
            }
        }
    }

}
