/*
 * Shows whether the signed-in account has WeChat authorization and lets the user add or remove it.
 * On create, the screen first shows a flag cached in Hawk, then replaces it with the server's
 * answer from authList. Tapping the status text either confirms and unbinds, or waits on RxBus for
 * a WeChat code, exchanges it for an openId, and opens AppBindPhoneActivity for a result. Every
 * outcome passes through setHasWeChatAuthText, which keeps the field, the label and the cached
 * flag in step. Network callbacks do nothing once the activity is finishing or destroyed.
 */
package com.gt.magicbox.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.quaviro.dfchatlib.util.forresult.ActivityResultUtils;
import cn.quaviro.dfchatlib.util.forresult.Listener;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.RxBusWeChatAuthorizeBind;
import com.gt.magicbox.bean.login.ThirdAuthBean;
import com.gt.magicbox.bean.login.ThirdWxAuthBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.login.AppBindPhoneActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.wxapi.WxUtil;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.TreeMap;

public class AppWeChatAuthSettingActivity extends BaseActivity {
    @BindView(R.id.app_wechat_auth_setting_auth_state_tv)
    TextView appWeChatAuthSettingAuthStateTv;

    /**
     * Mirrors the label and decides what a tap does: true leads to unbinding, false starts the
     * bind flow.
     */
    private boolean hasWeChatAuth = false;

