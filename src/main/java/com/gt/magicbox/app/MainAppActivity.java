/*
 * Builds a bottom bar from the TAB enum, filtered by isTabShown, and keeps one fragment per tab in
 * mainContainer, each found again by its main_tab_ tag and shown or hidden by selectTab. The two
 * RxBus subscriptions rebuild the bar when the tab settings change, or just show and hide the
 * bottom bar and title bar. The CRM and order-centre pages take their addresses from Hawk, and
 * loadCrmUrl and loadOrderCenter can replace them later. Their page events arrive through
 * onPageUiEvent. The drawer switches the workbench version, which removes the workbench and me
 * fragments so that they are created anew.
 */
package com.gt.magicbox.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.util.JumpHelper;
import cn.quaviro.netlibrary.http.bean.contact.CustomersBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.helper.JpushHelper;
import com.gt.magicbox.app.main.notice.RxBusMainAppBean;
import com.gt.magicbox.app.main.widget.LottieTabView;
import com.gt.magicbox.app.personal.PersonalFragment;
import com.gt.magicbox.app.settings.AppSettingActivity;
import com.gt.magicbox.app.v2ui.RideWorkbenchFragment;
import com.gt.magicbox.app.v2ui.WorkbenchV2Fragment;
import com.gt.magicbox.app.webview.x5.X5WebViewActivity;
import com.gt.magicbox.app.webview.X5H5EventHandler;
import com.gt.magicbox.app.webview.x5.X5WebViewFragment;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.RxBusShowTabBean;
import com.gt.magicbox.bean.X5RxH5UpdateBean;
import com.gt.magicbox.bean.TabItemBean;
import com.gt.magicbox.login.erp_select.ErpSelectActivity;
import com.gt.magicbox.main.SelectShopActivity;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.printer.service.FindPrinterListService;
import com.gt.printer.service.OrderMealService;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The main screen after login: the pages of the app above a bar of bottom tabs (LottieTabView,
 * one per TabItemBean): CRM and 看板 (the order centre), web pages of X5WebViewFragment; the
 * workbench (WorkbenchV2Fragment, or RideWorkbenchFragment when Hawk "workbenchVersion" is 1, the
 * delivery workbench chosen in the side drawer); the chat (DfChatFragment, in the chat branch);
 * and "me" (PersonalFragment). The CRM, chat and 看板 tabs follow the settings of
 * AppBottomNavigationSettingsActivity (Hawk openBottomNavigation*); the tab shown is kept in Hawk
 * "homeIndex" by its name, which the CRM page's bridge reads. Over the CRM and 看板 pages the
 * title bar shows the page's title, and its back button goes back in the page.
 */
public class MainAppActivity extends X5WebViewActivity implements X5H5EventHandler.PageUi {
    /** Hawk "workbenchVersion": 0 the shop's workbench, 1 the delivery workbench. */
    public static final int WORKBENCH_SHOP = 0;
    public static final int WORKBENCH_RIDE = 1;

