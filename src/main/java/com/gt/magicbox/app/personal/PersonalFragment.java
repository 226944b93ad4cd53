/*
 * Shows the signed-in account's profile screen and a settings list that opens native screens or
 * in-app web pages. The profile screen holds the name, masked phone, avatar, main or sub-account
 * label, asset, SMS, coin and logistics balances, and package name and expiry. Each time the view
 * appears, it first renders from objects cached in Hawk, reading them on a pool thread and
 * applying them on the main thread through mHandler. It then refreshes from the network with
 * getUser and getMealList, which write fresh results back under the same Hawk keys for the next
 * cached render. For sub-accounts, a second user-info request for the child business follows a
 * successful main request. RxBus messages re-run the avatar update or the whole fetch, and
 * callbacks that can arrive late check that the views are still bound, because ButterKnife nulls
 * them in onDestroyView.
 */
package com.gt.magicbox.app.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quaviro.dfchatlib.util.ThreadUtil;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gt.lookstore.activity.VideoListActivity;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.account.AccountActivity;
import com.gt.magicbox.app.exchange.SelectExchangeWorkActivity;
import com.gt.magicbox.app.helper.CommonNetworkApiUtils;
import com.gt.magicbox.app.meal.MealActivity;
import com.gt.magicbox.app.meal.repository.MealListRepo;
import com.gt.magicbox.app.msg.UpdateUserInfoMsg;
import com.gt.magicbox.app.settings.AppSettingActivity;
import com.gt.magicbox.app.share.MyShareActivity;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.app.widget.PersonSettingAdapter;
import com.gt.magicbox.base.AppConfig;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.base.MyApplication;
import com.gt.magicbox.bean.AccountInfoBean;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.bean.MealDetailBean;
import com.gt.magicbox.bean.ReasonBean;
import com.gt.magicbox.bean.UserInfoBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.bean.v2.LoginDataBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observable.RetryWhenTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.login.erp_select.ErpViewItem;
import com.gt.magicbox.main.LoadingActivity;
import com.gt.magicbox.main.SelectShopActivity;
import com.gt.magicbox.order.widget.ReasonListDialog;
import com.gt.magicbox.utils.DateTimeUtils;
import com.gt.magicbox.utils.DuoFriendUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.StringUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.gt.printer.utils.HawkUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * @描述:我的fragment
 */
public class PersonalFragment extends BaseFragment {

