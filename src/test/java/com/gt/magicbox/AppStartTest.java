/*
 * Checks the app's start path: the application class and its delayed set-up, the launcher routing
 * on the Hawk "isLogin" flag, and logout clearing the session. launch() builds LoadingActivity,
 * requires it to finish at once and returns the intent it started, which the tests read by
 * component class. All state passes through Hawk, so each test writes the keys it depends on
 * before acting.
 */
package com.gt.magicbox;

import android.content.Intent;
import android.view.ViewGroup;

import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.webview.GlobalWebView;
import com.gt.magicbox.app.webview.x5.X5WebView;
import com.gt.magicbox.base.MyApplication;
import com.gt.magicbox.login.v2.LoginActivity;
import com.gt.magicbox.main.LoadingActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Returns null when the launcher started nothing, and the callers' getComponent() then throws.
     */
    private Intent launch() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void startUpRunsWholeAndLauncherOpensLoginWhenLoggedOut() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // delayInitMainData ends by storing these, after every SDK set-up before them.
        for (int i = 0; i < 100 && Hawk.get("oemName") == null; i++) {
            // Polls at most 100 times 50 ms, about 5 s, then the asserts below fail if the values
            // never came.
            Thread.sleep(50);
        }
        assertEquals("魔盒", Hawk.get("oemName"));
        assertEquals(BuildConfig.FLAVOR, Hawk.get("product"));
        assertEquals(Boolean.TRUE, Hawk.get("lockScreenFunction"));

        // No "isLogin" was stored in this test, so the launcher picks the login screen.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void launcherOpensMainScreenWhenLoggedIn() {
        Hawk.put("isLogin", true);
        Intent next = launch();
        assertEquals(MainAppActivity.class.getName(), next.getComponent().getClassName());
        // Built from the launcher's own intent, so the main screen gets the same extras it would
        // in the app.
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class, next).setup().get();
        assertTrue(((ViewGroup) main.findViewById(R.id.mainBottomLayout)).getChildCount() > 0);
    }

    @Test
    public void logoutClearsTheSession() {
        Hawk.put("isLogin", true);
        Hawk.put("token", "t-1");
        Hawk.put("busId", 7L);
        Hawk.put("shopName", "一号店");
        Hawk.put("bus_accounts_bean_key", "x");
        Hawk.put("ShopListErp", "y");
        Hawk.put("lockScreenFunction", true);
        // One cached web view of each kind, so the test can see that logout empties both caches.
        MyApplication.setCacheWebView("member", new GlobalWebView(RuntimeEnvironment.getApplication()));
        MyApplication.setX5CacheWebView("crm", new X5WebView(RuntimeEnvironment.getApplication()));

        MyApplication.logoutDeleteHawk();

        assertNull(MyApplication.getCacheWebView("member"));
        assertNull(MyApplication.getCacheX5WebView("crm"));

        // The default is true, so this passes only if logout stored false, not if the key was
        // merely removed.
        assertFalse(Hawk.get("isLogin", true));
        assertNull(Hawk.get("token"));
        assertNull(Hawk.get("busId"));
        assertNull(Hawk.get("shopName"));
        assertNull(Hawk.get("bus_accounts_bean_key"));
        assertNull(Hawk.get("ShopListErp"));
        // Device settings outlive the session.
        assertEquals(Boolean.TRUE, Hawk.get("lockScreenFunction"));
    }
}
