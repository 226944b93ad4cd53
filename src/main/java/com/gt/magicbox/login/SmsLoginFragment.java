/*
 * Lets a user sign in with a phone number and an SMS code, or with a fixed demo account. getCode
 * checks the number, signs a sorted parameter map with GT_API_Utils.getYiJIanSign and requests a
 * code; on success it starts a countdown that blocks resending through canSendSms.
 * loginWithSmsCode sends the code, the phone and device details, parses the raw JSON reply and
 * branches on its code: 0 goes to doOnCode0, which stores the session in Hawk and then queries
 * shops through doOnLoginSuccess, and 5002 opens a multi-account picker. loginNew reuses the
 * code-0 path for the demo account. The progress bar is shown and hidden only through
 * setLoadingProgressState, which does nothing once the activity or view is gone.
 */
package com.gt.magicbox.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quaviro.dfchatlib.sp.SpChat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.gt.baselib.utils.LogUtils;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.bean.MultiAccountBean;
import com.gt.magicbox.bean.ResetPasswordArgBean;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.ErrorHelper;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.DialogTransformer;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.login.v2.LoginHelper;
import com.gt.magicbox.login.v2.LoginModel;
import com.gt.magicbox.main.SelectShopActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.InputManagerHelper;
import com.gt.magicbox.utils.SystemUtil;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.AppUtils;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.widget.KeyboardListenLayout;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class SmsLoginFragment extends BaseFragment {


    /**
     * The view fields below are assigned in onCreateView by ButterKnife.bind and set back to null
     * by unbind in onDestroyView, so callbacks that can outlive the view check them for null
     * first.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.smsLoginLayout)
    LinearLayout smsLoginLayout;
    @BindView(R.id.userEditText)
    EditText userEditText;
    @BindView(R.id.input_clear)
    ImageView inputClear;
    @BindView(R.id.clearClickLayout)
    RelativeLayout clearClickLayout;
    @BindView(R.id.userInputLayout)
    LinearLayout userInputLayout;
    @BindView(R.id.psdTip)
    TextView psdTip;
    @BindView(R.id.psdEditText)
    EditText psdEditText;
    @BindView(R.id.forgetPassword)
    TextView forgetPassword;
    @BindView(R.id.divideLine)
    View divideLine;
    @BindView(R.id.input_eye)
    ImageView inputEye;
    @BindView(R.id.eyeClickLayout)
    RelativeLayout eyeClickLayout;
    @BindView(R.id.psdInputLayout)
    RelativeLayout psdInputLayout;
    @BindView(R.id.buttonText)
    TextView buttonText;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.loginButton)
    RelativeLayout loginButton;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.divideLineVersion)
    View divideLineVersion;
    @BindView(R.id.experience)
    TextView experience;
    @BindView(R.id.versionLayout)
    RelativeLayout versionLayout;
    @BindView(R.id.rootLayout)
    KeyboardListenLayout rootLayout;

    /**
     * Returned by ButterKnife.bind; unbind may be called only once, and onDestroyView does it.
     */
    Unbinder unbinder;
    private Activity mActivity;
    /**
     * Created in onViewCreated; doOnCode0, doOnLoginSuccess and loginNew dereference it, so those
     * paths need the view to have been created first.
     */
    private LoginModel model;
    /**
     * Holds the running countdown subscription so that a new countdown, onComplete or
     * onDestroyView can stop it.
     */
    private Disposable countDownDisposable;
    /**
     * Starts true so the first request is allowed; getCode returns early while it is false, which
     * is from the first countdown tick until onComplete.
     */
    private boolean canSendSms = true;

    /**
     * The arguments bundle is left empty; nothing in this class reads it.
     */
    public static SmsLoginFragment newInstance() {
        Bundle args = new Bundle();
        SmsLoginFragment fragment = new SmsLoginFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the fragment manager
        // attaches the returned view.
        View view = inflater.inflate(R.layout.login_app_sms, null);
        mActivity = getActivity();
        // Binding has to happen before onViewCreated touches any @BindView field.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the version row while the soft keyboard is shown and restores it when the keyboard
        // closes; the null checks cover callbacks that arrive after the activity or view is gone.
        InputManagerHelper.attachToActivity(getActivity()).setOnIMchangeCallBack(new InputManagerHelper.OnIMchangeCallBack() {
            @Override
            public void onChange(boolean visible) {
                if (getActivity()!=null && versionLayout!=null) {
                    versionLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
            }
        }).bind(rootLayout,psdEditText).offset(16);
        // For example, a version name of 2.1.0 is shown as V2.1.0.
        version.setText("V" + AppUtils.getAppVersionName());
        experience.setVisibility(View.VISIBLE);
        divideLineVersion.setVisibility(View.VISIBLE);
        // Must exist before any login reply arrives, because doOnCode0 and loginNew call into it.
        model = new LoginModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the @BindView fields are null, so late network callbacks rely on the null
        // checks in setLoadingProgressState and in the countdown.
        unbinder.unbind();
        // Stops the countdown so its ticks no longer write to forgetPassword after the view is
        // gone.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    /**
     * One handler for four views; the switch picks the action by view.getId().
     */
    @OnClick({R.id.smsLoginLayout, R.id.forgetPassword, R.id.loginButton, R.id.experience})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.smsLoginLayout:

                // AppManager finishes its current activity, leaving this screen.
                AppManager.getInstance().finishActivity();
                break;

            //获取验证码
            case R.id.forgetPassword:

                // forgetPassword serves as the get-code button and also shows the countdown text.
                getCode();


                break;

            //登录
            case R.id.loginButton:

                loginWithSmsCode();
                break;
            case R.id.experience:
                // Which demo account is used depends on whether Constant.product matches the first
                // entry of BaseConstant.PRODUCTS; both branches log in through loginNew.
                if(Constant.product.equals(BaseConstant.PRODUCTS[0])){
                    loginNew("dfty", "<experience-password>");
                }else{
                    loginNew("wzoem", "<oem-experience-password>");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Focus moves to the code field before any check, so it happens even when sending is
        // blocked or the number is invalid.
        if(psdEditText!=null){
            psdEditText.requestFocus();
            psdEditText.setSelection(0);
            psdEditText.setFocusable(true);
            psdEditText.setFocusableInTouchMode(true);
        }

        String phoneNumber = userEditText.getEditableText().toString();
        // Blocks a new request while a countdown is running.
        if (canSendSms == false) {
            return;
        }
        // Accepts only 11-character input that starts with 1: 13800000000 passes, while 1380000000
        // (10 characters) or 23800000000 shows a toast instead. The other characters are not
        // checked.
        if (phoneNumber.startsWith("1") && phoneNumber.length() == 11) {
            // A TreeMap keeps the keys in sorted order (phone, type) both for getYiJIanSign and
            // for the request body.
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("phone", phoneNumber);
            treeMap.put("type", 3);
            String yiJIanSign = GT_API_Utils.getYiJIanSign(treeMap);

            // Sends the signature and the stored token (an empty string if none is stored)
            // together with the parameters; only a successful response starts the countdown.
            HttpCall.getApiService().sendSmsV2(yiJIanSign, (String) Hawk.get("token", ""), treeMap)
                    .compose(ResultTransformer.transformerNoData()).compose(new DialogTransformer().transformer()).subscribe(new BaseObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    //  倒计时重新发送
                    smsResendCountDown();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onFailure(int code, String message) {
                    // The toast is shown first, then the base class handles the failure.
                    ToastUtil.getInstance().showToast(getResources().getString(R.string.send_sms_fail));
                    super.onFailure(code, message);
                }
            });
        } else {
            ToastUtil.getInstance().showToast(getResources().getString(R.string.please_input_number));
        }
    }

    /**
     * 重新获取验证码倒计时
     */
    private void smsResendCountDown() {
        // Emits 0, 1, 2 and so on, one value per second, starting one second after subscribe;
        // values are delivered on the main thread so the TextView can be updated.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Disposes any earlier countdown so that two timers never write the label at the
                // same time.
                if (countDownDisposable != null) {
                    countDownDisposable.dispose();
                }
                countDownDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                LogUtils.d("number=" + aLong);
                // Set on every tick, the first of which comes about one second after the send
                // succeeded.
                canSendSms = false;
                if (forgetPassword != null) {
                    // The label is 60 minus the tick: tick 0 shows 剩余60秒 (60 seconds left), tick
                    // 59 shows 剩余1秒 and tick 60 shows 剩余0秒.
                    forgetPassword.setText("剩余" + (60 - aLong) + "秒");
                }

                // interval never completes on its own, so tick 60, about 61 seconds after start,
                // calls onComplete directly to reset the label and stop the timer.
                if (aLong == 60) {
                    onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Re-enables sending and restores the 获取验证码 (get code) label; disposing here stops
                // any further ticks.
                canSendSms = true;
                if (forgetPassword != null) {
                    forgetPassword.setText("获取验证码");
                }
                if (countDownDisposable != null) {
                    countDownDisposable.dispose();
                }
            }
        });
    }

    /**
     * 验证码登录
     */
    private void loginWithSmsCode() {
        String phoneNumber = userEditText.getEditableText().toString();
        // Uses the same phone rule as getCode: 11 characters that start with 1.
        if (phoneNumber.startsWith("1") && phoneNumber.length() == 11) {

            String smsCode = psdEditText.getEditableText().toString();
            // An empty code shows a toast and sends nothing.
            if (!TextUtils.isEmpty(smsCode)) {

                TreeMap<String, Object> treeMap = new TreeMap<>();
                treeMap.put("code", smsCode);
                treeMap.put("eqType", 1);
                treeMap.put("eqDesc", "Android");
                treeMap.put("eqCode", PhoneUtils.getDeviceUniqueID());
                // Brand and model are joined with one space; brand X and model Y give "X Y".
                treeMap.put("eqName", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
                treeMap.put("ident", 67);
                // Reads the same EditText again, so this is the same value as phoneNumber.
                treeMap.put("phone", userEditText.getEditableText().toString());
                // The progress bar is shown before the request. Every branch except code 0 and
                // the error consumer hide it here; code 0 leaves it to later steps.
                setLoadingProgressState(true);
                String yiJIanSign = GT_API_Utils.getYiJIanSign(treeMap);


                // The request runs on the io scheduler and the reply is handled on the main
                // thread, where views are touched; the reply comes as a raw JSON string and is
                // parsed here.
                HttpCall.getApiService().codeLoginV2(yiJIanSign, (String) Hawk.get("token", ""), treeMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String rawData) throws Exception {
                                LogUtils.d("rawData=" + rawData);
                                // An empty body returns here and leaves the progress bar as it is.
                                if(TextUtils.isEmpty(rawData)){
                                    return;
                                }
                                // Only code, message and data are read from BaseResponse; the
                                // handlers convert data again into their own types.
                                BaseResponse baseResponse = new Gson().fromJson(rawData, BaseResponse.class);
                                LogUtils.d("baseResponse=" + baseResponse.getData() + "  baseResponse.getCode()=" + baseResponse.getCode());
                                switch (baseResponse.getCode()) {
                                    case 0:

                                        doOnCode0(baseResponse);

                                        break;
                                    // 5003 only hides the progress bar and shows no message.
                                    case 5003:
                                        setLoadingProgressState(false);
                                        break;
                                    // 5002 opens the account picker when the data lists at least
                                    // one account.
                                    case 5002:
                                        setLoadingProgressState(false);
                                        doOnCodeNew5002(baseResponse);
                                        break;
                                    default:
                                        // Any other code shows the server's message.
                                        ToastUtil.getInstance().showNewShort(baseResponse.getMessage());
                                        setLoadingProgressState(false);
                                        break;
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Receives network and parse errors, and also any exception thrown
                                // inside the success consumer above, which RxJava routes here.
                                ErrorHelper.handlerErrorMessage(throwable);
                                setLoadingProgressState(false);

                            }
                        });
            } else {
                ToastUtil.getInstance().showToast(getResources().getString(R.string.please_input_code));

            }
        } else {
            ToastUtil.getInstance().showToast(getResources().getString(R.string.please_input_number));
        }
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // Open and close transitions both use slide_in_left for the entering fragment and
        // slide_in_right for the leaving one; any other transit returns null, which keeps the
        // default animation.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            }
        }
        return null;
    }


    /**
     * Handles code 5002. The data object is written back to JSON with fastjson and parsed as
     * MultiAccountBean. If it has accounts, MultiAccountActivity starts with type 1, the bean, and
     * a ResetPasswordArgBean built from an empty string, the entered code and the phone. If the
     * account list is null or empty, nothing happens.
     */
    public void doOnCodeNew5002(BaseResponse baseResponse) {

        LogUtils.d("doOnCode5002=" + baseResponse);
        if (!TextUtils.isEmpty(baseResponse.getData().toString())) {
            MultiAccountBean data = JSON.parseObject(JSON.toJSONString(baseResponse.getData()),
                    new TypeReference<MultiAccountBean>() {
                    });
            LogUtils.d("data=" + (data == null ? null : data.getAccounts()));
            if (data != null && data.getAccounts() != null && data.getAccounts().size() > 0) {

                LogUtils.d("data=MultiAccountActivity");
                Intent multiAccountIntent = new Intent(getContext(), MultiAccountActivity.class);
                multiAccountIntent.putExtra("type", 1);

                multiAccountIntent.putExtra("MultiAccountBean", data);
                multiAccountIntent.putExtra("ResetPasswordArgBean", new ResetPasswordArgBean("", psdEditText.getEditableText().toString(), userEditText.getEditableText().toString()));
                startActivity(multiAccountIntent);

            }

        }

    }

    /**
     * Handles a successful login. The data object is converted to LoginDataV2 through a JSON round
     * trip; the session values are written to Hawk, the IM id is passed to SpChat, and the shop
     * query is started. The token is overwritten only when the new one is not empty.
     */
    public void doOnCode0(BaseResponse baseResponse) {
        if (!TextUtils.isEmpty(baseResponse.getData().toString())) {
            LoginDataV2 loginDataV2 = JSON.parseObject(JSON.toJSONString(baseResponse.getData()),
                    new TypeReference<LoginDataV2>() {
                    });
            if (loginDataV2 == null) {
                return;
            }

            if (!TextUtils.isEmpty(loginDataV2.getLoginToken())) {
                Hawk.put("token", loginDataV2.getLoginToken());
            }
            Hawk.put("userName", loginDataV2.getBusData().getName());
            Hawk.put("level", loginDataV2.getBusData().getLevel());
            Hawk.put("eqId", loginDataV2.getEqId());
            Hawk.put("bindId", loginDataV2.getBindId());
            Hawk.put("busId", loginDataV2.getMainBusId());
            Hawk.put("LoginDataV2", loginDataV2);

            Hawk.put("FutureTarget", loginDataV2.getTarget());
            Hawk.put("childBusId", loginDataV2.getUserId());
            // True when the main business id and the user id returned by the server are equal.
            Hawk.put("isMainUser", (loginDataV2.getMainBusId() == loginDataV2.getUserId()));
            // Login time in epoch milliseconds.
            Hawk.put("loginSuccessTime", System.currentTimeMillis());
            SpChat.setImAppAccount(String.valueOf(loginDataV2.getBusData().getImId()));

            doOnLoginSuccess(loginDataV2.getBusData().getName(), loginDataV2);
        }
        // Reached both after the data is handled and when data is empty; only the early return for
        // a null LoginDataV2 skips it.
        model.experienceLogin();
    }

    /**
     * Queries the shop list and chooses where to go. Exactly one shop is selected directly through
     * LoginHelper. Any other count, including zero, is stored under ShopList, then either selected
     * directly when BaseConstant.isOemPax() is true or shown in SelectShopActivity. A null list, a
     * failure or an error shows 门店信息异常 (shop information error).
     */
    private void doOnLoginSuccess(final String account, final LoginDataV2 loginDataV2) {
        model.queryShop().subscribe(new BaseObserver<List<ShopInfoBean.ShopsEntity>>() {
            @Override
            protected void onSuccess(List<ShopInfoBean.ShopsEntity> o) {
                LogUtils.i("queryShop onSuccess");
                if (o != null) {

                    // If getContext() is null because the fragment is detached, even a single shop
                    // takes the else branch.
                    if (getContext()!=null && o.size() == 1) {
                        LoginHelper.getHelper().doOnSelectFirstShop(getContext(), account, loginDataV2, o, false);
                    } else {
                        Hawk.put("ShopList",o);
                        if(BaseConstant.isOemPax()){
                            LoginHelper.getHelper().doOnSelectFirstShop(getContext(), account, loginDataV2, o, false);
                        }else{
                            Intent intent = new Intent(getContext(), SelectShopActivity.class);
                            // The whole list goes to SelectShopActivity under the shopList key.
                            intent.putExtra("shopList", (Serializable) o);
                            startActivity(intent);
                        }
                    }

                } else {
                    ToastUtil.getInstance().showToast("门店信息异常");
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                super.onFailure(code, message);
                LogUtils.d("queryShop onFailure");
                ToastUtil.getInstance().showToast("门店信息异常");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.d("queryShop onError");
                ToastUtil.getInstance().showToast("门店信息异常");
            }
        });


    }


    /**
     * Demo login. The "experience" flag is set before doOnCode0 stores the session; codes other
     * than 0 show the server message. The try only covers building and subscribing, because exceptions
     * inside the success consumer are routed by RxJava to the error consumer.
     */
    private void loginNew(String account, String pwd) {
        // Shown before the request; both consumers hide it again.
        setLoadingProgressState(true);
        try {
            model.loginNew(account, pwd,false).subscribe(new Consumer<String>() {
                @Override
                public void accept(String rawData) throws Exception {

                    LogUtils.d("rawData=" + rawData);
                    // An empty reply does nothing, so the progress bar stays visible.
                    if (!TextUtils.isEmpty(rawData)) {
                        BaseResponse baseResponse = new Gson().fromJson(rawData, BaseResponse.class);
                        LogUtils.d("baseResponse=" + baseResponse.getData() + "  baseResponse.getCode()=" + baseResponse.getCode());
                        switch (baseResponse.getCode()) {
                            case 0:
                                Hawk.put("experience", true);
                                // Unlike the SMS path, the progress bar is hidden before doOnCode0
                                // starts the shop query.
                                setLoadingProgressState(false);
                                doOnCode0(baseResponse);
                                break;
                            default:
                                ToastUtil.getInstance().showNewShort(baseResponse.getMessage());
                                setLoadingProgressState(false);
                                break;
                        }

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ErrorHelper.handlerErrorMessage(throwable);
                    setLoadingProgressState(false);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns without touching views when the hosting activity is null, destroyed or finishing, or
     * when the view is already unbound, so late network callbacks never write to a dead view.
     */
    private void setLoadingProgressState(boolean isShow) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

}
