/*
 * Builds the second workbench screen: a fixed grid of common functions, a list of ERP cards, a
 * recommended-ERP list and a row of up to three hot apps, all filled from a WorkbenchIndexBean. On
 * view creation it asks the presenter for business accounts and calls getErpList, whose success
 * and error handlers, while the activity is alive, go on to call getErpViewSetList, so server-side
 * hide settings are applied after the ERP adapter is rebuilt. Parsed responses are stored in Hawk
 * under fixed keys, and initData, the click handlers and the URL builders read them back, so
 * cached data paints the screen before the network answers. Pull-to-refresh and UpdateErpListBean
 * events on RxBus rerun the same load.
 */
package com.gt.magicbox.app.v2ui;

import android.Manifest;
import android.content.Intent;
import android.content.MutableContextWrapper;
import com.tencent.smtt.export.external.interfaces.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quaviro.dfchatlib.util.ThreadUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigman.wmzx.cardviewlibrary.library.CardView;
import com.google.gson.Gson;
import com.gt.baselib.bean.BusAccountsBean;
import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.coupon.CouponActivity;
import com.gt.magicbox.app.switchs.pop.PopupSwitchAccount;
import com.gt.magicbox.app.switchs.pop.impl.OnPopupSwitchAccountItemClickListener;
import com.gt.magicbox.app.v2ui.contract.WorkbenchV2Contract;
import com.gt.magicbox.app.v2ui.presenter.WorkbenchV2Presenter;
import com.gt.magicbox.app.v2ui.widget.CommonFunctionV2Adapter;
import com.gt.magicbox.app.v2ui.widget.DistributeAdapter;
import com.gt.magicbox.app.v2ui.widget.ErpItemAdapter;
import com.gt.magicbox.app.v2ui.widget.ErpRecommendAdapter;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.GlobalWebView;
import com.gt.magicbox.app.webview.H5JsBridge;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.base.MyApplication;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.DistributeAdapterBean;
import com.gt.magicbox.bean.ErpHomeEditBean;
import com.gt.magicbox.bean.UpdateErpListBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.ErrorHelper;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.main.SelectShopActivity;
import com.gt.magicbox.pay.PaymentActivity;
import com.gt.magicbox.utils.FileSizeUtil;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.H5UrlBuilder;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.PermissionHelper;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.NetworkUtils;
import com.gt.magicbox.utils.task_queue.RxJavaBasedTaskQueue;
import com.gt.magicbox.utils.task_queue.SeqAsyncTask;
import com.gt.magicbox.widget.LoadingLayout;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as the View side of WorkbenchV2Contract: the presenter created in onCreateView calls back
 * setBusAccounts, showLoadingDialog, dismissLoadingDialog and dismissSwitchAccountPopup, while the
 * fragment itself makes the ERP list and home-style requests.
 */
public class WorkbenchV2Fragment extends BaseFragment implements WorkbenchV2Contract.View {


