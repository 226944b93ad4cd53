/*
 * There are three ways into a login: the password button, a WeChat authorisation code arriving on
 * RxBus, and an RxBusWeChatAuthorize event. All three end in onLoginAnswer, which routes on the
 * answer's code. Every request is held in one CompositeDisposable that onDestroy clears.
 * setLoading switches the spinner and the button together, so at most one login started from the
 * button runs at a time. Only WeChat logins pass an openId to onLoginAnswer, and that openId is
 * what unlocks the account-choice and phone-binding branches.
 */
package com.gt.magicbox.login.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.RxBusWeChatAuthorize;
import com.gt.magicbox.bean.login.ThirdLoginAccountBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.ErrorHelper;
import com.gt.magicbox.login.AppBindPhoneActivity;
import com.gt.magicbox.login.AppLoginChooseAccountActivity;
import com.gt.magicbox.login.ForgetPasswordActivity;
import com.gt.magicbox.login.SmsLoginActivity;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.wxapi.WxUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The login screen the launcher opens when nobody is logged in: account and password, with links
 * to SMS-code login, to the password reset and to WeChat login. WeChat's answer (WXEntryActivity)
 * gives the openId to log in with (wxAuth); when a phone has been bound to the openId
 * (AppBindPhoneActivity) or one of its accounts chosen (AppLoginChooseAccountActivity),
 * RxBusWeChatAuthorize arrives here and the openId logs in.
 */
public class LoginActivity extends BaseActivity {
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_MULTI_ACCOUNT = 5002;
    private static final int CODE_WE_CHAT_NOT_BOUND = 5011;

    private EditText accountEditText;
    private EditText passwordEditText;
    private View loginButton;
    private View loadingProgress;
    /**
     * This single model is also handed to LoginHelper.doOnLoginSuccess, so the shop query and the
     * experience check after a login run on it.
     */
    private final LoginModel model = new LoginModel();
    /**
     * Holds the two RxBus subscriptions and every login request. Clearing it disposes them, so a
     * late answer never reaches a destroyed screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);
        goneToolBar();
        accountEditText = findViewById(R.id.accountEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginButton);
        loadingProgress = findViewById(R.id.login_loading_progress);
        // Prefills the account stored by LoginHelper.doOnSelectFirstShop after the last successful
        // login, or "" the first time.
        accountEditText.setText(Hawk.get("lastLoginAccount", ""));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_sms_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SmsLoginActivity.class));
            }
        });
        findViewById(R.id.login_forget_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
        findViewById(R.id.login_wechat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result does not come back through this call: it arrives as a SendAuth.Resp
                // on RxBus and is handled by the first subscriber below.
                WxUtil.regToWx(WxUtil.STATE_LOGIN);
            }
        });
        // Answers are handled on the main thread because they touch views. The isFinishing check
        // drops any that arrive while the screen is closing.
        disposables.add(RxBus.get().toObservable(SendAuth.Resp.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SendAuth.Resp>() {
                    @Override
                    public void accept(SendAuth.Resp answer) {
                        if (!isFinishing()) {
                            weChatAuthorized(answer.code);
                        }
                    }
                }));
        // Sent once a phone has been bound or an account chosen. A null account is turned into ""
        // by weChatLogin.
        disposables.add(RxBus.get().toObservable(RxBusWeChatAuthorize.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxBusWeChatAuthorize>() {
                    @Override
                    public void accept(RxBusWeChatAuthorize event) {
                        if (!isFinishing()) {
                            weChatLogin(event.getOpenId(), event.getAccount());
                        }
                    }
                }));
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String account = accountEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.getInstance().showToast(getString(R.string.login_account_hint));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().showToast(getString(R.string.login_password_hint));
            return;
        }
        // Disabling the button here blocks a second tap until onLoginAnswer or the error handler
        // turns loading off.
        setLoading(true);
        disposables.add(model.loginNew(account, password, true).subscribe(new Consumer<String>() {
            @Override
            public void accept(String rawData) {
                // A null openId marks a password login, so codes 5002 and 5011 fall through to the
                // server-message toast.
                onLoginAnswer(rawData, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Loading is reset after the error is shown so that the user can try again.
                ErrorHelper.handlerErrorMessage(throwable);
                setLoading(false);
            }
        }));
    }

    /**
     * WeChat authorised the login with a code: logs in with the openId it stands for.
     */
    private void weChatAuthorized(String code) {
        setLoading(true);
        disposables.add(model.wxAuth(code).subscribe(new Consumer<String>() {
            @Override
            public void accept(String openId) {
                // "" means no account has been chosen yet. If the openId has several accounts, the
                // server's 5002 answer leads to the chooser.
                weChatLogin(openId, "");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ErrorHelper.handlerErrorMessage(throwable);
                setLoading(false);
            }
        }));
    }

