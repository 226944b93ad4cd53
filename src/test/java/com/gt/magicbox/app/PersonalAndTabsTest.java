/*
 * Checks the "me" tab after a shop owner's login, and the bottom tab bar. The first test waits for
 * balances and plan data from the test backend and checks what is cached in Hawk. It then taps the
 * account, wallet and settings entries and checks the activity each one starts. The second test
 * expects five tabs with the workbench as home, turns CRM off in the bottom-navigation settings,
 * and expects the bar already on screen to shrink to four tabs.
 */
package com.gt.magicbox.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quaviro.dfchatlib.widget.HorizontalViewLine;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.account.AccountActivity;
import com.gt.magicbox.app.settings.AppBottomNavigationSettingsActivity;
import com.gt.magicbox.app.settings.AppSettingActivity;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.bean.MealDetailBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "me" tab (profile, plan, balances and the screens it opens) and the bottom tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAndTabsTest extends MainScreens {

    @Test
    public void showsPlanAndBalancesAndOpensItsScreens() throws Exception {
        login("gtshop", "shop123456", 201, "多粉便利店（总店）");
        MainAppActivity main = openMeTab();
        // Opening the "me" tab records it in Hawk under "homeIndex".
        assertEquals("我的", Hawk.get("homeIndex"));
        // The SMS count view may not exist until the tab's layout is inflated, which is why the
        // null check comes before its text is read.
        TestBackend.waitUntil(() -> main.findViewById(R.id.smsTextView) != null && "1200".equals(text(main.getWindow().getDecorView(), R.id.smsTextView)));
        View me = main.getWindow().getDecorView();
        assertEquals("¥12580.5", text(me, R.id.assetsTextView));
        assertEquals("320", text(me, R.id.fenCoinTextView));
        assertEquals("58.8", text(me, R.id.logisticsAccountTextView));
        assertEquals("主账号", text(me, R.id.mainAccount));
        assertEquals("张三", text(me, R.id.nickName));
        // The plan name and date load separately from the balances, so they get their own wait.
        TestBackend.waitUntil(() -> "专业版套餐".equals(text(me, R.id.mealName)));
        assertEquals("2027-06-30", text(me, R.id.mealTime));
        assertEquals(View.GONE, me.findViewById(R.id.mealExpireTip).getVisibility());
        // The plan detail is cached in Hawk once it arrives, and for this account its level must
        // be 3.
        TestBackend.waitUntil(() -> Hawk.get("MealDetailBean") != null);
        assertEquals(3, ((MealDetailBean) Hawk.get("MealDetailBean")).getLevel());

        tap(me.findViewById(R.id.accountLayout));
        started(AccountActivity.class);
        // the wallet page needs the workbench's addresses, which the main screen stores once they arrive
        TestBackend.waitUntil(() -> Hawk.get("WorkbenchIndexBean") != null);
        tap(me.findViewById(R.id.assetLinearLayout));
        Intent wallet = started(AppWebActivity.class);
        // The wallet URL carries the business id as its busId query value.
        assertTrue(wallet.getStringExtra("url").contains("/h5/wallet/index.html?busId=10001"));
        RecyclerView list = me.findViewById(R.id.settingRecyclerView);
        TestBackend.waitUntil(() -> list.getChildCount() > 0);
        // Setting rows are matched by their label rather than their position, so a reordered list
        // still finds the "设置" row.
        View setting = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("设置".equals(text(list.getChildAt(i), R.id.itemName))) {
                setting = list.getChildAt(i);
            }
        }
        tap(setting);
        started(AppSettingActivity.class);
    }

    @Test
    public void bottomTabsFollowTheSettings() throws Exception {
        login("gtshop", "shop123456", 201, "多粉便利店（总店）");
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.mainBottomLayout);
        // CRM, 看板, the chat, 工作台, 我
        assertEquals(5, bar.getChildCount());
        assertEquals(0, WorkbenchTest.tabIndex(bar, "CRM"));
        // Before any change, the workbench is the home tab.
        assertEquals("工作台", Hawk.get("homeIndex"));

        AppBottomNavigationSettingsActivity settings = Robolectric.buildActivity(AppBottomNavigationSettingsActivity.class).setup().get();
        HorizontalViewLine crm = settings.findViewById(R.id.app_bottom_navigation_settings_crm);
        // Waits for the CRM switch to load as checked before unchecking it.
        TestBackend.waitUntil(crm::isCheck);
        crm.setCheck(false);
        tap(settings, R.id.toolbar_finish);
        // After the settings are saved, the main screen built earlier rebuilds its bar, so the
        // test polls that same bar view for four children.
        TestBackend.waitUntil(() -> bar.getChildCount() == 4);
        // tabIndex returns -1 when no tab carries the given label.
        assertEquals(-1, WorkbenchTest.tabIndex(bar, "CRM"));
        assertTrue(WorkbenchTest.tabIndex(bar, "看板") >= 0);
    }
}