    /**
     * The fields below are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView, which is why the asynchronous callbacks check views such
     * as switchShopTextView and smartRefreshLayout for null before touching them.
     */
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.iconRightArrow)
    ImageView iconRightArrow;
    @BindView(R.id.switchShopTextView)
    TextView switchShopTextView;
    @BindView(R.id.switchShopMainLayout)
    LinearLayout switchShopMainLayout;
    @BindView(R.id.iconMore)
    ImageView iconMore;
    @BindView(R.id.headerLayout)
    RelativeLayout headerLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.iconSwitchVersion)
    ImageView iconSwitchVersion;
    @BindView(R.id.erpRecyclerView)
    RecyclerView erpRecyclerView;
    /**
     * switchFragment inflates this stub on first use and then places child fragments in
     * R.id.container.
     */
    @BindView(R.id.fragmentStub)
    public ViewStub fragmentStub;
    @BindView(R.id.shopLayout)
    LinearLayout shopLayout;
    @BindView(R.id.oftenLayout)
    RelativeLayout oftenLayout;
    @BindView(R.id.erpRecommendTip)
    TextView erpRecommendTip;
    @BindView(R.id.erpRecommendRecyclerView)
    RecyclerView erpRecommendRecyclerView;
    @BindView(R.id.erpRecommendLookup)
    TextView erpRecommendLookup;
    @BindView(R.id.switchShopMainTextView)
    TextView switchShopMainTextView;
    @BindView(R.id.applyLookupAll)
    TextView applyLookupAll;
    @BindView(R.id.applyRecyclerView)
    RecyclerView applyRecyclerView;
    @BindView(R.id.erpRecommendTitle)
    TextView erpRecommendTitle;
    @BindView(R.id.applyTitle)
    TextView applyTitle;
    @BindView(R.id.applyCardView)
    CardView applyCardView;
    @BindView(R.id.erpRecommendCardView)
    CardView erpRecommendCardView;
    @BindView(R.id.applyTip)
    TextView applyTip;
    /**
     * Shown by setHomeView only when both the apply and recommend cards are hidden and the ERP
     * adapter has no data; its add button opens ErpHomeEditActivity through onViewClicked.
     */
    @BindView(R.id.app_workbench_erp_empty_layout_ll)
    LinearLayout appWorkbenchErpEmptyLayoutLl;


    /**
     * Returned by ButterKnife.bind; onDestroyView releases the view bindings through it.
     */
    Unbinder unbinder;
    /**
     * The host activity, cast in onCreateView; the cast throws ClassCastException under any other
     * activity, and the fragment relies on MainAppActivity methods such as loadCrmUrl,
     * loadOrderCenter, showOldPopMenu and openDrawer.
     */
    private MainAppActivity mActivity;

    /**
     * Replaced by each initErpAdapter call that has ERP data; setHomeView reads its data to decide
     * whether the empty layout shows, so it has to be built before setHomeView runs for the same
     * response.
     */
    ErpItemAdapter erpItemAdapter;

    /**
     * Holds the WebView most recently fetched from, or created for, MyApplication's WebView cache
     * by the preOpenH5 tasks.
     */
    private GlobalWebView globalWebView;
    /**
     * Reused by the click paths that don't declare a local Intent; each assigns a fresh Intent
     * just before starting an activity, so no extras carry over between clicks.
     */
    private Intent intent;
    /**
     * Runs the preOpenH5 WebView warm-up tasks in order; a new preOpenH5 call destroys the
     * previous queue before creating another.
     */
    private RxJavaBasedTaskQueue taskQueue;
    /**
     * Subscription to UpdateErpListBean events; updateUi replaces it and onDestroy disposes it, so
     * at most one listener per fragment stays live.
     */
    private Disposable updateDisposable;


    /**
     * Created in onCreateView with this fragment as its view; every use is null-checked.
     */
    private WorkbenchV2Contract.Presenter workbenchV2Presenter;
    /**
     * The current account-switch popup; kept so a second tap does not open another while it shows,
     * and so the presenter and onDestroy can dismiss it.
     */
    private BasePopupView switchPopup;
    private LoadingProgressDialog loadingProgressDialog;

    /**
     * Set by setBusAccounts; doOnSwitchMainShop does nothing until it is non-null.
     */
    private List<BusAccountsBean> busAccountsBeans;
    private boolean isOpen = false;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing in this class reads arguments
     * back.
     */
    public static WorkbenchV2Fragment newInstance() {
        Bundle args = new Bundle();
        WorkbenchV2Fragment fragment = new WorkbenchV2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the fragment manager attaches the view later and the
        // root's XML layout params are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_work_v2, null);

        mActivity  = (MainAppActivity) getActivity();
        unbinder   = ButterKnife.bind(this, view);

        // The presenter must exist before onViewCreated, which calls doOnGetBusAccounts on it.
        workbenchV2Presenter = new WorkbenchV2Presenter(getContext(), this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets up the refresh listener and the common-function grid and, outside isOemPax
        // builds, paints cached data, all before the network requests below are issued.
        initView();
        // Business accounts are requested only when BaseConstant.isOemPax() is false; the answer
        // comes back through setBusAccounts.
        if (workbenchV2Presenter != null && !BaseConstant.isOemPax()) {
            workbenchV2Presenter.doOnGetBusAccounts();
        }

        // Runs in every build; its handlers go on to getErpViewSetList.
        getErpList();
    }

    private void initView() {
        // Only pull-down refresh is used: load-more is turned off and both indicators are put into
        // their finished state before any request runs.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // The refresh indicator started here is stopped by getErpList's success or error handler,
        // not by this listener.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //检查账号和重新刷新ErpList
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (workbenchV2Presenter != null && !BaseConstant.isOemPax()) {
                    workbenchV2Presenter.doOnGetBusAccounts();
                }
                getErpList();
            }
        });
        // The loading layout is switched straight to content, so the cached or empty sections are
        // visible at once.
        loadingLayout.showContent();
        // The common-function grid is built in every build, but initData, with its cache paint and
        // RxBus subscription, is skipped when isOemPax() is true.
        initCommonFunction();
        if (!BaseConstant.isOemPax()) {
            initData();
        }
    }


    /**
     * Subscribes to UpdateErpListBean events on RxBus; each event reloads the ERP list and
     * refreshes the shop name from the shopName key. Disposing the old subscription first keeps a
     * repeated call from leaving two listeners that would each fire getErpList.
     */
    private void updateUi() {
        if (updateDisposable != null) {
            updateDisposable.dispose();
        }
        updateDisposable = RxBus.get()
                .toObservable(UpdateErpListBean.class)
                .subscribe(new Consumer<UpdateErpListBean>() {
                    @Override
                    public void accept(UpdateErpListBean updateErpListBean) throws Exception {
                        getErpList();
                        if (switchShopTextView != null) {
                            switchShopTextView.setText(Hawk.get("shopName", ""));
                        }
                    }
                });
    }

    /**
     * Called from initView only when isOemPax() is false; it wires the update listener, paints
     * from the Hawk cache and shows the cached shop name.
     */
    private void initData() {
        updateUi();
        //在子线程读取缓存，再回到主线程刷新界面
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // These are the beans getErpList and getErpViewSetList store; on first launch both
                // are null, the three init methods then set no adapter, and setHomeView only
                // updates the empty layout from the cards' current visibility.
                final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean");
                final ErpHomeEditBean erpHomeEditBean       = Hawk.get("ErpHomeEditBean");
                // The init methods null-check their views, which matters because this post can run
                // after the bindings are released.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initErpAdapter(workbenchIndexBean);
                        initErpRecommendView(workbenchIndexBean);
                        initApplyView(workbenchIndexBean);
                        setHomeView(erpHomeEditBean);
                    }
                });
            }
        });

        // The shop name is filled from Hawk right away, independent of the cache read on the pool
        // thread.
        if (switchShopTextView != null) {
            switchShopTextView.setText(Hawk.get("shopName", ""));
        }
    }


    /**
     * Builds the fixed common-function grid from four parallel arrays (labels, icons, widths,
     * heights) that CommonFunctionV2Adapter receives together, so each array has the same length
     * as titleString. isOemPax builds get only the first three entries: cashier, member and
     * coupon.
     */
    private void initCommonFunction() {
        boolean isOemPax = BaseConstant.isOemPax();

        Integer couponResourceId      = R.drawable.workbench_v2_coupon;
        Integer memberResourceId      = R.drawable.workbench_v2_member;
        Integer collectResourceId     = R.drawable.workbench_v2_collect_money;
        Integer unicomHospitalSize    = R.dimen.dp_31;
        Integer unicomHospitalSometSize = R.dimen.dp_30;
        Integer defaultSize           = R.dimen.dp_33;

        String[] titleString;
        Integer[] titleResourceId;
        Integer[] titleWidth;
        Integer[] titleHeight;

        if (isOemPax) {
            titleString = new String[]{"收银", "会员", "优惠券",};
            titleResourceId = new Integer[]{collectResourceId, memberResourceId, couponResourceId};
            titleWidth = new Integer[]{unicomHospitalSometSize, defaultSize, unicomHospitalSize};
            titleHeight = new Integer[]{unicomHospitalSometSize, defaultSize, unicomHospitalSize};
        } else {
            titleString = new String[]{"收银", "会员", "优惠券", "商城", "全员分销", "直播",};
            titleResourceId = new Integer[]{
                    collectResourceId,
                    memberResourceId,
                    couponResourceId,
                    R.drawable.workbench_v2_shop_mall,
                    R.drawable.workbench_v2_distribute,
                    R.drawable.workbench_v2_live,
            };
            // Each size is a dimension resource id paired with one icon: cashier and mall use
            // dp_30, coupon dp_31, and member, distribution and live dp_33; the height array
            // repeats the width array so icons stay square in dp terms.
            titleWidth = new Integer[]{unicomHospitalSometSize, defaultSize, unicomHospitalSize, unicomHospitalSometSize, defaultSize, defaultSize,};
            titleHeight = new Integer[]{unicomHospitalSometSize, defaultSize, unicomHospitalSize, unicomHospitalSometSize, defaultSize, defaultSize,};
        }
        // Three columns: the three-entry list fills one row and the six-entry list fills two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so the grid moves with the outer refresh layout instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        CommonFunctionV2Adapter commonFunctionV2Adapter = new CommonFunctionV2Adapter(mActivity, titleString, titleResourceId, titleWidth, titleHeight);
        commonFunctionV2Adapter.setOnItemClickListener(new CommonFunctionV2Adapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, CommonFunctionV2Adapter.StateHolder mStateHolder, int position) {
                // The action is picked from the label text shown in the tapped cell rather than
                // from position, so the short and full grids share one switch; an unmatched label
                // leaves questionType at -1 and falls to the default branch, doing nothing.
                if (mStateHolder != null && mStateHolder.itemName != null && !TextUtils.isEmpty(mStateHolder.itemName.getText())) {
                    int questionType = -1;
                    String mStringText = mStateHolder.itemName.getText().toString();
                    switch (mStringText) {
                        case "收银":
                            questionType = 0;
                            break;
                        case "会员":
                            questionType = 1;
                            break;
                        case "优惠券":
                            questionType = 2;
                            break;
                        case "商城":
                            questionType = 3;
                            break;
                        case "全员分销":
                            questionType = 4;
                            break;
                        case "直播":
                            questionType = 5;
                            break;
                        default:
                            break;
                    }
                    switch (questionType) {
                        case 0:
                            //收银
                            intent = new Intent(mActivity, PaymentActivity.class);
                            intent.putExtra("type", 0);
                            mActivity.startActivity(intent);
                            break;
                        case 1:
                            //会员
                            AppErpListBean appErpListBean = makeMemberBean();
                            String url0 = appErpListBean.getMoreUrl();
                            if (TextUtils.isEmpty(url0)) {
                                BaseToast.getInstance().showToast("会员数据异常");
                                return;
                            }

                            // The member URL is passed through WebJsUtils.getSimpleUrl, and the
                            // bean travels alongside it in the extras so the web screen receives
                            // its name, theme color and needSaveWebView flag.
                            String obtainUrl = WebJsUtils.getInstance().getSimpleUrl(url0);
                            intent = new Intent(getActivity(), AppWebActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("AppErpListBean", appErpListBean);
                            intent.putExtra("url", obtainUrl);
                            startActivity(intent);
                            break;
                        case 2:
                            //优惠券
                            PermissionHelper.checkPermissionAndInit(getActivity(), Manifest.permission.CAMERA, new PermissionHelper.OnPermissionGrantedListener() {
                                @Override
                                public void onGrantDo() {
                                    intent = new Intent(mActivity, CouponActivity.class);
                                    mActivity.startActivity(intent);
                                }

                                @Override
                                public void onDenied() {
                                    BaseToast.getInstance().showToast(getActivity(), "用户拒绝了访问摄像头", Toast.LENGTH_LONG).show();
                                }
                            });
                            break;
                        case 3:
                            //商城
                            AppErpListBean item5 = makeMallBean();
                            String mUrl1 = item5.getMoreUrl();
                            if (TextUtils.isEmpty(mUrl1)) {
                                BaseToast.getInstance().showToast("商城数据异常");
                                return;
                            }

                            String mall = WebJsUtils.getInstance().getSimpleUrl(mUrl1);
                            intent = new Intent(getActivity(), AppWebActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("AppErpListBean", item5);
                            intent.putExtra("url", mall);
                            startActivity(intent);
                            break;
                        case 4:
                            // Distribution and live read their URLs straight from the cache and do
                            // nothing when the cached index data is missing.
                            gotoDistribute();
                            break;
                        case 5:
                            gotoLive();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        recyclerView.setAdapter(commonFunctionV2Adapter);
    }

    /**
     * Builds the member page descriptor from the cached WorkbenchIndexBean. When the cache, its
     * index data or memberUrl is missing, it returns a bare bean on which setMoreUrl was never
     * called; the grid click tests it with TextUtils.isEmpty and getErpList tests it against null
     * before caching it under MemberAppBean.
     */
    private AppErpListBean makeMemberBean() {
        final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean");
        AppErpListBean appErpListBean               = new AppErpListBean();
        if (workbenchIndexBean != null && workbenchIndexBean.getIndexData() != null && !TextUtils.isEmpty(workbenchIndexBean.getIndexData().getMemberUrl())) {
            appErpListBean.setMoreUrl(workbenchIndexBean.getIndexData().getMemberUrl());
            appErpListBean.setName("会员");
            appErpListBean.setThemeColor("#FFFFFF");
            appErpListBean.setNeedSaveWebView(false);
        }
        return appErpListBean;
    }

    /**
     * Same as makeMemberBean but for mallUrl and the mall label, and without setting a theme
     * color.
     */
    private AppErpListBean makeMallBean() {
        final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean");
        AppErpListBean appErpListBean               = new AppErpListBean();
        if (workbenchIndexBean != null && workbenchIndexBean.getIndexData() != null && !TextUtils.isEmpty(workbenchIndexBean.getIndexData().getMallUrl())) {
            appErpListBean.setMoreUrl(workbenchIndexBean.getIndexData().getMallUrl());
            appErpListBean.setName("商城");
            appErpListBean.setNeedSaveWebView(false);
        }
        return appErpListBean;
    }

    /**
     * Searches the cached ERP data for entries with erpModel 1 and, inside each, for the menu
     * whose menuName equals title; a match sets moreUrl through getWorkBenchV2Url and the name as
     * ERP name plus menu name. The break leaves only the menu loop, so a later model-1 ERP with a
     * matching menu overwrites an earlier one: with two such ERPs offering the ordering menu, the
     * bean ends with the second ERP's name and URL. No match returns a bean with only
     * needSaveWebView set to false.
     */
    private AppErpListBean makeFoodBean(String title) {
        final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean");
        AppErpListBean appErpListBean               = new AppErpListBean();
        appErpListBean.setNeedSaveWebView(false);
        if (workbenchIndexBean != null && workbenchIndexBean.getErpData() != null) {
            for (int index = 0; index < workbenchIndexBean.getErpData().size(); index++) {
                WorkbenchIndexBean.ErpDataBean item = workbenchIndexBean.getErpData().get(index);

                if (item.getErpModel() == 1) {
                    for (int i = 0; i < item.getMenusList().size(); i++) {
                        WorkbenchIndexBean.ErpDataBean.MenusListBean menusListBean = item.getMenusList().get(i);

                        String url = menusListBean.getMenuName();
                        if (url.equals(title)) {
                            appErpListBean.setMoreUrl(WebJsUtils.getInstance().getWorkBenchV2Url(menusListBean.getModuleUrl()));
                            appErpListBean.setName(item.getErpName() + menusListBean.getMenuName());
                            break;
                        }
                    }
                }
            }
        }
        return appErpListBean;
    }

    /**
     * Rebuilds the vertical ERP list with a new ErpItemAdapter whenever the bean has ERP data;
     * with a null bean or null ERP data the previous adapter stays in place. Plain item taps do
     * nothing here; the edit action opens ErpMenuEditActivity, passing the ERP's erpModel as the
     * erpId extra, or no extra when the bean is null.
     */
    private void initErpAdapter(WorkbenchIndexBean bean) {
        if (erpRecyclerView != null && bean != null && bean.getErpData() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            erpRecyclerView.setLayoutManager(linearLayoutManager);
            erpRecyclerView.setNestedScrollingEnabled(false);
            erpItemAdapter = new ErpItemAdapter(mActivity, bean);
            erpItemAdapter.setOnItemClickListener(new ErpItemAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, ErpItemAdapter.StateHolder mStateHolder, int position) {

                }

                @Override
                public void onEditClick(View view, ErpItemAdapter.StateHolder mStateHolder, int position, WorkbenchIndexBean.ErpDataBean erpDataBean) {
                    Intent intent = new Intent(getActivity(), ErpMenuEditActivity.class);
                    if (erpDataBean != null) {
                        intent.putExtra("erpId", erpDataBean.getErpModel());
                    }
                    startActivity(intent);
                }
            });
            erpRecyclerView.setAdapter(erpItemAdapter);
        }
    }

    /**
     * After the unbind the view fields are null, which the late network and cache callbacks check
     * before touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Requests the workbench index data for the cached child business and shop. The TreeMap keeps
     * the keys sorted (busId, oem, shopId) for getYiJIanSign, whose signature is sent with the
     * cached token. oem is 1 only when Constant.product equals BaseConstant.PRODUCTS[4], otherwise
     * 0.
     */
    private void getErpList() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("childBusId"));
        map.put("shopId", HawkUtils.getHawkData("shopId"));

        if (Constant.product.equals(BaseConstant.PRODUCTS[4])) {
            map.put("oem", 1);
        } else {
            map.put("oem", 0);
        }


        String sign = GT_API_Utils.getYiJIanSign(map);
        addSubscription(HttpCall.getApiService().getErpListV2(sign, Hawk.get("token", ""), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String integer) throws Exception {
                        LogUtils.d("rawData=" + integer);
                        Gson gson              = new Gson();
                        // The raw string is read with Gson into BaseResponse, then its data object
                        // is re-serialized with fastjson and parsed again into WorkbenchIndexBean,
                        // giving a typed bean without a dedicated response class.
                        BaseResponse myBean    = gson.fromJson(integer, BaseResponse.class);
                        String jsonObjectVaule = myBean.getData().toString();
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // An empty data string skips parsing, caching and the UI rebuild and goes
                        // straight to getErpViewSetList at the end.
                        if (!TextUtils.isEmpty(jsonObjectVaule)) {
                            final WorkbenchIndexBean workbenchIndexBean = JSON.parseObject(JSON.toJSONString(myBean.getData()), new TypeReference<WorkbenchIndexBean>() {
                            });
                            if (workbenchIndexBean == null) {
                                getErpViewSetList();
                                return;
                            }

                            // The cache writes run on the pool thread while the UI below uses the
                            // in-memory bean, so the screen does not wait for storage;
                            // makeMemberBean reads the cache, so it has to come after the put
                            // inside this runnable.
                            ThreadUtil.getPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Hawk.put("WorkbenchIndexBean", workbenchIndexBean);
                                    // the member page, which the member look-up's 统计 opens
                                    AppErpListBean memberApp = makeMemberBean();
                                    if (memberApp.getMoreUrl() != null) {
                                        Hawk.put("MemberAppBean", memberApp);
                                    }
                                    // The CRM and order-center URLs get their own keys as well as
                                    // being handed to the activity below.
                                    if (workbenchIndexBean.getIndexData() != null) {
                                        Hawk.put("WorkbenchIndexBeanCrmUrl", workbenchIndexBean.getIndexData().getCrmUrl());
                                        Hawk.put("WorkbenchIndexBeanOrderCenterUrl", workbenchIndexBean.getIndexData().getOrderCenterUrl());
                                    }
                                }
                            });
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishRefresh();
                            }
                            // If the activity is gone the handler returns here, skipping both the
                            // UI rebuild and the getErpViewSetList call at the end.
                            if (getActivity() == null)
                                return;
                            if (getActivity().isDestroyed())
                                return;
                            // isOemPax builds cache the data but do not fill the ERP, recommend
                            // and apply sections or hand URLs to the activity.
                            if (!BaseConstant.isOemPax()) {
                                initErpAdapter(workbenchIndexBean);
                                initErpRecommendView(workbenchIndexBean);
                                initApplyView(workbenchIndexBean);
                                // Hands the fresh CRM and order-center URLs to the host activity,
                                // only when index data came back.
                                if (mActivity != null && workbenchIndexBean.getIndexData() != null) {
                                    mActivity.loadCrmUrl(workbenchIndexBean.getIndexData().getCrmUrl());
                                    mActivity.loadOrderCenter(workbenchIndexBean.getIndexData().getOrderCenterUrl());
                                }
                            }
                        }
                        // This runs after initErpAdapter, so setHomeView sees the adapter built
                        // from this response. It also runs when data is an empty string. A null
                        // parse result calls it before returning.
                        getErpViewSetList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // After the error is reported, the refresh indicator is stopped and the
                        // home-style request still runs, so the cards and the empty layout can be
                        // set from the current adapter state.
                        ErrorHelper.handlerErrorMessage(throwable);
                        if (getActivity() == null)
                            return;
                        if (getActivity().isDestroyed())
                            return;
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                        getErpViewSetList();
                    }
                })
        );
    }

    /**
     * Opens the distribution page in AppWebActivity with the cached distributionUrl passed through
     * getWorkBenchV2ErpUrl; the bean carries only its name and needSaveWebView set to false. With
     * no cached index data, or no activity, the tap does nothing.
     */
    private void gotoDistribute() {
        final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean");
        if (workbenchIndexBean != null && workbenchIndexBean.getIndexData() != null) {
            String obtainUrl      = WebJsUtils.getInstance().getWorkBenchV2ErpUrl(workbenchIndexBean.getIndexData().getDistributionUrl());
            if (getActivity() != null) {
                AppErpListBean appErpListBean = new AppErpListBean();
                appErpListBean.setNeedSaveWebView(false);
                appErpListBean.setName("全员分销");
                Intent intent = new Intent(getActivity(), AppWebActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("AppErpListBean", appErpListBean);
                intent.putExtra("url", obtainUrl);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Same as gotoDistribute, using the cached liveUrl and the live label.
     */
    private void gotoLive() {
        final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean");
        if (workbenchIndexBean != null && workbenchIndexBean.getIndexData() != null) {
            String obtainUrl      = WebJsUtils.getInstance().getWorkBenchV2ErpUrl(workbenchIndexBean.getIndexData().getLiveUrl());
            if (getActivity() != null) {
                AppErpListBean appErpListBean = new AppErpListBean();
                appErpListBean.setNeedSaveWebView(false);
                appErpListBean.setName("直播");
                Intent intent = new Intent(getActivity(), AppWebActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("AppErpListBean", appErpListBean);
                intent.putExtra("url", obtainUrl);
                getActivity().startActivity(intent);
            }
        }
    }


    /**
     * Routes the ButterKnife-bound header and section clicks; ids not listed in the annotation
     * never reach this method.
     */
    @OnClick({R.id.iconRightArrow, R.id.switchShopTextView, R.id.iconMore, R.id.iconSwitchVersion, R.id.switchShopMainLayout, R.id.erpRecommendLookup, R.id.applyLookupAll, R.id.app_workbench_erp_empty_add_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_workbench_erp_empty_add_tv:
                startActivity(new Intent(getActivity(), ErpHomeEditActivity.class));
                break;
            // The arrow and the shop name both open SelectShopActivity with type 1.
            case R.id.iconRightArrow:
            case R.id.switchShopTextView:
                intent = new Intent(mActivity, SelectShopActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.iconMore:

                // Menu and drawer actions are delegated to MainAppActivity.
                mActivity.showOldPopMenu(iconMore);
                break;
            case R.id.iconSwitchVersion:
                mActivity.openDrawer(true);
                break;
            case R.id.switchShopMainLayout:
                doOnSwitchMainShop();
                break;
            case R.id.erpRecommendLookup:
                // Both look-up-all links open AppWebActivity with type 4, a fixed title and the
                // cached product URL with the token appended by H5UrlBuilder; without cached index
                // data or an activity, nothing opens.
                final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean");
                if (getActivity() != null && workbenchIndexBean != null && workbenchIndexBean.getIndexData() != null) {

                    Intent intent = new Intent(getActivity(), AppWebActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("title", "行业应用");
                    H5UrlBuilder h5UrlBuilder = new H5UrlBuilder.Builder(workbenchIndexBean.getIndexData().getProductErpUrl()).
                            setAppendToken(true).build();
                    intent.putExtra("url", h5UrlBuilder.getResultUrl());
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.applyLookupAll:
                final WorkbenchIndexBean workbenchIndexBean2 = Hawk.get("WorkbenchIndexBean");
                if (getActivity() != null && workbenchIndexBean2 != null && workbenchIndexBean2.getIndexData() != null) {
                    intent = new Intent(getActivity(), AppWebActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("title", "热门应用");

                    H5UrlBuilder h5UrlBuilder = new H5UrlBuilder.Builder(workbenchIndexBean2.getIndexData().getProductAppUrl()).
                            setAppendToken(true).build();

                    intent.putExtra("url", h5UrlBuilder.getResultUrl());
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only defers to BaseFragment; no extra work happens on first visibility.
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

    }

    /**
     * Shows the account-switch popup anchored under the shop name once setBusAccounts has supplied
     * the list, and blocks a second popup while one is on screen. Choosing an entry passes mobile,
     * busId and shopId to the presenter's doOnChooseLogin; the presenter can then close the popup
     * through dismissSwitchAccountPopup.
     */
    private void doOnSwitchMainShop() {
        if (getContext() != null && busAccountsBeans != null) {
            if (switchPopup != null && switchPopup.isShow())
                return;

            switchPopup = new XPopup.Builder(getContext())
                    .atView(switchShopTextView)
                    .hasShadowBg(false) // 去掉半透明背景
                    .hasStatusBarShadow(false) // 去掉状态栏带阴影
                    .asCustom(new PopupSwitchAccount(getContext(), busAccountsBeans, new OnPopupSwitchAccountItemClickListener() {
                        @Override
                        public void onSwitchAccount(String mobile, long busId, long shopId) {
                            if (workbenchV2Presenter != null) {
                                workbenchV2Presenter.doOnChooseLogin(mobile, busId, shopId);
                            }
                        }
                    })).show();
        }

    }

    /**
     * Shows a child fragment over the workbench. A ViewStub keeps its parent only until it is
     * inflated, so the parent check inflates it the first time and skips it afterwards, where a
     * second inflate would throw. The replace is skipped when the fragment is already added, so
     * repeated calls only make the stub visible again.
     */
    public void switchFragment(BaseFragment fragment, BaseFragment btFragment) {
        if (fragmentStub != null) {
            if (fragmentStub.getParent() != null) {
                fragmentStub.inflate();
            }
            fragmentStub.setVisibility(View.VISIBLE);
            if (!fragment.isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .commit();
            }
        }
    }

    /**
     * Stops the RxBus listener and closes any popup or dialog before the base class finishes, so
     * no event reaches getErpList and no window outlives the fragment.
     */
    @Override
    public void onDestroy() {
        if (updateDisposable != null) {
            updateDisposable.dispose();
        }
        if (switchPopup != null) {
            switchPopup.dismiss();
        }
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shared cursor into the preOpenH5 list: each task reads the entry at currentIndex when it
     * runs and then advances it, so entries are taken in queue order rather than by the loop
     * variable that created the task.
     */
    private int currentIndex;
    /**
     * How many warm-up tasks preOpenH5 queues.
     */
    private int maxSize;

    /**
     * Warms up cached WebViews for the member page, the mall and the two ERP menus titled home and
     * ordering, through a sequential task queue. Each task creates a GlobalWebView for the entry's
     * name when MyApplication has none cached, loads its URL and completes when progress reaches
     * 100 or an SSL error arrives; a cache hit completes at once.
     */
    private void preOpenH5() {
        final List<AppErpListBean> preOpenData = new ArrayList<>();
        // For BaseConstant.PRODUCTS[3] no WebViews are warmed up and no queue is created.
        if (Constant.product.equals(BaseConstant.PRODUCTS[3]))
            return;
        AppErpListBean appErpListBean6 = makeMemberBean();
        preOpenData.add(appErpListBean6);
        AppErpListBean appErpListBean5 = makeMallBean();
        preOpenData.add(appErpListBean5);

        AppErpListBean appErpListBean = makeFoodBean("首页");
        AppErpListBean appErpListBean2 = makeFoodBean("点餐");
        preOpenData.add(appErpListBean);
        preOpenData.add(appErpListBean2);

        if (taskQueue != null) {
            taskQueue.destroy();
        }
        taskQueue = new RxJavaBasedTaskQueue();

        // totalMemorySize stays 0 when the memory figure cannot be parsed, which falls on the
        // low-memory side of the check below.
        double totalMemorySize = 0;
        try {
            LogUtils.d("FileSizeUtil=" + FileSizeUtil.getTotalMemorySize());
            totalMemorySize = Double.parseDouble(FileSizeUtil.getTotalMemorySize());
        } catch (Exception e) {
        }

        // The list holds four entries here, so maxSize becomes 4 and the cap never applies; only
        // with more than five entries and a memory figure of 5 or less would just the first five
        // be queued.
        if (preOpenData.size() > 0) {
            maxSize = preOpenData.size();
            if (preOpenData.size() > 5) {
                if (totalMemorySize > 5) {
                    //高于5G RAM
                    maxSize = preOpenData.size();
                } else {
                    //低于5G RAM
                    maxSize = 5;
                }
            }
            currentIndex = 0;
            for (int i = 0; i < maxSize; i++) {
                if (preOpenData.get(i) != null) {
                    // Each task finishes through emitter.onComplete, either immediately on a cache
                    // hit or from the page's progress or SSL callback.
                    SeqAsyncTask task1 = new SeqAsyncTask(getActivity(), true, new SeqAsyncTask.OnActionListener() {
                        @Override
                        public void onAction(final ObservableEmitter<Void> emitter, final int attempt) {
                            if (!NetworkUtils.isConnected()) {
                                return;
                            }
                            if (currentIndex >= preOpenData.size())
                                return;
                            // The entry's name is the cache key, so entries with the same name
                            // share one WebView, and a null name becomes the text null through
                            // string concatenation.
                            String cacheKey = "" + preOpenData.get(currentIndex).getName();
                            globalWebView = MyApplication.getCacheWebView(cacheKey);
                            if (globalWebView == null) {
                                LogUtils.d("MyApplication.getCacheWebView(cacheKeyName)==null");

                                //创建缓存WebView需要MutableContextWrapper
                                MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(getActivity());
                                globalWebView = new GlobalWebView(mutableContextWrapper);

                                // The bridge is exposed to page scripts under the name
                                // dfAndroidApp before any URL is loaded.
                                H5JsBridge h5JsBridge = new H5JsBridge(getActivity(), iconSwitchVersion);
                                globalWebView.addJavascriptInterface(h5JsBridge, "dfAndroidApp");
                                String moreUrl = preOpenData.get(currentIndex).getMoreUrl();
                                if (!TextUtils.isEmpty(moreUrl)) {
                                    // URLs that already contain token are loaded as they are;
                                    // others go through getWorkBenchV2Url first.
                                    if (!moreUrl.contains("token")) {
                                        moreUrl = WebJsUtils.getInstance().getWorkBenchV2Url(moreUrl);
                                    }
                                    globalWebView.loadUrl(moreUrl);
                                }
                                // Completion is tied to the 100 percent progress report, so the
                                // queue waits for the page to finish loading before the next
                                // WebView starts.
                                globalWebView.setWebChromeClient(new WebChromeClient() {
                                    @Override
                                    public void onProgressChanged(WebView webView, int newProgress) {
                                        super.onProgressChanged(webView, newProgress);
                                        if (newProgress == 100) {
                                            LogUtils.d("onProgressChanged index= 100");
                                            emitter.onComplete();
                                            LogUtils.d(" newProgress == 100 emitter.onComplete()");
                                        }
                                    }
                                });
                                LogUtils.d("onAction index=" + currentIndex + "  \n  globalWebView=" + globalWebView.getUrl() + "  cacheKeyName=" + cacheKey);
                                globalWebView.setWebViewClient(new WebViewClient() {
                                    /**
                                     * 在当前WebView中加载跳转的链接
                                     */
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView webView, String urlNewString) {
                                        LogUtils.d("shouldOverrideUrlLoading urlNewString=" + urlNewString);
                                        LogUtils.d("shouldOverrideUrlLoading getHitTestResult=" + webView.getHitTestResult());
                                        globalWebView.loadUrl(urlNewString);
                                        return false;
                                    }


                                    // On an SSL error the load is cancelled and the task completed
                                    // so the queue moves on to the next entry.
                                    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                                        handler.cancel();
                                        emitter.onComplete();
                                        LogUtils.d(" onReceivedSslError emitter.onComplete()");
                                    }
                                });
                                // The new WebView is stored under cacheKey, so the next lookup for
                                // that key finds it and completes without reloading.
                                MyApplication.setCacheWebView(cacheKey, globalWebView);
                            } else {
                                emitter.onComplete();
                                LogUtils.d(" 111 emitter.onComplete()");
                            }
                            // Advanced once per task run on both the create and cache-hit paths,
                            // but not when the network is down or the list is already exhausted.
                            currentIndex++;
                        }
                    });
                    // Queue results are ignored; errors are only logged.
                    taskQueue.addTask(task1).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.d("throwable=" + throwable.toString());
                        }
                    });
                }
            }
        }
    }


    /**
     * Lists the bean's erpAbouts vertically. A tap takes productErpUrl from the cached bean, or
     * from this bean when nothing is cached, replaces its index.html#/ marker with
     * index.html#/detail, and lets H5UrlBuilder append the token and erpModel=<model>; for example
     * a/index.html#/ becomes a/index.html#/detail. URLs without the marker open nothing.
     */
    private void initErpRecommendView(final WorkbenchIndexBean bean) {
        if (erpRecommendRecyclerView == null)
            return;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        erpRecommendRecyclerView.setLayoutManager(linearLayoutManager);
        // Without product data the layout manager is still set, but any previous adapter is kept.
        if (bean != null && bean.getProductBusData() != null) {
            ErpRecommendAdapter adapter = new ErpRecommendAdapter(getActivity(), bean.getProductBusData().getErpAbouts());
            adapter.setOnItemClickListener(new ErpRecommendAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, ErpRecommendAdapter.StateHolder mStateHolder, int position, WorkbenchIndexBean.ProductBusDataBean.ErpAboutsBean item) {
                    final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean", bean);
                    String productErpUrl                        = workbenchIndexBean.getIndexData().getProductErpUrl();
                    if (!TextUtils.isEmpty(productErpUrl) && productErpUrl.contains("index.html#/")) {
                        String newUrl = productErpUrl.replace("index.html#/", "index.html#/detail");
                        LogUtils.d(newUrl);

                        H5UrlBuilder h5UrlBuilder = new H5UrlBuilder.Builder(newUrl)
                                .setAppendToken(true)
                                .setExtraArg("erpModel=" + item.getErpModel())
                                .build();
                        Intent intent = new Intent(getActivity(), AppWebActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("title", item.getErpName());
                        intent.putExtra("url", h5UrlBuilder.getResultUrl());
                        getActivity().startActivity(intent);
                    }
                }
            });
            erpRecommendRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Shows at most the first three appAbouts as gradient cards in a horizontal list. The three
     * color arrays give start, center and end colors per slot and have length three, which is why
     * the loop stops at Math.min(3, size); slots 0 and 2 share colors. Five apps give three cards
     * and one app gives a single card. A tap uses the position to pick the AppAboutsBean from the
     * cached bean and opens its detail page the same way as the recommend list, with
     * productAppUrl.
     */
    private void initApplyView(final WorkbenchIndexBean bean) {
        if (applyRecyclerView == null)
            return;
        int[] bgColor      = new int[]{0xFFF076A7, 0xFF56CFA4, 0xFFF076A7};
        int[] bgColorCenter = new int[]{0xFFF58EAB, 0xFF5ADE93, 0xFFF58EAB};
        int[] bgColorEnd   = new int[]{0xFFF8A2B1, 0xFF8BEAA4, 0xFFF8A2B1};
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        applyRecyclerView.setLayoutManager(linearLayoutManager);
        if (bean != null && bean.getProductBusData() != null) {
            int size = bean.getProductBusData().getAppAbouts().size();
            List<DistributeAdapterBean> list = new ArrayList<>();
            for (int index = 0; index < Math.min(3, size); index++) {
                DistributeAdapterBean adapterBean = new DistributeAdapterBean();
                adapterBean.setBgColor(bgColor[index]);
                adapterBean.setBgColorCenter(bgColorCenter[index]);
                adapterBean.setBgColorEnd(bgColorEnd[index]);
                adapterBean.setTitleColor(0xffffffff);
                adapterBean.setTipTextColor(0xffffffff);
                adapterBean.setTitleText(bean.getProductBusData().getAppAbouts().get(index).getErpName());
                adapterBean.setTipText(bean.getProductBusData().getAppAbouts().get(index).getErpDescribe());
                adapterBean.setHomeThemeColor(bean.getProductBusData().getAppAbouts().get(index).getHomeThemeColor());
                adapterBean.setHomeThemeGradient(bean.getProductBusData().getAppAbouts().get(index).getHomeThemeGradient());
                list.add(adapterBean);
            }
            DistributeAdapter adapter = new DistributeAdapter(getActivity(), list);
            adapter.setOnItemClickListener(new DistributeAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, DistributeAdapter.StateHolder mStateHolder, int position) {
                    final WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean", bean);
                    String productErpUrl                        = workbenchIndexBean.getIndexData().getProductAppUrl();
                    if (!TextUtils.isEmpty(productErpUrl) && productErpUrl.contains("index.html#/")) {
                        String newUrl = productErpUrl.replace("index.html#/", "index.html#/detail");
                        LogUtils.d(newUrl);
                        WorkbenchIndexBean.ProductBusDataBean.AppAboutsBean item = workbenchIndexBean.getProductBusData().getAppAbouts().get(position);

                        H5UrlBuilder h5UrlBuilder = new H5UrlBuilder.Builder(newUrl)
                                .setAppendToken(true)
                                .setExtraArg("erpModel=" + item.getErpModel())
                                .build();
                        Intent intent = new Intent(getActivity(), AppWebActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("title", item.getErpName());
                        intent.putExtra("url", h5UrlBuilder.getResultUrl());
                        getActivity().startActivity(intent);
                    }
                }
            });
            applyRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Replaces the stored dialog with a new LoadingProgressDialog carrying msg, so
     * dismissLoadingDialog and onDestroy act on the latest one.
     */
    @Override
    public void showLoadingDialog(String msg) {
        loadingProgressDialog = new LoadingProgressDialog(getContext(), msg);
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
    }

    @Override
    public void dismissSwitchAccountPopup() {
        if (switchPopup != null) {
            switchPopup.dismiss();
        }
    }

    /**
     * Stores the accounts first so doOnSwitchMainShop can use them even when the views are gone.
     * The switch row shows only with two or more accounts; null, zero or one hides it and clears
     * its text. With several, the label takes the shop name of the first account whose busId
     * matches the cached childBusId, and with no match the previous text stays.
     */
    @Override
    public void setBusAccounts(List<BusAccountsBean> list) {
        busAccountsBeans = list;
        if (getActivity() == null)
            return;
        if (getActivity().isDestroyed())
            return;
        if (switchShopMainLayout == null || switchShopMainTextView == null)
            return;
        if (busAccountsBeans == null || busAccountsBeans.size() <= 1) {
            switchShopMainLayout.setVisibility(View.GONE);
            switchShopMainTextView.setText("");
            return;
        }
        switchShopMainLayout.setVisibility(View.VISIBLE);
        for (int index = 0; index < busAccountsBeans.size(); index++) {
            if (busAccountsBeans.get(index).getBusId() == HawkUtils.getHawkData("childBusId")) {
                switchShopMainTextView.setText(busAccountsBeans.get(index).getShopName());
                break;
            }
        }
    }

    /**
     * 加载首页样式查询模块
     */
    private void getErpViewSetList() {
        // Requests the home-style settings with a signed busId/shopId map like getErpList. oem is
        // 0 for PRODUCTS[0] and [3], 1 for [4] and [5], and left out for any other product. A
        // non-null result is cached under ErpHomeEditBean, where initData reads it on the next
        // start, and applied through setHomeView; failures go only to BaseObserver's own handling.
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("busId", HawkUtils.getHawkData("childBusId"));
        param.put("shopId", HawkUtils.getHawkData("shopId"));
        if (Constant.product.equals(BaseConstant.PRODUCTS[0]) ||
                Constant.product.equals(BaseConstant.PRODUCTS[3])) {
            param.put("oem", 0);
        } else if (Constant.product.equals(BaseConstant.PRODUCTS[4]) ||
                Constant.product.equals(BaseConstant.PRODUCTS[5])) {
            param.put("oem", 1);
        }
        String sign = GT_API_Utils.getYiJIanSign(param);
        HttpCall.getApiService().getErpViewSetList(sign, Hawk.get("token", ""), param)
                .compose(ResultTransformer.transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ErpHomeEditBean>() {
                    @Override
                    public void onSuccess(ErpHomeEditBean bean) {
                        if (bean != null) {
                            Hawk.put("ErpHomeEditBean", bean);
                            setHomeView(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int s, String e) {
                        super.onFailure(s, e);
                    }
                });
    }

    /**
     * 加载首页样式查询模块 - 首页应用，推荐
     */
    private void setHomeView(ErpHomeEditBean bean) {
        // Both cards must still be bound; after the unbind the method does nothing.
        if (applyCardView == null || erpRecommendCardView == null) {
            return;
        }

        if (BaseConstant.isOemPax()) {
            applyCardView.setVisibility(View.GONE);
            erpRecommendCardView.setVisibility(View.GONE);
        } else {
            // Both cards are made visible first so a section dropped from noShowList reappears;
            // then each entry hides one card, type 1 the apply card and type 2 the recommend card,
            // with other types ignored. Entries of types 2 and 5 leave apply visible and hide
            // recommend. A null bean or empty list changes neither card.
            if (bean != null && bean.getNoShowList() != null && bean.getNoShowList().size() > 0) {
                applyCardView.setVisibility(View.VISIBLE);
                erpRecommendCardView.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.getNoShowList().size(); i++) {
                    ErpHomeEditBean.ShowListBean item = bean.getNoShowList().get(i);
                    if (item != null) {
                        switch (item.getType()) {
                            case 1://首页应用
                                applyCardView.setVisibility(View.GONE);
                                break;
                            case 2://行业推荐
                                erpRecommendCardView.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // When both cards end hidden, the empty layout shows only if the ERP adapter is
            // missing or has no data, so a screen with no ERPs and no cards offers the add button;
            // otherwise it stays hidden.
            if (applyCardView.getVisibility() == View.GONE
                    && erpRecommendCardView.getVisibility() == View.GONE) {
                if (erpItemAdapter == null || erpItemAdapter.getErpData() == null || erpItemAdapter.getErpData().isEmpty()) {
                    appWorkbenchErpEmptyLayoutLl.setVisibility(View.VISIBLE);
                } else {
                    appWorkbenchErpEmptyLayoutLl.setVisibility(View.GONE);
                }
            } else {
                appWorkbenchErpEmptyLayoutLl.setVisibility(View.GONE);
            }
        }
    }

}