    private DrawerLayout drawerLayout;
    private LinearLayout bottomLayout;
    /**
     * tabs and tabViews are parallel lists: index i of one belongs to index i of the other, which
     * selectTab relies on.
     */
    private final List<TabItemBean> tabs = new ArrayList<>();
    private final List<LottieTabView> tabViews = new ArrayList<>();
    /**
     * Starts at the workbench; buildTabs falls back to it when the remembered tab is no longer
     * shown.
     */
    private TabItemBean.TAB currentTab = TabItemBean.TAB.WORK_BENCH;
    /**
     * These addresses are used when the web fragments are first created, and are compared in
     * loadCrmUrl and loadOrderCenter to skip reloading the same address.
     */
    private String crmUrl;
    private String orderCenterUrl;
    /**
     * Holds the two RxBus subscriptions made in onCreate; clearing them in onDestroy stops events
     * from reaching a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Answers the CRM and 看板 pages' requests (X5H5JsBridge) while the main screen is in front. */
    private X5H5EventHandler h5Events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_app);
        // The title bar starts hidden; selectTab shows it only for the CRM and order-centre tabs.
        goneToolBar();
        JpushHelper.initPush(getApplicationContext());
        startService(new Intent(this, FindPrinterListService.class));
        // OrderMealService gets the device's unique ID as its socketKey extra.
        startService(new Intent(this, OrderMealService.class).putExtra("socketKey", PhoneUtils.getDeviceUniqueID()));
        // Attached before any web fragment exists; the handler also receives the activity results
        // forwarded in onActivityResult.
        h5Events = X5H5EventHandler.attach(this, this);
        toolbar_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button acts only on the fragment of the tab in front, going back in its
                // web view's history when there is any; otherwise the click does nothing.
                Fragment page = getSupportFragmentManager().findFragmentByTag(tag(currentTab));
                if (page instanceof X5WebViewFragment && ((X5WebViewFragment) page).getmWebView().canGoBack()) {
                    ((X5WebViewFragment) page).getmWebView().goBack();
                }
            }
        });
        drawerLayout = findViewById(R.id.mainDrawerLayout);
        bottomLayout = findViewById(R.id.mainBottomLayout);
        findViewById(R.id.mainDrawerShopWorkbench).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchWorkbench(WORKBENCH_SHOP);
            }
        });
        findViewById(R.id.mainDrawerRideWorkbench).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchWorkbench(WORKBENCH_RIDE);
            }
        });
        findViewById(R.id.mainDrawerErpSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer(false);
                startActivity(new Intent(MainAppActivity.this, ErpSelectActivity.class));
            }
        });
        // Read before buildTabs, because buildTabs ends in selectTab, which may create a web
        // fragment from these addresses; nothing stored gives an empty string.
        crmUrl = Hawk.get("WorkbenchIndexBeanCrmUrl", "");
        orderCenterUrl = Hawk.get("WorkbenchIndexBeanOrderCenterUrl", "");
        buildTabs();
        // Runs after buildTabs so that tabs is filled when openCrmChat selects the chat tab.
        openCrmChat(getIntent());
        disposables.add(RxBus.get().toObservable(RxBusShowTabBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxBusShowTabBean>() {
                    @Override
                    public void accept(RxBusShowTabBean bean) {
                        // A tab-settings change rebuilds the whole bar; any other RxBusShowTabBean
                        // only shows or hides it.
                        if (bean.isUpdateTabs()) {
                            buildTabs();
                        } else {
                            bottomLayout.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
                        }
                    }
                }));
        disposables.add(RxBus.get().toObservable(RxBusMainAppBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxBusMainAppBean>() {
                    @Override
                    public void accept(RxBusMainAppBean bean) {
                        // which 1 toggles the bottom bar; any other value toggles the title bar,
                        // and only while a web tab is in front, so the workbench never gets it.
                        if (bean.getWhich() == 1) {
                            bottomLayout.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
                        } else if (isWebTab(currentTab)) {
                            findViewById(R.id.toolbar).setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
                        }
                    }
                }));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity can open a chat too, not just the one that
        // started it.
        openCrmChat(intent);
    }

    /**
     * A CRM page's customer (JumpHelper.crmToChat, JSON): the chat tab, and the chat with the
     * customer; an empty or unparsable customer is ignored.
     */
    private void openCrmChat(Intent intent) {
        CustomersBean customer;
        try {
            // A missing extra gives null, and Gson returns null for null or empty input, so those
            // cases end in the early return below, as does malformed JSON.
            customer = new Gson().fromJson(intent.getStringExtra(JumpHelper.EXTRA_CRM_CHAT), CustomersBean.class);
        } catch (JsonSyntaxException e) {
            customer = null;
        }
        // Without a chat tab there is nowhere to open the chat, so the customer is dropped.
        if (customer == null || !isTabShown(TabItemBean.TAB.MESSAGE)) {
            return;
        }
        selectTab(TabItemBean.TAB.MESSAGE);
        JumpHelper.toChatDetails(this, new Friend(customer));
    }

    private boolean isTabShown(TabItemBean.TAB tab) {
        switch (tab) {
            case CRM:
                // The CRM tab is also hidden for the product flavor equal to
                // BaseConstant.PRODUCTS[3], whatever its setting.
                return Hawk.get("openBottomNavigationCrm", true) && !Constant.product.equals(BaseConstant.PRODUCTS[3]);
            case ORDER_CENTER:
                return Hawk.get("openBottomNavigationOrderCenter", true);
            case MESSAGE:
                // The chat tab (DfChatFragment) exists only in the chat branch of the product.
                return BaseConstant.isDfChatBranch() && Hawk.get("openBottomNavigationChat", true);
            default:
                // Every other tab, the workbench and me included, is always shown.
                return true;
        }
    }

    /** The bottom bar anew from the tab settings; the tab shown stays if it is still there. */
    private void buildTabs() {
        // Clearing both lists and the layout together keeps tabViews aligned with tabs by index.
        tabs.clear();
        tabViews.clear();
        bottomLayout.removeAllViews();
        for (TabItemBean.TAB tab : TabItemBean.TAB.values()) {
            if (isTabShown(tab)) {
                tabs.add(new TabItemBean(tab));
            }
        }
        // If the tab in front was just turned off, e.g. CRM after openBottomNavigationCrm became
        // false, the workbench is shown instead.
        if (!isTabShown(currentTab)) {
            currentTab = TabItemBean.TAB.WORK_BENCH;
        }
        for (final TabItemBean tab : tabs) {
            LottieTabView tabView = new LottieTabView(this, tab, tab.getTab() == currentTab);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.getTab());
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the bar's width.
            bottomLayout.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tabView);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments of tabs that are turned off are removed, not only hidden, so they are built
        // fresh if the tab comes back.
        for (TabItemBean.TAB tab : TabItemBean.TAB.values()) {
            Fragment fragment = manager.findFragmentByTag(tag(tab));
            if (fragment != null && !isTabShown(tab)) {
                transaction.remove(fragment);
            }
        }
        // Committing now applies the removals before selectTab's own transaction looks fragments
        // up by tag, and does not throw if the state was already saved.
        transaction.commitNowAllowingStateLoss();
        selectTab(currentTab);
    }

    private static boolean isWebTab(TabItemBean.TAB tab) {
        return tab == TabItemBean.TAB.CRM || tab == TabItemBean.TAB.ORDER_CENTER;
    }

    private void selectTab(TabItemBean.TAB tab) {
        currentTab = tab;
        findViewById(R.id.toolbar).setVisibility(isWebTab(tab) ? View.VISIBLE : View.GONE);
        // A tab missing from tabs leaves every view unselected and keeps the old title and
        // homeIndex.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTab() == tab) {
                tabViews.get(i).selected();
                setToolBarTitle(tabs.get(i).getTabName());
                // The tab's name, not its index, goes to homeIndex.
                Hawk.put("homeIndex", tabs.get(i).getTabName());
            } else {
                tabViews.get(i).unSelected();
            }
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (TabItemBean item : tabs) {
            Fragment fragment = manager.findFragmentByTag(tag(item.getTab()));
            if (item.getTab() == tab) {
                // A page is created on its first selection and afterwards only shown or hidden, so
                // a web page keeps its loaded state across tab switches.
                if (fragment == null) {
                    transaction.add(R.id.mainContainer, newFragment(tab), tag(tab));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    private static String tag(TabItemBean.TAB tab) {
        // For example TAB.CRM gives main_tab_CRM; every lookup of a tab's fragment uses this tag.
        return "main_tab_" + tab.name();
    }

    private Fragment newFragment(TabItemBean.TAB tab) {
        switch (tab) {
            case CRM:
                return webFragment(crmUrl, X5WebViewFragment.TYPE_ORDER_CRM);
            case ORDER_CENTER:
                return webFragment(orderCenterUrl, X5WebViewFragment.TYPE_ORDER_CENTER);
            case ME:
                return PersonalFragment.newInstance();
            case MESSAGE:
                return cn.quaviro.dfchatlib.ui.DfChatFragment.newInstance();
            default:
                // Read only when the fragment is created, so switchWorkbench must remove the
                // existing workbench fragment for a change to take effect.
                return Hawk.get("workbenchVersion", WORKBENCH_SHOP) == WORKBENCH_RIDE
                        ? RideWorkbenchFragment.newInstance() : WorkbenchV2Fragment.newInstance();
        }
    }

    private static X5WebViewFragment webFragment(String url, int type) {
        // Only the CRM page gets the crm argument; the address and type are then added to the
        // arguments bundle that newInstance created.
        X5WebViewFragment fragment = X5WebViewFragment.newInstance(type == X5WebViewFragment.TYPE_ORDER_CRM ? "crm" : null);
        fragment.getArguments().putString("url", url);
        fragment.getArguments().putInt("type", type);
        return fragment;
    }

    /** The CRM and 看板 pages' title (2), back button (3) and title bar (17). */
    @Override
    public boolean onPageUiEvent(X5RxH5UpdateBean event) {
        // The argument is compared as text, so 1, true and their string forms count as on;
        // anything else, null included, is off.
        String arg = String.valueOf(event.getArg());
        boolean on = "1".equals(arg) || "true".equals(arg);
        switch (event.getType()) {
            case 2:
                // Type 2 puts the argument into the title bar as the title.
                setToolBarTitle(arg);
                return true;
            case 3:
                // For type 3 an on value hides the back button, and any other value shows it.
                toolbar_finish.setVisibility(on ? View.GONE : View.VISIBLE);
                return true;
            case 17:
                // Type 17 can show the title bar only while a web tab is in front, as in
                // selectTab.
                findViewById(R.id.toolbar).setVisibility(on && isWebTab(currentTab) ? View.VISIBLE : View.GONE);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onScanCode(String code) {
        // The main screen takes no scanned codes and answers false for each one.
        return false;
    }

    /** The CRM page's address from the workbench; a new one is loaded in the CRM tab. */
    public void loadCrmUrl(String url) {
        // A null or unchanged address is ignored, so the same page is not reloaded.
        if (url == null || url.equals(crmUrl)) {
            return;
        }
        crmUrl = url;
        loadWebTab(TabItemBean.TAB.CRM, url);
    }

    /** The order centre's (看板) address from the workbench; a new one is loaded in its tab. */
    public void loadOrderCenter(String url) {
        if (url == null || url.equals(orderCenterUrl)) {
            return;
        }
        orderCenterUrl = url;
        loadWebTab(TabItemBean.TAB.ORDER_CENTER, url);
    }

    private void loadWebTab(TabItemBean.TAB tab, String url) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag(tab));
        if (fragment instanceof X5WebViewFragment) {
            // The arguments follow the new address even when the fragment has no view; a reload
            // runs only once a view exists. Without a fragment, newFragment later uses the field
            // set by the caller.
            fragment.getArguments().putString("url", url);
            if (fragment.getView() != null) {
                ((X5WebViewFragment) fragment).reloadUrl(url);
            }
        }
    }

    /** The workbench's "more" menu under its anchor: change shop, settings. */
    public void showOldPopMenu(ImageView anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // The string resource ids double as menu item ids, which the click handler compares.
        menu.getMenu().add(0, R.string.main_menu_switch_shop, 0, R.string.main_menu_switch_shop);
        menu.getMenu().add(0, R.string.main_menu_setting, 1, R.string.main_menu_setting);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.string.main_menu_switch_shop) {
                    Intent intent = new Intent(MainAppActivity.this, SelectShopActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MainAppActivity.this, AppSettingActivity.class));
                }
                return true;
            }
        });
        menu.show();
    }

    /** Opens (or closes) the side drawer where the workbench or an ERP module is chosen. */
    public void openDrawer(boolean open) {
        if (open) {
            drawerLayout.openDrawer(Gravity.START);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Shows the shop's or the delivery workbench; the "me" tab is built anew too, since its list
     * depends on the choice.
     */
    private void switchWorkbench(int version) {
        openDrawer(false);
        // Choosing the version already in use only closes the drawer.
        if (Hawk.get("workbenchVersion", WORKBENCH_SHOP) == version) {
            return;
        }
        Hawk.put("workbenchVersion", version);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The me fragment is removed too; it is created again from the new setting on its next
        // selection.
        for (TabItemBean.TAB tab : new TabItemBean.TAB[]{TabItemBean.TAB.WORK_BENCH, TabItemBean.TAB.ME}) {
            Fragment fragment = manager.findFragmentByTag(tag(tab));
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        // Selecting the workbench creates its fragment at once from the new Hawk value.
        selectTab(TabItemBean.TAB.WORK_BENCH);
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops bus events from calling buildTabs or touching views after
        // destruction.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class so that the page bridge can answer the requests it
        // started.
        h5Events.onActivityResult(requestCode, resultCode, data);
    }
}
