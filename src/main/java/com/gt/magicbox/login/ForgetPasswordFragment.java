/*
 * Wires the back, get-code and next controls in onCreateView, then runs two independent requests.
 * getCode checks the phone, signs a sorted parameter map and requests an SMS. It keeps the
 * get-code button disabled until the request fails or a 60-second countdown ends. checkCode checks
 * phone and code, calls retrieve for the raw reply, and routes on its code to
 * ResetPasswordFragment, MultiAccountActivity or a toast. onDestroyView releases the views and the
 * timer, and the late callbacks check those nulled fields before touching the UI.
 */
package com.gt.magicbox.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.gt.magicbox.R;
import com.gt.magicbox.bean.MultiAccountBean;
import com.gt.magicbox.bean.ResetPasswordArgBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.ErrorHelper;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * First step of the password reset: the phone number and an SMS code (type 2). The code is checked
 * with retrieve before any new password is typed, by sending none: 5009 (password missing) means
 * the code is right and the phone has one account, so ResetPasswordFragment follows; 5002 means
 * it has several, so MultiAccountActivity (type 2) lets the user choose one first.
 */
public class ForgetPasswordFragment extends BaseFragment {
    private static final int SMS_TYPE_RESET = 2;
    private static final int CODE_MULTI_ACCOUNT = 5002;
    private static final int CODE_PASSWORD_MISSING = 5009;

    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView getCodeTextView;
    private View loadingProgress;
    /**
     * Kept so onDestroyView can cancel it; null until a code has been sent.
     */
    private CountDownTimer countDownTimer;

    public static ForgetPasswordFragment newInstance() {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        // Empty arguments; nothing is read from them.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_forget_password, container, false);
        phoneEditText = view.findViewById(R.id.forget_phone_et);
        codeEditText = view.findViewById(R.id.forget_code_et);
        getCodeTextView = view.findViewById(R.id.forget_get_code_tv);
        loadingProgress = view.findViewById(R.id.forget_loading_progress);
        view.findViewById(R.id.forget_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the host activity through AppManager rather than popping this
                // fragment.
                AppManager.getInstance().finishActivity(getActivity());
            }
        });
        getCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        view.findViewById(R.id.forget_next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
        return view;
    }

    /**
     * After trimming, only a leading "1" and a length of 11 are checked, so " 10000000000 "
     * passes. Otherwise it shows a toast and returns null, which both callers treat as stop.
     */
    private String phone() {
        String phone = phoneEditText.getText().toString().trim();
        if (phone.startsWith("1") && phone.length() == 11) {
            return phone;
        }
        ToastUtil.getInstance().showToast(getString(R.string.please_input_number));
        return null;
    }

    private void getCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        // The same sorted map is signed and sent, so the signature and the request carry identical
        // parameters.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("phone", phone);
        treeMap.put("type", SMS_TYPE_RESET);
        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        // Disabled before the request so repeated taps can't send twice. onError re-enables it, or
        // after a success the countdown's onFinish does.
        getCodeTextView.setEnabled(false);
        // The token comes from Hawk, "" when none is stored.
        HttpCall.getApiService().sendSmsV2(sign, Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        ToastUtil.getInstance().showToast(getString(R.string.account_verify_send_already));
                        startCountDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super shows the server message or hands the error to ErrorHelper; the
                        // null check covers a view already destroyed.
                        super.onError(e);
                        if (getCodeTextView != null) {
                            getCodeTextView.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * The button reads "剩余Ns" for a minute, then offers a new code.
     */
    private void startCountDown() {
        // Runs 60,000 ms in 1,000 ms ticks; integer division makes a tick with 59,998 ms left show
        // 59s.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getCodeTextView != null) {
                    getCodeTextView.setText(getString(R.string.account_remainder) + millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (getCodeTextView != null) {
                    // The only place the button comes back after a successful send.
                    getCodeTextView.setText(getString(R.string.account_get_verify_code));
                    getCodeTextView.setEnabled(true);
                }
            }
        }.start();
    }

    private void checkCode() {
        final String phone = phone();
        if (phone == null) {
            return;
        }
        final String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.getInstance().showToast(getString(R.string.please_input_code));
            return;
        }
        // Built like the SMS map (keys sorted for the signature), with password and busName sent
        // as empty strings.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("code", code);
        params.put("eqType", 1);
        params.put("busName", "");
        params.put("password", "");
        params.put("phone", phone);
        String sign = GT_API_Utils.getYiJIanSign(params);
        // Hidden again in both callbacks.
        loadingProgress.setVisibility(View.VISIBLE);
        // The request runs on an io thread and replies arrive on the main thread, because the
        // callbacks touch views. The reply arrives as raw text and its code is read below.
        HttpCall.getApiService().retrieve(sign, Hawk.get("token", ""), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String rawData) {
                        // Drops the reply when the fragment is detached or its view destroyed,
                        // since the UI below would be gone.
                        if (getActivity() == null || loadingProgress == null) {
                            return;
                        }
                        loadingProgress.setVisibility(View.GONE);
                        BaseResponse baseResponse = new Gson().fromJson(rawData, BaseResponse.class);
                        // The account is empty here; MultiAccountActivity fills it in once one is
                        // chosen.
                        ResetPasswordArgBean argBean = new ResetPasswordArgBean("", code, phone);
                        // A 5002 reply without data falls through to the message toast, like every
                        // other code.
                        if (baseResponse.getCode() == CODE_PASSWORD_MISSING) {
                            showResetPassword(argBean);
                        } else if (baseResponse.getCode() == CODE_MULTI_ACCOUNT && baseResponse.getData() != null) {
                            // Writes the parsed data back to JSON and reads it as
                            // MultiAccountBean, turning the generic data object into the typed
                            // bean.
                            MultiAccountBean data = JSON.parseObject(JSON.toJSONString(baseResponse.getData()),
                                    new TypeReference<MultiAccountBean>() {
                                    });
                            Intent intent = new Intent(getContext(), MultiAccountActivity.class);
                            intent.putExtra("type", MultiAccountActivity.TYPE_RESET_PASSWORD);
                            // Both beans travel as extras and are read back in
                            // MultiAccountActivity with getSerializableExtra.
                            intent.putExtra("MultiAccountBean", data);
                            intent.putExtra("ResetPasswordArgBean", argBean);
                            startActivity(intent);
                        } else {
                            ToastUtil.getInstance().showToast(baseResponse.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Covers failures of the request; the progress check guards a destroyed
                        // view.
                        ErrorHelper.handlerErrorMessage(throwable);
                        if (loadingProgress != null) {
                            loadingProgress.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void showResetPassword(ResetPasswordArgBean argBean) {
        Bundle args = new Bundle();
        args.putSerializable("ResetPasswordArgBean", argBean);
        // replace without addToBackStack removes this fragment, so its onDestroyView cancels the
        // countdown and back does not return to it.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_in_left)
                .replace(R.id.container, ResetPasswordFragment.newInstance(args))
                .commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks; the nulled fields then make pending callbacks skip the UI.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        phoneEditText = null;
        codeEditText = null;
        getCodeTextView = null;
        loadingProgress = null;
    }
}
