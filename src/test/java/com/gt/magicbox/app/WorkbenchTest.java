/*
 * Drives the main screen, opened by openMain, under Robolectric against TestBackend, and checks
 * the workbench: its ERP rows and menu grids, its tiles, the ERP module drawer, menu editing, and
 * switching shop and business account. Views are read by their position in RecyclerViews, so the
 * tests depend on TestBackend returning its data in a fixed order. Two tests change the saved menu
 * list on the backend and restore it in a finally block, so later tests again see the three menus
 * 首页,点餐,核销. The static helpers menus, saveMenus, pullDown and tabIndex are shared by the tests;
 * pullDown and tabIndex are also package-visible.
 */
package com.gt.magicbox.app;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.coupon.CouponActivity;
import com.gt.magicbox.app.v2ui.ErpMenuEditActivity;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.bean.v2.H5MenuApiBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.login.erp_select.ErpSelectActivity;
import com.gt.magicbox.login.erp_select.show_detail.DetailActivity;
import com.gt.magicbox.main.SelectShopActivity;
import com.gt.magicbox.pay.PaymentActivity;
import com.gt.magicbox.pay.RecognitionActivity;
import com.gt.magicbox.scan.ScanTicketActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop's workbench in the main screen: its ERP modules from the stand-in, refreshing, the
 * tiles and menus, and switching business account and shop.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest extends MainScreens {

    /**
     * Reads the item names in the menu grid of the ERP row at index row and joins them with commas
     * and no spaces, giving for example "首页,点餐,核销". It reads only the grid's child views, so the
     * result is what is laid out on screen, not the adapter's full list.
     */
    private static String menus(MainAppActivity main, int row) {
        RecyclerView erps = main.findViewById(R.id.erpRecyclerView);
        RecyclerView grid = erps.getChildAt(row).findViewById(R.id.menuRecyclerView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A comma is written only once names already holds text, so the first name has none
            // before it.
            names.append(names.length() > 0 ? "," : "").append(((TextView) grid.getChildAt(i).findViewById(R.id.itemName)).getText());
        }
        return names.toString();
    }

    /**
     * Saves names as the menu list of ERP model 1 for the child business in Hawk by calling the
     * API directly, without using the UI. The TreeMap keeps its keys in sorted order for the
     * signature built by getYiJIanSign. The test fails unless the response code is 0.
     */
    private static void saveMenus(String names) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", Hawk.get("childBusId"));
        map.put("erpModel", 1);
        map.put("menuNames", names);
        // blockingFirst waits on the calling thread for the first response. The token falls back
        // to "" when Hawk holds none.
        assertEquals(0, HttpCall.getApiService().saveErpMenuList(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map).blockingFirst().getCode());
    }

    @Test
    public void showsTheErpModulesAndRefreshes() throws Exception {
        MainAppActivity main = openMain();
        RecyclerView erps = main.findViewById(R.id.erpRecyclerView);
        assertEquals("智慧餐饮", ((TextView) erps.getChildAt(0).findViewById(R.id.itemName)).getText().toString());
        assertEquals("首页,点餐,核销", menus(main, 0));
        assertEquals("多粉便利店（总店）", ((TextView) main.findViewById(R.id.switchShopTextView)).getText().toString());
        // The workbench data reaches the Hawk cache asynchronously, so the test polls for it
        // before reading it.
        TestBackend.waitUntil(() -> Hawk.get("WorkbenchIndexBean") != null);
        WorkbenchIndexBean cached = Hawk.get("WorkbenchIndexBean");
        assertEquals("酒店管家", cached.getProductBusData().getErpAbouts().get(0).getErpName());

        // the shop takes 点餐 off the workbench elsewhere; pulling down shows it
        saveMenus("首页,核销");
        // The finally block puts the three menus back even if the refresh check fails, because the
        // change lives on the backend where other tests read it.
        try {
            pullDown(main.findViewById(R.id.smartRefreshLayout));
            // pullDown only fires the refresh listener and the reload is asynchronous, so the test
            // polls until row 0's grid shows the saved two menus.
            TestBackend.waitUntil(() -> "首页,核销".equals(menus(main, 0)));
        } finally {
            saveMenus("首页,点餐,核销");
        }
    }

    @Test
    public void opensTilesAndErpMenus() throws Exception {
        MainAppActivity main = openMain();
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        assertEquals("收银", ((TextView) tiles.getChildAt(0).findViewById(R.id.itemName)).getText().toString());
        // The first tile (收银) must start PaymentActivity with type 0; the default of -1 makes a
        // missing extra fail the check.
        tap(tiles.getChildAt(0));
        assertEquals(0, started(PaymentActivity.class).getIntExtra("type", -1));
        // the member look-up's statistics is the member tile's page, before the tile is tapped
        TestBackend.waitUntil(() -> Hawk.get("MemberAppBean") != null);
        // A separate RecognitionActivity is built only to read the statistics URL from its popup.
        // The member tile at index 1 must then open AppWebActivity with that same url.
        RecognitionActivity lookUp = Robolectric.buildActivity(RecognitionActivity.class).setup().get();
        tap(lookUp, R.id.toolbar_member_add);
        // getLatestPopupWindow returns the popup that the toolbar_member_add tap just opened.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.staticsLayout));
        String statistics = started(AppWebActivity.class).getStringExtra("url");
        tap(tiles.getChildAt(1));
        assertEquals(statistics, started(AppWebActivity.class).getStringExtra("url"));

        RecyclerView grid = ((RecyclerView) main.findViewById(R.id.erpRecyclerView)).getChildAt(0).findViewById(R.id.menuRecyclerView);
        // Menu 1 of row 0 opens an H5 page whose url carries busId=10001 and shopId=201, whose
        // homeUrl holds "#/home", and whose homeRouteUrl is "/home".
        tap(grid.getChildAt(1));
        Intent page = started(AppWebActivity.class);
        assertTrue(page.getStringExtra("url").contains("/h5/erp/1/index.html?busId=10001&shopId=201"));
        assertTrue(page.getStringExtra("homeUrl").contains("#/home"));
        assertEquals("/home", page.getStringExtra("homeRouteUrl"));
        // Menu 2 of row 0 opens ScanTicketActivity instead of a web page.
        tap(grid.getChildAt(2));
        started(ScanTicketActivity.class);
        // a menu calling the mall's scan gets the code at its page on the stand-in
        RecyclerView mall = ((RecyclerView) main.findViewById(R.id.erpRecyclerView)).getChildAt(2).findViewById(R.id.menuRecyclerView);
        tap(mall.getChildAt(1));
        H5MenuApiBean scan = (H5MenuApiBean) started(AppWebActivity.class).getSerializableExtra("H5MenuApiBean");
        // The callback url includes TestBackend.PORT, so it is compared in full rather than with
        // contains.
        assertEquals("http://localhost:" + TestBackend.PORT + "/h5/erp/79/index.html#/deliver?code=", scan.getCallbackUrl());
    }

    @Test
    public void choosesAnErpModuleInTheDrawerAndSeesItsDetail() throws Exception {
        MainAppActivity main = openMain();
        TestBackend.waitUntil(() -> Hawk.get("WorkbenchIndexBean") != null);
        tap(main, R.id.iconSwitchVersion);
        tap(main, R.id.mainDrawerErpSelect);
        ErpSelectActivity select = Robolectric.buildActivity(ErpSelectActivity.class, started(ErpSelectActivity.class)).setup().get();
        RecyclerView list = select.findViewById(R.id.listRecyclerView);
        // A RecyclerView in a test gets no layout pass of its own. Measuring it and laying it out
        // at 1000×1000 creates its row views, and getChildCount then counts 4 rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(4, list.getChildCount());
        View canteen = list.getChildAt(1);
        assertEquals("智慧食堂", ((TextView) canteen.findViewById(R.id.versionName)).getText().toString());

        // Tapping the row itself opens DetailActivity, while the row's startButton (below) enters
        // the module's web page.
        tap(canteen);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started(DetailActivity.class)).setup().get();
        assertEquals("食堂消费", ((TextView) detail.findViewById(R.id.appSubTitle)).getText().toString());
        assertEquals("V1.4.2版本更新内容", ((TextView) detail.findViewById(R.id.appUpdateTitle)).getText().toString());

        tap(canteen.findViewById(R.id.startButton));
        AppErpListBean entered = (AppErpListBean) started(AppWebActivity.class).getSerializableExtra("AppErpListBean");
        // The entered module's moreUrl uses ERP path 82 with the same busId and shopId query as
        // the workbench pages.
        assertTrue(entered.getMoreUrl().contains("/h5/erp/82/index.html?busId=10001&shopId=201"));
    }

    @Test
    public void editsAnErpsMenusAndTheWorkbenchReloads() throws Exception {
        MainAppActivity main = openMain();
        tap(((RecyclerView) main.findViewById(R.id.erpRecyclerView)).getChildAt(0).findViewById(R.id.itemEdit));
        Intent edit = started(ErpMenuEditActivity.class);
        // The edit icon in row 0 passes erpId 1, the same ERP model that saveMenus writes.
        assertEquals(1, edit.getIntExtra("erpId", 0));
        ErpMenuEditActivity editor = Robolectric.buildActivity(ErpMenuEditActivity.class, edit).setup().get();
        RecyclerView added = editor.findViewById(R.id.addedRecyclerView);
        // The editor loads its menus asynchronously. Three added items matches the three menus on
        // the workbench.
        TestBackend.waitUntil(() -> added.getChildCount() == 3);
        try {
            // Tapping the middle added item moves it to the un-added list, which then holds
            // exactly one item.
            tap(added.getChildAt(1).findViewById(R.id.item_container));
            assertEquals(1, ((RecyclerView) editor.findViewById(R.id.unAddedRecyclerView)).getAdapter().getItemCount());
            tap(editor, R.id.erpMenuSave);
            // Saving closes the editor. The workbench then reloads row 0 without the removed menu,
            // showing "首页,核销".
            TestBackend.waitUntil(editor::isFinishing);
            TestBackend.waitUntil(() -> "首页,核销".equals(menus(main, 0)));
        } finally {
            saveMenus("首页,点餐,核销");
        }
    }

    @Test
    public void switchesShopAndBusinessAccount() throws Exception {
        MainAppActivity main = openMain();
        tap(main, R.id.switchShopTextView);
        // The shop name opens SelectShopActivity with type 1; a default of 0 makes a missing extra
        // fail.
        assertEquals(1, started(SelectShopActivity.class).getIntExtra("type", 0));

        View switcher = main.findViewById(R.id.switchShopMainLayout);
        // The account switcher becomes visible asynchronously, so the test waits before tapping
        // it.
        TestBackend.waitUntil(() -> switcher.getVisibility() == View.VISIBLE);
        tap(switcher);
        RecyclerView accounts = main.getWindow().getDecorView().findViewById(R.id.switchAccountRecyclerView);
        assertEquals(3, accounts.getAdapter().getItemCount());
        // The adapter reports 3 accounts at once, but the row views exist only after layout, so
        // the test waits for them.
        TestBackend.waitUntil(() -> accounts.getChildCount() == 3);
        View cafe = null;
        // The row is found by its account name, not its position. If no row matches, cafe stays
        // null.
        for (int i = 0; i < accounts.getChildCount(); i++) {
            if ("张三咖啡".equals(((TextView) accounts.getChildAt(i).findViewById(R.id.accountName)).getText().toString())) {
                cafe = accounts.getChildAt(i);
            }
        }
        tap(cafe);
        started(MainAppActivity.class);
        // The values are compared through Number.longValue, so they pass whether Hawk returns them
        // as Integer or Long.
        assertEquals(10003L, ((Number) Hawk.get("childBusId")).longValue());
        assertEquals(301L, ((Number) Hawk.get("shopId")).longValue());
        assertEquals("张三咖啡", Hawk.get("shopName"));
    }

    /** What a pull-down gesture ends in: the layout calls its refresh listener. */
    static void pullDown(SmartRefreshLayout layout) throws Exception {
        // Reads SmartRefreshLayout's private mRefreshListener by reflection. getDeclaredField
        // throws NoSuchFieldException if the field is renamed. If no listener is set, get returns
        // null and the onRefresh call throws NullPointerException.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(layout)).onRefresh(layout);
    }

    /**
     * Returns the index of the first child of bar whose main_bottom_text reads name, or -1 when
     * none does. Every child must contain that TextView, or the cast and read throw.
     */
    static int tabIndex(ViewGroup bar, String name) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (name.equals(((TextView) bar.getChildAt(i).findViewById(R.id.main_bottom_text)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theCouponTileShowsItsRulesUntilTheyAreRead() throws Exception {
        MainAppActivity main = openMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View couponTile = ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(2);
        assertEquals("优惠券", ((TextView) couponTile.findViewById(R.id.itemName)).getText().toString());
        tap(couponTile);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, started(CouponActivity.class)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The 说明 control is found by its text, not by its id; found.get(0) takes the first match.
        coupons.getWindow().getDecorView().findViewsWithText(found, "说明", View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        TextView text = rules.getContentView().findViewById(R.id.pop_coupon_instruction_text);
        assertTrue(text.getText().toString().startsWith("· 优惠券核销模块，仅支持【礼品兑换券】"));
        // Tapping the popup's pop_coupon_instruction_IKnowIt view dismisses it, which the final
        // check confirms.
        tap(rules.getContentView().findViewById(R.id.pop_coupon_instruction_IKnowIt));
        assertFalse(rules.isShowing());
    }
}