    /**
     * Subscription that waits for the bind code. It is kept so a repeated tap can replace it and
     * onDestroy can dispose it.
     */
    private Disposable weChatBindDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_wechat_auth_setting_activity);
        setToolBarTitle("微信授权设置");
        // Shows the cached state at once, defaulting to false if it was never saved, until the
        // server reply overwrites it.
        hasWeChatAuth = Hawk.get("HAS_WE_CHAT_AUTH", false);
        setHasWeChatAuthText(hasWeChatAuth);

        initAuthListData();
    }

    //设置文字内容
    private void setHasWeChatAuthText(boolean hasWeChatAuth) {
        // Updates the field, the label ("remove authorization" or "not authorized") and the Hawk
        // cache together, so the next launch starts from the last known state.
        this.hasWeChatAuth = hasWeChatAuth;
        appWeChatAuthSettingAuthStateTv.setText(this.hasWeChatAuth ? "解除授权" : "未授权");
        Hawk.put("HAS_WE_CHAT_AUTH", hasWeChatAuth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request may still be running when the activity is destroyed, and its callbacks skip
        // dismissing the dialog in that case, so the dialog is closed here.
        dismissLoadingProgressDialog();
        if (null != weChatBindDisposable) {
            weChatBindDisposable.dispose();
        }
    }

    @OnClick(R.id.app_wechat_auth_setting_auth_state_tv)
    public void onViewClicked() {
        if (hasWeChatAuth) {
            showDialog("", "解除微信授权或将无法用微信登录是否确定解除微信授权", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // Type 1 is the same id that initAuthListData treats as the WeChat entry.
                    doOnUnBindThirdAuth(1);
                }
            });
        } else {
            // Disposes the earlier subscription first. Otherwise each extra tap would add another
            // subscriber, and one code event would start several wxAuth requests.
            if (null != weChatBindDisposable) {
                weChatBindDisposable.dispose();
            }
            // Subscribes before regToWx starts, so the code event cannot arrive before anyone is
            // listening. Events are handled on the main thread because doOnBindWxAuth shows a
            // dialog.
            weChatBindDisposable = RxBus.get().toObservable(RxBusWeChatAuthorizeBind.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RxBusWeChatAuthorizeBind>() {
                        @Override
                        public void accept(RxBusWeChatAuthorizeBind weChatAuthorizeBind) throws Exception {
                            if (null == weChatAuthorizeBind) {
                                return;
                            }
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            LogUtils.d("bind code received");
                            doOnBindWxAuth(weChatAuthorizeBind.getCode());
                        }
                    });
            WxUtil.regToWx("bind");
        }
    }

    private void initAuthListData() {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The TreeMap keeps the parameters in key order, and the same map is both signed and sent
        // as the request body.
        treeMap.put("userId", HawkUtils.getHawkData("childBusId"));
        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().authList(sign, Hawk.get("token", ""), treeMap).compose(ResultTransformer.<List<ThirdAuthBean>>transformer())
                .subscribe(new BaseObserver<List<ThirdAuthBean>>() {
                    @Override
                    protected void onSuccess(List<ThirdAuthBean> thirdAuthBeanList) {

                        if (isDestroyed() || isFinishing()) {
                            return;
                        }

                        // An empty or missing list means no third-party binding exists, so the
                        // label changes to not authorized.
                        if (null == thirdAuthBeanList || thirdAuthBeanList.isEmpty()) {
                            setHasWeChatAuthText(false);
                            return;
                        }

                        // Looks for the entry with id 1. For example, ids [2, 1] match at the
                        // second entry and show authorized, while [2, 3] fall through to false.
                        for (int i = 0; i < thirdAuthBeanList.size(); i++) {
                            if (thirdAuthBeanList.get(i).getId() == 1) {
                                setHasWeChatAuthText(true);
                                return;
                            }

                        }
                        setHasWeChatAuthText(false);
                    }

                    // On failure the cached state shown in onCreate stays on screen.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    private void doOnUnBindThirdAuth(int id) {
        // The dialog is closed in onSuccess or onError, or by onDestroy if the activity is already
        // going away.
        showLoadingProgressDialog("处理中..");
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("type", id);
        treeMap.put("ident", 67);
        treeMap.put("loginToken", Hawk.get("token", ""));
        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().authUnBind(sign, Hawk.get("token", ""), treeMap).compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {

                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissLoadingProgressDialog();
                        ToastUtil.getInstance().showToast("已成功解除绑定");
                        // Only a successful response clears the flag. An error leaves it true, so
                        // the user can try again.
                        setHasWeChatAuthText(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissLoadingProgressDialog();
                    }
                });
    }


    /**
     * The code comes from the RxBus event. It is sent with an app id to wxAuth, which returns the
     * openId used for binding.
     */
    private void doOnBindWxAuth(String code) {
        showLoadingProgressDialog("处理中..");
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("code", code);
        treeMap.put("appId", "YOUR_WECHAT_APP_ID");
        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().wxAuth(sign, Hawk.get("token", ""), treeMap).compose(ResultTransformer.<ThirdWxAuthBean>transformer())
                .subscribe(new BaseObserver<ThirdWxAuthBean>() {
                    @Override
                    protected void onSuccess(ThirdWxAuthBean thirdWxAuthBean) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }

                        dismissLoadingProgressDialog();
                        // Without an openId the dialog is closed, but the state and label stay
                        // unchanged.
                        if (null == thirdWxAuthBean || null == thirdWxAuthBean.getOpenId()) {
                            return;
                        }
                        //微信默认绑定
                        gotoAuthBind(thirdWxAuthBean.getOpenId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissLoadingProgressDialog();
                    }
                });
    }


    private void gotoAuthBind(String weChatOpenId) {
        Intent intent = new Intent(this, AppBindPhoneActivity.class);
        intent.putExtra("WE_CHAT_OPEN_ID", weChatOpenId);
        intent.putExtra("IS_AUTH_BIND", true);
        // The bind screen reports the outcome in the IS_WE_CHAT_AUTH_BIND extra. A missing extra
        // counts as false, while null data or a cancel leaves the current state as it is.
        ActivityResultUtils.startActivityForResult(this, intent)
                .activityResult(new Listener.ResultListener() {
                    @Override
                    public void onResult(Intent data) {
                        if (null == data) {
                            return;
                        }
                        setHasWeChatAuthText(data.getBooleanExtra("IS_WE_CHAT_AUTH_BIND", false));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