    private Unbinder unbinder;
    @BindView(R.id.RightArrow)
    ImageView RightArrow;
    @BindView(R.id.personalIcon)
    ImageView personalIcon;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.mainAccount)
    TextView mainAccount;
    @BindView(R.id.nameLayout)
    RelativeLayout nameLayout;
    @BindView(R.id.mealTime)
    TextView mealTime;
    @BindView(R.id.mealName)
    TextView mealName;
    @BindView(R.id.mealUpdate)
    RelativeLayout mealUpdate;
    @BindView(R.id.mealLayout)
    RelativeLayout mealLayout;
    @BindView(R.id.assetsTextView)
    TextView assetsTextView;
    @BindView(R.id.assetsTextKeyView)
    TextView assetsTextKeyView;
    @BindView(R.id.assetLine)
    View assetLine;
    @BindView(R.id.accountLayout)
    RelativeLayout accountLayout;
    @BindView(R.id.assetLinearLayout)
    LinearLayout assetLinearLayout;
    @BindView(R.id.smsLinearLayout)
    LinearLayout smsLinearLayout;
    @BindView(R.id.fenCoinLinearLayout)
    LinearLayout fenCoinLinearLayout;
    @BindView(R.id.mealUpdateTextView)
    TextView mealUpdateTextView;
    @BindView(R.id.smsTextView)
    TextView smsTextView;
    @BindView(R.id.smsTextKeyView)
    TextView smsTextKeyView;
    @BindView(R.id.fenCoinTextView)
    TextView fenCoinTextView;
    @BindView(R.id.fenCoinKeyTextView)
    TextView fenCoinKeyTextView;
    @BindView(R.id.settingRecyclerView)
    RecyclerView settingRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.mealBuyHistory)
    TextView mealBuyHistory;
    @BindView(R.id.cardViewResources)
    CardView cardViewResources;
    @BindView(R.id.resourcesLayout)
    LinearLayout resourcesLayout;
    @BindView(R.id.logisticsAccountTextView)
    TextView logisticsAccountTextView;
    @BindView(R.id.logisticsAccountTextKeyView)
    TextView logisticsAccountTextKeyView;
    @BindView(R.id.logisticsAccountLinearLayout)
    LinearLayout logisticsAccountLinearLayout;
    /**
     * Shared by both setMealExpireUi calls, so its visibility reflects the last call, made for
     * mealTime.
     */
    @BindView(R.id.mealExpireTip)
    TextView mealExpireTip;

    /**
     * The arguments bundle is empty; the fragment reads everything it shows from Hawk or the
     * network, not from arguments.
     */
    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Subscription for AccountInfoBean events on RxBus; replaced in addPersonalDisposable and
     * disposed in onDestroy.
     */
    private Disposable rxAccountDisposable;
    /**
     * Holds the logout delay timer from exitAccount so onDestroy can cancel it.
     */
    private Disposable mDisposable;
    /**
     * Subscription for UpdateUserInfoMsg events, which trigger a full getUser refresh.
     */
    private Disposable mUpdateUserInfoDisposable;
    private PersonSettingAdapter personSettingAdapter;
    /**
     * Cast from getActivity in onCreateView; the host must be a MainAppActivity or the cast throws
     * ClassCastException.
     */
    private MainAppActivity mActivity;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root come from the inflater defaults
        // rather than the container.
        View view = inflater.inflate(R.layout.fragment_app_personal, null);
        unbinder = ButterKnife.bind(this, view);
        mActivity = (MainAppActivity) getActivity();
        return view;
    }


    /**
     * Order matters: the cached render runs first so the screen is filled at once, then getUser
     * replaces it with server data when the response arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doOnGetUpgradeUserInfo();
        getUser();
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        // Clears any refresh or load-more indicator state before the listener is attached, so the
        // pull-to-refresh starts idle.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh re-runs getUser, which also re-requests the meal list and
                // calls finishRefresh on success, failure or error.
                getUser();
            }
        });
        addPersonalDisposable();
        initSetAdapterViewData();
        // For the pax OEM build the resources card is hidden regardless of account type;
        // setSettingRecyclerViewData can also hide it later when workbenchVersion is 1.
        if (BaseConstant.isOemPax()) {
            cardViewResources.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the four cached objects off the main thread, then posts the UI work back through
     * mHandler. It skips the work if the activity has gone in the meantime. It runs from both
     * onViewCreated and onResume.
     */
    private void doOnGetUpgradeUserInfo() {
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {

                LoginDataV2 loginDataV2 = (LoginDataV2) (Hawk.get("LoginDataV2"));
                LoginDataBean loginDataBean = ((LoginDataBean) Hawk.get("LoginDataBean"));
                UserInfoBean userInfoBean = (UserInfoBean) Hawk.get("UserInfoBean");
                MealDetailBean mealDetailBean = (MealDetailBean) Hawk.get("MealDetailBean");

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                            return;
                        }
                        // When LoginDataV2 and UserInfoBean are both cached, upgradeUserInfo
                        // already calls updateUserInfo, so the next line applies the same bean a
                        // second time; with no UserInfoBean, updateUserInfo still sets the
                        // account-type visibility before returning.
                        upgradeUserInfo(loginDataV2, loginDataBean, userInfoBean);
                        updateUserInfo(userInfoBean);
                        // Called last so that mealEndTime, filled in by updateUserInfo, is
                        // available for the expiry check inside setMealName.
                        setMealName(mealDetailBean);
                    }
                });

            }
        });

    }

    /**
     * Disposes any earlier subscriptions before creating new ones, so repeated calls leave exactly
     * one listener of each kind instead of stacking duplicates.
     */
    private void addPersonalDisposable() {

        if (rxAccountDisposable != null) rxAccountDisposable.dispose();
        if (mUpdateUserInfoDisposable != null) mUpdateUserInfoDisposable.dispose();
        rxAccountDisposable = RxBus.get().toObservable(AccountInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountInfoBean>() {
                    @Override
                    public void accept(AccountInfoBean accountInfoBean) throws Exception {
                        if (accountInfoBean != null) {
                            // Only the avatar is refreshed from this event; a null bean is
                            // ignored.
                            setHead(accountInfoBean.getHeadUrl());
                        }
                    }
                });
        mUpdateUserInfoDisposable = RxBus.get().toObservable(UpdateUserInfoMsg.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateUserInfoMsg>() {
                    @Override
                    public void accept(UpdateUserInfoMsg updateUserInfoMsg) throws Exception {
                        getUser();
                    }
                });
    }

    /**
     * Fills the header from the older login data when no LoginDataV2 is cached. Otherwise it
     * prefers the server-backed UserInfoBean and falls back to LoginDataV2 only when that bean is
     * missing.
     */
    private void upgradeUserInfo(LoginDataV2 loginDataV2, LoginDataBean loginDataBean, UserInfoBean userInfoBean) {


        if (loginDataV2 == null) {
            if (DuoFriendUtils.isMainAccount()) {
                if (loginDataBean != null) {
                    nickName.setText(loginDataBean.getStaffName());
                }
                mainAccount.setVisibility(View.VISIBLE);
                mainAccount.setText("主账号");
            } else {
                mainAccount.setVisibility(View.VISIBLE);
                mainAccount.setText("子账号");
                if (loginDataBean != null) {
                    // Sub-accounts show the staff name, or the user name when the staff name is
                    // empty; main accounts use only the staff name, which the empty-name check
                    // below then backs up.
                    nickName.setText(TextUtils.isEmpty(loginDataBean.getStaffName()) ?
                            loginDataBean.getUName() : loginDataBean.getStaffName());
                }
                // Sub-accounts never see the asset entry or its divider; main accounts keep
                // whatever visibility the layout or updateUserInfo gave them.
                assetLinearLayout.setVisibility(View.GONE);
                assetLine.setVisibility(View.GONE);
            }

            // Fallback when no name was set above, for example a main account with no
            // LoginDataBean, using StringUtils.disPlaySecondStr on the user info's two name
            // fields.
            if (nickName.getText().toString().trim().isEmpty()) {
                if (userInfoBean != null) nickName.setText(StringUtils.disPlaySecondStr(userInfoBean.getName(), userInfoBean.getRealName()));
            }

            if (null != loginDataBean && !TextUtils.isEmpty(loginDataBean.getPhone())) {
                String phoneText = loginDataBean.getPhone();
                // Masks only 11-character numbers, keeping the first three and last four:
                // 12345678901 becomes 123****8901; any other length is shown unmasked.
                if (phoneText.length() == 11) {
                    phoneText = phoneText.substring(0, 3) + "****" + phoneText.substring(7, 11);
                }
                phone.setText(phoneText);
            }


            if (loginDataBean != null) {
                // A negative total leaves the asset text unchanged instead of showing a negative
                // amount.
                if (loginDataBean.getTotalAssets() >= 0) {
                    assetsTextView.setText("¥" + loginDataBean.getTotalAssets());
                }

                setHead(loginDataBean.getHeadUrl());

            }

        } else {

            if (userInfoBean != null) {
                updateUserInfo(userInfoBean);
            } else {
                showDataFromLoginDataV2(loginDataV2);
            }
        }

    }

    /**
     * Caller guarantees loginDataV2 is non-null; getBusData() may still be null, and each use of
     * it is guarded separately.
     */
    private void showDataFromLoginDataV2(LoginDataV2 loginDataV2) {
        if (DuoFriendUtils.isMainAccount()) {
            mainAccount.setVisibility(View.VISIBLE);
            mainAccount.setText("主账号");
            mealLayout.setVisibility(BaseConstant.isOemPax() ? View.GONE : View.VISIBLE);
        } else {
            mealLayout.setVisibility(View.GONE);
            mainAccount.setVisibility(View.VISIBLE);
            mainAccount.setText("子账号");
            assetLinearLayout.setVisibility(View.GONE);
            assetLine.setVisibility(View.GONE);
        }

        if (null != loginDataV2.getBusData()) {
            nickName.setText(StringUtils.disPlaySecondStr(loginDataV2.getBusData().getName(), loginDataV2.getBusData().getRealName()));
        }
        // The stored oem name defaults to the same literal it is tested against, so with no
        // oemName saved the meal layout takes the first branch.
        String oemName = Hawk.get("oemName", "多粉");
        // This check runs after the account-type branch above, so its result is the mealLayout
        // visibility that remains when this method returns.
        if (oemName.contains("多粉")) {
            mealLayout.setVisibility(BaseConstant.isOemPax() ? View.GONE : View.VISIBLE);
        } else {
            mealLayout.setVisibility(View.GONE);
        }

        if (null != loginDataV2.getBusData() && !TextUtils.isEmpty(loginDataV2.getBusData().getPhone())) {
            String phoneText = loginDataV2.getBusData().getPhone();
            // Same 11-character masking as in upgradeUserInfo.
            if (phoneText.length() == 11) {
                phoneText = phoneText.substring(0, 3) + "****" + phoneText.substring(7, 11);
            }
            phone.setText(phoneText);
        }

        if (loginDataV2.getTotalAssets() >= 0) {
            assetsTextView.setText("¥" + loginDataV2.getTotalAssets());
        }
        if (null != loginDataV2.getBusData()) {
            setHead(loginDataV2.getBusData().getHeadUrl());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every @BindView field is null, so callbacks that finish later must test the
        // views before using them.
        unbinder.unbind();
    }


    /**
     * 静默退出账号
     */
    private void exitAccount() {
        // Ends the server session, stops push delivery and wipes stored login data before the
        // delay, so nothing restarts with the old account.
        CommonNetworkApiUtils.loginOutNew();
        JPushInterface.stopPush(mActivity);
        MyApplication.logoutDeleteHawk();
        final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(getActivity(), "正在退出");
        loadingProgressDialog.show();
        // Waits 1.5 seconds with the progress dialog showing, then in onComplete closes every
        // activity and starts LoadingActivity in a fresh task; the timer emits once, so onNext
        // needs no work.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        AppManager.getInstance().finishAllActivity();
                        Intent intent = new Intent(mActivity, LoadingActivity.class);
                        // NEW_TASK with CLEAR_TASK makes LoadingActivity the only activity in the
                        // new task, so Back cannot return to screens of the logged-out account.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                    }
                });
    }

    // the three raw ids have no case below, clicks on them do nothing
    @OnClick({R.id.smsLinearLayout,  R.id.logisticsAccountLinearLayout, R.id.assetLinearLayout, R.id.mealUpdate, R.id.accountLayout,
            2131296338, 2131298405, 2131298089})
    public void onViewClicked(View view) {
        // Views with no matching case fall through the switch and do nothing.
        switch (view.getId()) {

            case R.id.accountLayout:
                startActivity(new Intent(mActivity, AccountActivity.class));
                break;
            case R.id.assetLinearLayout:
                gotoAsset();
                break;
            case R.id.logisticsAccountLinearLayout:
                gotoLogistics();
                break;
            case R.id.smsLinearLayout:
                gotoSms();
                break;
            case R.id.mealUpdate:
                Intent intent = new Intent(mActivity, MealActivity.class);
                // mealEndTime and mealLevel come from updateUserInfo; before the first user info
                // arrives they are an empty string and 0.
                intent.putExtra("meal_end_time", mealEndTime);
                intent.putExtra("meal_level", mealLevel);
                startActivity(intent);
                break;

        }
    }

    /**
     * 从链接参数中解析主题色
     */
    private String parseThemeColor(String url) {

        // Returned unchanged when the URL is null or empty, or when parsing throws.
        String defaultColor = "#FFFFFF";
        if (url == null || TextUtils.isEmpty(url)) {
            return defaultColor;
        }
        try {
            // All '#' characters are removed first, because a '#' would start the URI fragment and
            // hide any query parameters after it from getQueryParameter.
            Uri uri = Uri.parse(url.replaceAll("#", ""));

            String color = uri.getQueryParameter("backgroundColor");
            String color2 = uri.getQueryParameter("themeGradient");
            if (!TextUtils.isEmpty(color)) {
                defaultColor = "#" + color;
            }
            // themeGradient wins over backgroundColor: "...?backgroundColor=FF8800" gives
            // "#FF8800", and adding "&themeGradient=3366CC" gives "#3366CC". The values are
            // prefixed with '#' but not validated.
            if (!TextUtils.isEmpty(color2)) {
                defaultColor = "#" + color2;
            }

            return defaultColor;
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return defaultColor;
    }

    @Override
    public void onResume() {
        // Re-renders from the cache on every resume so edits made in other screens show up. The
        // first time the fragment is shown, this overlaps with the call in onViewCreated.
        doOnGetUpgradeUserInfo();
        super.onResume();
    }

    /**
     * Offers three environments whose list index (0 to 2) is what is stored under the "ENV" key. A
     * stored value outside that range makes environments.get(select) throw
     * IndexOutOfBoundsException.
     */
    private void createEnvDialog() {
        List<ReasonBean> environments = new ArrayList<>();
        environments.add(new ReasonBean("测试"));
        environments.add(new ReasonBean("堡垒"));
        environments.add(new ReasonBean("正式"));

        int select = Hawk.get("ENV", 0);

        ReasonListDialog dialog = new ReasonListDialog(mActivity, environments,
                R.style.ShortcutMenuDialog, "选择切换环境，当前环境为" + environments.get(select).reason, false, true);
        dialog.setOnAffirmClickListener(new ReasonListDialog.OnAffirmClickListener() {
            @Override
            public void onAffirm(View view, int position) {
                // The new index is saved before logging out so the relaunched app starts against
                // the chosen environment.
                Hawk.put("ENV", position);
                exitAccount();
                MyApplication.appExit();
                // Relaunches through the package's launcher intent with CLEAR_TOP;
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity.
                Intent mStartActivity = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(mStartActivity);
            }
        });
        dialog.show();
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Disposes all three subscriptions, including the logout timer, so none of them calls back
        // into this fragment after it is gone.
        if (rxAccountDisposable != null) {
            rxAccountDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mUpdateUserInfoDisposable != null) {
            mUpdateUserInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 获取账户信息
     */
    private void getUser() {
        // A TreeMap keeps the keys sorted, so the sign computed by GT_API_Utils.getYiJIanSign
        // always sees the same key order as the map that is sent.
        TreeMap<String, Object> jsonMap = new TreeMap<>();
        jsonMap.put("busId", HawkUtil.getHawkData("busId"));
        final String sign = GT_API_Utils.getYiJIanSign(jsonMap);
        // An empty token is sent when none is stored; what the server then answers is handled by
        // the observer's failure path.
        final String token = Hawk.get("token", "");
        // ResultTransformer unwraps the response, and retryWhen re-subscribes through
        // RetryWhenTransformer(3) before onError is reached.
        HttpCall.getApiService().getUserInfo(sign, token, jsonMap)
                .compose(ResultTransformer.transformer()).retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<UserInfoBean>(false) {
                    @Override
                    public void onSuccess(final UserInfoBean data) {
                        // The null check covers responses that arrive after onDestroyView has
                        // unbound the views.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (data != null) {
                            updateUserInfo(data);
                            // Persistence runs off the main thread. It also mirrors the avatar,
                            // names and phone into the cached LoginDataV2, so the next cached
                            // render through showDataFromLoginDataV2 shows the same values.
                            ThreadUtil.getPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Hawk.put("UserInfoBean", data);
                                    LoginDataV2 loginDataV2 = (LoginDataV2) (Hawk.get("LoginDataV2"));
                                    if (loginDataV2 != null && null != loginDataV2.getBusData()) {
                                        loginDataV2.getBusData().setHeadUrl(data.getHeadUrl());
                                        loginDataV2.getBusData().setName(data.getName());
                                        loginDataV2.getBusData().setRealName(data.getRealName());
                                        loginDataV2.getBusData().setPhone(data.getPhone());
                                        Hawk.put("LoginDataV2", loginDataV2);
                                    }
                                }
                            });

                        }

                        // Main accounts stop here; sub-accounts also fetch the child business's
                        // own profile, which overrides the name, avatar and phone just shown.
                        if (DuoFriendUtils.isMainAccount()) {
                            return;
                        }
                        getChildUserInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int state, String errorMsg) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                        super.onFailure(state, errorMsg);
                    }
                });
        // Requested right away, in parallel with the user request rather than after it, so
        // setMealName can run before updateUserInfo has set mealEndTime.
        getMealList();
    }

    /**
     * Same signed request as getUser but keyed by "childBusId", with the default BaseObserver
     * constructor.
     */
    private void getChildUserInfo() {
        TreeMap<String, Object> jsonMap = new TreeMap<>();
        jsonMap.put("busId", HawkUtil.getHawkData("childBusId"));
        final String sign = GT_API_Utils.getYiJIanSign(jsonMap);
        final String token = Hawk.get("token", "");
        HttpCall.getApiService().getUserInfo(sign, token, jsonMap).compose(ResultTransformer.transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer()).subscribe(new BaseObserver<UserInfoBean>() {

            @Override
            protected void onSuccess(final UserInfoBean userInfoBean) {

                // The response can arrive after the host activity or the fragment view is gone,
                // and the views would then be unbound.
                if(getActivity() == null || getActivity().isDestroyed() || nickName == null){
                    return;
                }

                if(null == userInfoBean){
                    return;
                }
                // Unlike the main-account path, the phone set a few lines below is shown as
                // returned, without the 11-digit masking.
                nickName.setText(StringUtils.disPlaySecondStr(userInfoBean.getName(), userInfoBean.getRealName()));
                setHead(userInfoBean.getHeadUrl());
                if (!StringUtils.isEmpty(userInfoBean.getPhone())) {
                    phone.setText(userInfoBean.getPhone());
                }


                // Writes the child profile into the cached UserInfoBean only if one already
                // exists, turning null fields into empty strings. LoginDataV2 receives the raw
                // values, nulls included.
                ThreadUtil.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoBean userInfoBean1 = (UserInfoBean) Hawk.get("UserInfoBean");
                        if (userInfoBean1 != null) {
                            userInfoBean1.setHeadUrl(userInfoBean.getHeadUrl() == null ? "" : userInfoBean.getHeadUrl());
                            userInfoBean1.setName(userInfoBean.getName() == null ? "" : userInfoBean.getName());
                            userInfoBean1.setRealName(userInfoBean.getRealName() == null ? "" : userInfoBean.getRealName());
                            userInfoBean1.setPhone(userInfoBean.getPhone() == null ? "" : userInfoBean.getPhone());
                            Hawk.put("UserInfoBean", userInfoBean1);
                        }
                        LoginDataV2 loginDataV2 = (LoginDataV2) Hawk.get("LoginDataV2");
                        if (null != loginDataV2 && null != loginDataV2.getBusData()) {
                            loginDataV2.getBusData().setHeadUrl(userInfoBean.getHeadUrl());
                            loginDataV2.getBusData().setName(userInfoBean.getName());
                            loginDataV2.getBusData().setRealName(userInfoBean.getRealName());
                            loginDataV2.getBusData().setPhone(userInfoBean.getPhone());
                            Hawk.put("LoginDataV2", loginDataV2);
                        }
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Package expiry as "yyyy-MM-dd" and package level, both filled by updateUserInfo and passed
     * to MealActivity and the expiry check in setMealName.
     */
    private String mealEndTime = "";
    private int mealLevel;

    //登陆后数据
    private void updateUserInfo(UserInfoBean userInfoBean) {
        // The mainAccount null check means the view has been unbound; the method then returns
        // without touching any view.
        if (getActivity() == null || getActivity().isDestroyed() || mainAccount == null) {
            return;
        }
        // Account-type visibility is applied before the null-bean return below, so even a missing
        // bean leaves the correct main or sub-account layout.
        if (DuoFriendUtils.isMainAccount()) {

            mainAccount.setVisibility(View.VISIBLE);
            mainAccount.setText("主账号");
            mealLayout.setVisibility(BaseConstant.isOemPax() ? View.GONE : View.VISIBLE);
            assetLine.setVisibility(View.VISIBLE);
        } else {
            mealLayout.setVisibility(View.GONE);
            mainAccount.setVisibility(View.VISIBLE);
            mainAccount.setText("子账号");
            assetLinearLayout.setVisibility(View.GONE);
            assetLine.setVisibility(View.GONE);
        }

        if (userInfoBean == null) {
            return;
        }
        if (fenCoinTextView == null) return;

        // Values are turned into text and then into BigDecimal so they are formatted without float
        // rounding. toBigInteger drops the fraction without rounding, so 12.9 coins shows as 12.
        BigDecimal fansCurrency = new BigDecimal("" + userInfoBean.getFansCurrency());
        BigDecimal logisticsMoney = new BigDecimal("" + userInfoBean.getLogisticsAccount());

        assetsTextView.setText("¥" + userInfoBean.getTotalAssets());
        smsTextView.setText("" + userInfoBean.getSmsCount());
        fenCoinTextView.setText(fansCurrency.toBigInteger() + "");
        // The logistics balance keeps its fractional digits as BigDecimal.toString gives them.
        logisticsAccountTextView.setText(logisticsMoney.toString());
        //设置套餐等信息
        if (!TextUtils.isEmpty(userInfoBean.getEndTime()) && !"0".equals(userInfoBean.getEndTime())) {
            // Joda's DateTime parses the string as ISO-8601; a value in another format throws
            // IllegalArgumentException.
            DateTime mDateTime = new DateTime(userInfoBean.getEndTime());
            mealEndTime = mDateTime.toString("yyyy-MM-dd");
            if (mealTime != null && !TextUtils.isEmpty(mealEndTime)) {

                mealTime.setText(mealEndTime);
            }
        }
        mealLevel = userInfoBean.getLevel();

        // Only main accounts take the name, avatar and phone from this bean; for sub-accounts
        // those come from getChildUserInfo.
        if (DuoFriendUtils.isMainAccount() && personalIcon != null) {
            nickName.setText(StringUtils.disPlaySecondStr(userInfoBean.getName(), userInfoBean.getRealName()));
            String headUrl = userInfoBean.getHeadUrl();
            String phoneData = userInfoBean.getPhone();
            setHead(headUrl);
            if (!StringUtils.isEmpty(phoneData)) {
                phone.setText(phoneData);
            }
        }

    }


    /**
     * 设置设置数据
     */
    private void initSetAdapterViewData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        settingRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is disabled so the list does not run its own nested scroll inside the
        // surrounding layout.
        settingRecyclerView.setNestedScrollingEnabled(false);

        // Reads the cached workbench data and the workbenchVersion flag off the main thread, then
        // builds the list on the main thread.
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {

                WorkbenchIndexBean workbenchIndexBean = ((WorkbenchIndexBean) Hawk.get("WorkbenchIndexBean"));
                int oem = Hawk.get("workbenchVersion", 0);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setSettingRecyclerViewData(workbenchIndexBean, oem);
                    }
                });

            }
        });


    }

    private void setSettingRecyclerViewData(WorkbenchIndexBean workbenchIndexBean, int oem) {

        // The post can run after onDestroyView, when the RecyclerView binding is already null.
        if (settingRecyclerView == null) {
            return;
        }

        List<ErpViewItem> erpViewItems = new ArrayList<>();

        // AppConfig.getPersonalKey and getPersonalLogo are read as parallel arrays, so the logo
        // array must be at least as long as the key array.
        for (int i = 0; i < AppConfig.getPersonalKey().length; i++) {

            ErpViewItem personalViewItem = new ErpViewItem(AppConfig.getPersonalKey()[i], "", AppConfig.getPersonalLogo()[i]);
            if (personalViewItem.getName().startsWith("推荐")) {
                personalViewItem.setDesc("好友用「多粉」获佣金");
            }

            // An item is kept unless either rule drops it. An item starting with "推荐" is dropped
            // only when workbench data exists and its ambassador URL is empty. An item starting
            // with "分账" is dropped for main accounts. For example, a main account whose cached
            // ambassador URL is empty loses both items.
            if ((null == workbenchIndexBean || null == workbenchIndexBean.getIndexData()
                    || !TextUtils.isEmpty(workbenchIndexBean.getIndexData().getAmbassadorUrl())
                    || !personalViewItem.getName().startsWith("推荐")
            )
                    && (!DuoFriendUtils.isMainAccount() || !personalViewItem.getName().startsWith("分账"))) {
                erpViewItems.add(personalViewItem);
            }


            // When workbenchVersion is 1, the "交班" and "看店" entries just added are taken out again
            // and the resources card is hidden. The hide repeats on every loop pass, with the same
            // effect as doing it once.
            if (oem == 1) {
                if (personalViewItem.getName().startsWith("交班") ||
                        personalViewItem.getName().startsWith("看店")) {
                    erpViewItems.remove(personalViewItem);
                }
                cardViewResources.setVisibility(View.GONE);
            }


        }

        // A new adapter replaces the old one on each call, so the click listener must be attached
        // again, which the next call does.
        personSettingAdapter = new PersonSettingAdapter(mActivity, erpViewItems);
        settingRecyclerView.setAdapter(personSettingAdapter);

        addPersonSettingAdapterOnItemClick();
    }


    /**
     * 添加item 的点击事件
     */
    private void addPersonSettingAdapterOnItemClick() {

        personSettingAdapter.setOnItemClickListener(new PersonSettingAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, String item, PersonSettingAdapter.StateHolder holder, int position) {

                Intent intent;
                // Matching is on the exact item string, while the filter above used prefixes; a
                // key that only starts with one of these words opens nothing.
                switch (item) {
                    case "名片":  //名片
                        intent = new Intent(mActivity, MyShareActivity.class);
                        startActivity(intent);
                        break;

                    case "套餐":  //套餐
                        intent = new Intent(mActivity, MealActivity.class);
                        intent.putExtra("meal_end_time", mealEndTime);
                        // Same extras as the meal button in onViewClicked, so both entry points
                        // open MealActivity with the same state.
                        intent.putExtra("meal_level", mealLevel);
                        startActivity(intent);


                        break;

                    case "分账":
                        gotoWallet();
                        break;


                    case "帮助":
                        gotoHelper();
                        break;

                    case "推荐":
                        gotoAmbassador();
                        break;

                    case "全员分销":
                        gotoDistribute();
                        break;


                    case "知识库":  //知识库
                        gotoKnowledge();
                        break;

                    case "交班":  //交班
                        intent = new Intent(mActivity, SelectExchangeWorkActivity.class);
                        startActivity(intent);
                        break;

                    case "门店":
                        intent = new Intent(mActivity, SelectShopActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;

                    case "设置":  //设置
                        intent = new Intent(mActivity, AppSettingActivity.class);
                        startActivity(intent);
                        break;

                    case "看店":  //看店
                        intent = new Intent(getActivity(), VideoListActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });

    }


    /**
     * Each web entry re-reads WorkbenchIndexBean from Hawk when clicked, so URLs saved after the
     * list was built are still used. Missing data shows a toast instead of opening a page.
     */
    private void gotoAsset() {

        WorkbenchIndexBean workbenchIndexBean = ((WorkbenchIndexBean) Hawk.get("WorkbenchIndexBean"));
        if (workbenchIndexBean == null || workbenchIndexBean.getIndexData() == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }
        String url = workbenchIndexBean.getIndexData().getWalletUrl();
        if (url == null || TextUtils.isEmpty(url)) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }
        // The theme color is taken from the wallet URL's own query parameters before WebJsUtils
        // adds login, token and terminal data to it.
        gotoAppWebPage("账户资产", parseThemeColor(url), 0, WebJsUtils.getInstance().urlLoginTokenTerminal(url));
    }

    private void gotoLogistics() {

        WorkbenchIndexBean workbenchIndexBean = ((WorkbenchIndexBean) Hawk.get("WorkbenchIndexBean"));
        if (workbenchIndexBean == null || workbenchIndexBean.getIndexData() == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }

        String url = workbenchIndexBean.getIndexData().getLogisticsUrl();
        if (url == null || TextUtils.isEmpty(url)) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }

        // Uses urlTokenTerminal rather than the login-token variant used for the asset page.
        gotoAppWebPage("物流余额", parseThemeColor(url), 0,

                WebJsUtils.getInstance().urlTokenTerminal(url));
    }

    private void gotoSms() {
        WorkbenchIndexBean workbenchIndexBean = ((WorkbenchIndexBean) Hawk.get("WorkbenchIndexBean"));
        if (workbenchIndexBean == null || workbenchIndexBean.getIndexData() == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }
        String url = workbenchIndexBean.getIndexData().getSmsUrl();
        // Only null is rejected here; an empty URL is caught by the same check inside
        // gotoAppWebPage.
        if (url == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }
        // The SMS URL goes through WebJsUtils.personUrl with the activity, and the page always
        // uses a white theme.
        gotoAppWebPage("短信中心", "#FFFFFF", -51, WebJsUtils.getInstance().personUrl(mActivity, url));
    }

    private void gotoKnowledge() {
        WorkbenchIndexBean workbenchIndexBean = ((WorkbenchIndexBean) Hawk.get("WorkbenchIndexBean"));
        if (workbenchIndexBean == null || workbenchIndexBean.getIndexData() == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }

        // The knowledge URL is passed as stored; a null or empty value is rejected by
        // gotoAppWebPage.
        gotoAppWebPage("知识库", "#FFFFFF", -151, workbenchIndexBean.getIndexData().getKnowledgeUrl());

    }


    private void gotoWallet() {

        WorkbenchIndexBean workbenchIndexBean = ((WorkbenchIndexBean) Hawk.get("WorkbenchIndexBean"));
        if (workbenchIndexBean == null || workbenchIndexBean.getIndexData() == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }

        // The check below tests the value returned by urlLoginToken, not the stored wallet URL.
        String url = WebJsUtils.getInstance().urlLoginToken(workbenchIndexBean.getIndexData().getMyWalletUrl());
        if (url == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }

        gotoAppWebPage("分账", "#FFFFFF", -151, url);
    }

    private void gotoHelper() {

        WorkbenchIndexBean workbenchIndexBean = ((WorkbenchIndexBean) Hawk.get("WorkbenchIndexBean"));
        if (workbenchIndexBean == null || workbenchIndexBean.getIndexData() == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }

        gotoAppWebPage("帮助", "#FFFFFF", -150, workbenchIndexBean.getIndexData().getHelpUrl());

    }

    private void gotoAmbassador() {

        WorkbenchIndexBean workbenchIndexBean = ((WorkbenchIndexBean) Hawk.get("WorkbenchIndexBean"));

        if (workbenchIndexBean == null || workbenchIndexBean.getIndexData() == null) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }

        gotoAppWebPage("推广大使", "#FFFFFF", -152, workbenchIndexBean.getIndexData().getAmbassadorUrl());
    }

    private void gotoDistribute() {

        // Needs no cached workbench data, since the page is built from the fixed
        // Constant.DISTRIBUTE_H5_BASE_URL.
        gotoAppWebPage("全员分销", "#FFFFFF", 0, WebJsUtils.getInstance().getSimpleUrl(Constant.DISTRIBUTE_H5_BASE_URL));

    }


    private void setHead(String headUrl) {
        // A null URL leaves the current avatar in place. Otherwise Glide caches the image on disk,
        // shows the default head while loading, and crops it to a circle.
        if (mActivity != null && personalIcon != null && headUrl != null) {
            Glide.with(mActivity).load(headUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            ).apply(RequestOptions.placeholderOf(R.drawable.app_deafult_head_logo)).apply(RequestOptions.circleCropTransform()).into(personalIcon);
        }
    }

    /**
     * 跳入web界面
     */
    private void gotoAppWebPage(String name, String color, int gtId, String url) {

        // Shared guard for every web entry: a null or empty URL shows the same "地址异常" toast and
        // opens nothing.
        if (url == null || TextUtils.isEmpty(url)) {
            ToastUtil.getInstance().showToast("地址异常");
            return;
        }

        // The bean carries the page title, theme color and numeric id to AppWebActivity, with
        // WebView saving turned off for these pages.
        AppErpListBean bean = new AppErpListBean();
        bean.setNeedSaveWebView(false);
        bean.setName(name);
        bean.setThemeColor(color);
        bean.setId(gtId);
        Intent intent = new Intent(mActivity, AppWebActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("AppErpListBean", bean);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 请求套餐列表
     */
    private void getMealList() {
        // Unlike getUser, this request is not retried on error.
        String token = Hawk.get("token", "");
        new MealListRepo(HawkUtils.getHawkData("busId"), token).execute()
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<MealDetailBean>>() {
                    @Override
                    protected void onSuccess(List<MealDetailBean> mealDetailBeans) {
                        // Only the first package in the list is shown and cached; an empty or null
                        // list leaves the current package name unchanged.
                        int mealSize = mealDetailBeans != null ? mealDetailBeans.size() : 0;
                        if (mealSize >= 1) {
                            setMealName(mealDetailBeans.get(0));
                            ThreadUtil.getPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Saved under the key that doOnGetUpgradeUserInfo reads, so
                                    // the next cached render shows the same package.
                                    Hawk.put("MealDetailBean", mealDetailBeans.get(0));
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void setMealName(MealDetailBean mealDetailBean) {
        // Does nothing if the view is unbound, the bean is missing or its level name is empty; the
        // name is shown with "套餐" appended.
        if (mealName != null && mealDetailBean != null && !TextUtils.isEmpty(mealDetailBean.getLevelName())) {
            mealName.setText(mealDetailBean.getLevelName() + "套餐");

            // The expiry layout changes only once mealEndTime is known; before that the name is
            // set but the layout is left as it was.
            if (!TextUtils.isEmpty(mealEndTime)) {
                boolean isShowMealExpireTip = DateTimeUtils.isDateMoreMonthBigger(mealEndTime);
                // The top margins come from the dp_15 and dp_18 dimensions, converted to pixels
                // and truncated to int.
                setMealExpireUi(isShowMealExpireTip, mealName, (int) getActivity().getResources().getDimension(R.dimen.dp_15));
                setMealExpireUi(isShowMealExpireTip, mealTime, (int) getActivity().getResources().getDimension(R.dimen.dp_18));
            }
        }
    }

    /**
     * Edits the view's existing RelativeLayout.LayoutParams in place, so the view's parent must be
     * a RelativeLayout or the cast throws.
     */
    private void setMealExpireUi(boolean isShowMealExpireTip, View targetView, int topMargin) {
        RelativeLayout.LayoutParams mealNameParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
        // A false result from DateTimeUtils.isDateMoreMonthBigger shows the tip and moves the view
        // off vertical centre to a fixed top margin. A true result centres it again and hides the
        // tip.
        if (!isShowMealExpireTip) {
            mealNameParams.topMargin = topMargin;
            mealExpireTip.setVisibility(View.VISIBLE);
            mealNameParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // The top margin set in the other branch is not reset here, so it stays on the params
            // alongside the centring rule.
            mealNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mealExpireTip.setVisibility(View.GONE);
        }
        // Setting the params back is what makes the view request a new layout with the changed
        // rules and margin.
        targetView.setLayoutParams(mealNameParams);
    }
}