    /**
     * Logs in with the WeChat openId, as the account chosen among its accounts ("" for none).
     */
    private void weChatLogin(String openId, String account) {
        // With no openId there is nothing to log in with, so this only ends the spinner that
        // weChatAuthorized may have started.
        if (TextUtils.isEmpty(openId)) {
            setLoading(false);
            return;
        }
        final String weChatOpenId = openId;
        setLoading(true);
        disposables.add(model.authLogin(openId, account == null ? "" : account).subscribe(new Consumer<String>() {
            @Override
            public void accept(String rawData) {
                onLoginAnswer(rawData, weChatOpenId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ErrorHelper.handlerErrorMessage(throwable);
                setLoading(false);
            }
        }));
    }

    /**
     * Routes a login answer: 0 stores the session and goes on to the shop; for a WeChat login,
     * 5002 lets the user choose among the openId's accounts and 5011 (nothing bound to it yet)
     * binds a phone first; anything else shows the server's message.
     */
    private void onLoginAnswer(String rawData, String weChatOpenId) {
        // The spinner stops before routing, including for an empty answer, which is then dropped
        // without a message.
        setLoading(false);
        if (TextUtils.isEmpty(rawData)) {
            return;
        }
        // Only code, message and the untyped data are read here. The data is parsed further only
        // by the branch that needs it.
        BaseResponse baseResponse = new Gson().fromJson(rawData, BaseResponse.class);
        if (baseResponse.getCode() == CODE_SUCCESS) {
            if (weChatOpenId != null) {
                // A successful WeChat login can follow a 5011 bind, so any binding screen still
                // open is closed before the shop choice.
                AppManager.getInstance().finishActivity(AppBindPhoneActivity.class);
            }
            LoginHelper.getHelper().doOnLoginSuccess(this, model, baseResponse);
        } else if (weChatOpenId != null && baseResponse.getCode() == CODE_MULTI_ACCOUNT && baseResponse.getData() != null) {
            // The untyped data goes through fastjson to read its "accounts" array. The list is
            // copied into an ArrayList, which is Serializable, so it can travel as an Intent
            // extra.
            List<ThirdLoginAccountBean> accounts = JSON.parseObject(JSON.toJSONString(baseResponse.getData()))
                    .getJSONArray("accounts").toJavaList(ThirdLoginAccountBean.class);
            Intent intent = new Intent(this, AppLoginChooseAccountActivity.class);
            intent.putExtra("WE_CHAT_OPEN_ID", weChatOpenId);
            intent.putExtra("ACCOUNTS_BEANS", (Serializable) new ArrayList<>(accounts));
            startActivity(intent);
        } else if (weChatOpenId != null && baseResponse.getCode() == CODE_WE_CHAT_NOT_BOUND) {
            Intent intent = new Intent(this, AppBindPhoneActivity.class);
            intent.putExtra("WE_CHAT_OPEN_ID", weChatOpenId);
            intent.putExtra("IS_AUTH_BIND", false);
            startActivity(intent);
        } else {
            // Reached by any other code, by 5002 without data, and by 5002 or 5011 on a password
            // login.
            ToastUtil.getInstance().showToast(baseResponse.getMessage());
        }
    }

    private void setLoading(boolean loading) {
        // A network answer can come after the screen has closed, and then the views are left
        // alone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!loading);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending requests and RxBus events from calling
        // back into this activity.
        disposables.clear();
        super.onDestroy();
    }
}
