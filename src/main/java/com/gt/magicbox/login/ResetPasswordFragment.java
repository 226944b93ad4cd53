/*
 * Screen for entering and confirming a new password; on submit it encrypts the password and sends
 * it to the retrieve endpoint together with the code, business name and phone from the launch
 * arguments. newInstance stores the Bundle, onViewCreated pulls a ResetPasswordArgBean out of it,
 * and retrieve reads that bean, so the arguments must carry it under the key
 * "ResetPasswordArgBean". onViewClicked routes taps from the ButterKnife binding to back, two
 * visibility toggles and submit. The pending request is held in retrieveDisposable and disposed in
 * onDestroyView, after which the bound views are null.
 */
package com.gt.magicbox.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.gt.baselib.utils.BaseToast;
import com.gt.baselib.utils.LogUtils;
import com.gt.magicbox.R;
import com.gt.magicbox.bean.ResetPasswordArgBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.ErrorHelper;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.InputManagerHelper;
import com.gt.magicbox.utils.commonutil.AESUtil;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.widget.KeyboardListenLayout;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

public class ResetPasswordFragment extends BaseFragment
{
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.userTip)
    TextView userTip;
    @BindView(R.id.userEditText)
    EditText userEditText;
    @BindView(R.id.input_eye1)
    ImageView inputEye1;
    @BindView(R.id.eyeClickLayout1)
    RelativeLayout eyeClickLayout1;
    @BindView(R.id.userInputLayout)
    RelativeLayout userInputLayout;
    @BindView(R.id.psdTip)
    TextView psdTip;
    @BindView(R.id.psdEditText)
    EditText psdEditText;
    @BindView(R.id.input_eye2)
    ImageView inputEye2;
    @BindView(R.id.eyeClickLayout2)
    RelativeLayout eyeClickLayout2;
    @BindView(R.id.psdInputLayout)
    RelativeLayout psdInputLayout;
    @BindView(R.id.forgetPassword)
    TextView forgetPassword;
    @BindView(R.id.buttonText)
    TextView buttonText;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.loginButton)
    RelativeLayout loginButton;
    @BindView(R.id.rootLayout)
    KeyboardListenLayout rootLayout;
    Unbinder unbinder;
    /**
     * Visibility flags for the two password fields, false until the first tap on the matching eye
     * area; each tap flips the flag, and the flag picks both the eye icon and the input type.
     */
    private boolean isInputSee1;
    private boolean isInputSee2;
    private Activity mActivity;
    private Disposable countDownDisposable;
    /**
     * Holds the in-flight retrieve request so onDestroyView can dispose it before its callbacks
     * touch views that have been unbound.
     */
    private Disposable retrieveDisposable;
    private boolean canSendSms = true;
    ResetPasswordArgBean resetPasswordArgBean;
    
    /**
     * Callers must pass a Bundle holding a Serializable ResetPasswordArgBean under
     * "ResetPasswordArgBean". onViewCreated calls getArguments() on it, so a null Bundle fails
     * there, while a missing entry only leaves the bean null and makes retrieve stop with an error
     * toast.
     */
    public static ResetPasswordFragment newInstance(Bundle args){
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);

        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView =  inflater.inflate(R.layout.login_app_reset_password, null);
        mActivity = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // Registers rootLayout and psdEditText with InputManagerHelper for the host activity, with
        // an offset of 16; the keyboard-change callback is left empty.
        InputManagerHelper.attachToActivity(getActivity())
                .setOnIMchangeCallBack(new InputManagerHelper.OnIMchangeCallBack(){
                    @Override
                    public void onChange(boolean b)
                    {
                    
                    }
                })
                .bind(rootLayout,psdEditText)
                .offset(16);
        resetPasswordArgBean = (ResetPasswordArgBean)getArguments().getSerializable("ResetPasswordArgBean");

    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding nulls every bound view, so the request is disposed right after; a response
        // arriving later would otherwise call setVisibility on a null loadingProgress.
        unbinder.unbind();
        if(null != countDownDisposable){
            countDownDisposable.dispose();
        }
        if(null != retrieveDisposable){
            retrieveDisposable.dispose();
        }
        
    }
    
    @OnClick({R.id.backButton,R.id.eyeClickLayout1, R.id.eyeClickLayout2, R.id.loginButton})
    public void onViewClicked(View view){
        switch(view.getId()){
            case R.id.backButton:
                // The back button finishes the whole host activity through AppManager rather than
                // popping this fragment.
                AppManager.getInstance().finishActivity(getActivity());
                break;
            case R.id.eyeClickLayout1:
                isInputSee1 = !isInputSee1;
                inputEye1.setBackgroundResource(isInputSee1 ? R.drawable.login_eye : R.drawable.login_eye_close);
                if (isInputSee1)
                {
                    // 设为可见
                    userEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else
                {
                    userEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor back at the end of the text after the input type change, so
                // typing continues where it left off.
                userEditText.setSelection(userEditText.getText().length());
                break;
            case R.id.eyeClickLayout2:
                isInputSee2 = !isInputSee2;
                inputEye2.setBackgroundResource(isInputSee2 ? R.drawable.login_eye : R.drawable.login_eye_close);
                if (isInputSee2)
                {
                    // 设为可见
                    psdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else
                {
                    psdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                psdEditText.setSelection(psdEditText.getText().length());
                break;
            case R.id.loginButton:
                retrieve();
                break;
            default:
                break;
        }
    }
    
    /**
     * Reads userEditText as the new password and psdEditText as its confirmation, then checks that
     * both are non-empty, that they are equal and that the argument bean is present before posting
     * the request. Each failed check shows a toast and returns before the progress bar appears.
     * For example, "abc123" and "abc124" stop at the mismatch toast, while two equal values go on
     * to the request.
     */
    private void retrieve()
    {
        String newPsd = userEditText.getEditableText().toString();
        String passwordConfirm = psdEditText.getEditableText().toString();
        if(TextUtils.isEmpty(newPsd) || TextUtils.isEmpty(passwordConfirm)){
            BaseToast.getInstance().showToast("请输入新密码");
            return;
        }
        if(!newPsd.equals(passwordConfirm)){
            BaseToast.getInstance().showToast("两次输入的密码不一致");
            return;
        }
        if(null == resetPasswordArgBean){
            BaseToast.getInstance().showToast("数据异常，请重试");
            return;
        }
        
        // TreeMap keeps keys sorted, so params iterate as busName, code, eqType, password, phone
        // whatever the put order; the same map is both signed and sent.
        TreeMap<String,Object> params = new TreeMap<>();
        //验证码
        params.put("code",resetPasswordArgBean.getCode());
        params.put("eqType",1);
        params.put("busName",resetPasswordArgBean.getBusName());
        //新密码
        try{
            //加密
            params.put("password",AESUtil.encrypt("YOUR_AES_KEY_16B".getBytes(), newPsd));
        }catch(Exception e){
            e.printStackTrace();
        }
        //手机号
        params.put("phone",resetPasswordArgBean.getPhone());
        loadingProgress.setVisibility(View.VISIBLE);
        // The signature is computed from the finished params map, so any change to params must
        // happen before this line or the signed and sent values differ.
        String yiJIanSign = GT_API_Utils.getYiJIanSign(params);
        // The network call runs on an io thread and both callbacks are delivered on the main
        // thread, where they update the toast and progress bar; the token comes from Hawk and
        // falls back to an empty string when none is stored.
        retrieveDisposable = HttpCall.getApiService().retrieve(yiJIanSign,Hawk.get("token",""),params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>()
                {
                    @Override
                    public void accept(String result) throws Exception
                    {
                        LogUtils.d("rawData="+result);
                        if(!TextUtils.isEmpty(result)){
                            // The raw body is parsed into BaseResponse only when it is non-empty;
                            // an empty body leaves the screen as it is.
                            BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                            LogUtils.d("baseResponse="+baseResponse.getData()+"  baseResponse.getCode()="+baseResponse.getCode());
                            int code = baseResponse.getCode();
                            switch (code)
                            {
                                // Code 0 is success: after the toast, AppManager closes the
                                // current activity and also ForgetPasswordActivity and
                                // MultiAccountActivity.
                                case 0:
                                    //提交成功
                                    ToastUtil.getInstance().showNewShort("重置密码成功");
                                    AppManager.getInstance().finishActivity();
                                    AppManager.getInstance().finishActivity(ForgetPasswordActivity.class);
                                    AppManager.getInstance().finishActivity(MultiAccountActivity.class);
                                    break;
                                // 5002 and 5003 show nothing and keep the progress bar visible;
                                // any other code shows the server message and hides the progress
                                // bar so the button can be used again.
                                case 5002:
                                case 5003:
                                    break;
                                default:
                                    ToastUtil.getInstance().showNewShort(baseResponse.getMessage());
                                    loadingProgress.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // Errors from the request, and exceptions thrown inside the success
                        // consumer such as a Gson parse failure, reach here; ErrorHelper reports
                        // them and the progress bar is hidden.
                        ErrorHelper.handlerErrorMessage(throwable);
                        loadingProgress.setVisibility(View.GONE);
                    }
                });
    }
    
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // Open and close transitions use the same pair: an entering fragment gets slide_in_left
        // and a leaving one slide_in_right; any other transit returns null.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        {
            // 当Fragment被加入/显示
            if (enter)
            {
                return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
            } else
            {
                // 当Fragment被移除/隐藏
                return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        {
            if (enter)
            {
                return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
            } else
            {
                return AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            }
        }
        return null;
    }
}
