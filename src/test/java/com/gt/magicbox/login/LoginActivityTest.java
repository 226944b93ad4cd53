/*
 * Tests password login on the v2 login screen. login() types the account and password and taps the
 * button. Each test then checks what the app stored in Hawk. An account with one shop goes
 * straight to the main screen with its shop and session stored. An account with several shops
 * passes through SelectShopActivity, and only then is isLogin set. A refused login stores no token
 * and keeps the screen open.
 */
package com.gt.magicbox.login;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.login.v2.LoginActivity;
import com.gt.magicbox.main.SelectShopActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginScreens {

    private LoginActivity login(String account, String password) {
        // Each call builds a fresh screen and returns without waiting for the reply; callers wait
        // through started or TestBackend.waitUntil.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.accountEditText, account);
        type(activity, R.id.passwordEditText, password);
        tap(activity, R.id.loginButton);
        return activity;
    }

    @Test
    public void passwordLoginOfAccountWithOneShopOpensMainScreen() throws Exception {
        login("gtsingle", "single123456");

        started(MainAppActivity.class);
        assertTrue(Hawk.get("isLogin", false));
        assertEquals(401L, (long) Hawk.get("shopId"));
        assertEquals("王五水果店", Hawk.get("shopName"));
        LoginDataV2 session = Hawk.get("LoginDataV2");
        assertEquals(10004L, session.getUserId());
        // The token stored under "token" must be the session's own login token, so both Hawk
        // entries come from one login reply.
        assertEquals(session.getLoginToken(), Hawk.get("token"));
        assertEquals(Boolean.TRUE, Hawk.get("isMainUser"));
    }

    @Test
    public void refusedLoginShowsTheServerMessage() throws Exception {
        LoginActivity activity = login("gtsingle", "wrong-password");

        // The server's message is shown as the toast text; the wait is needed because the reply
        // arrives asynchronously.
        TestBackend.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Hawk.get("token"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void accountWithSeveralShopsChoosesOneThenOpensMainScreen() throws Exception {
        login("gtshop", "shop123456");

        Intent choice = started(SelectShopActivity.class);
        assertEquals(2, ((List<?>) choice.getSerializableExtra("shopList")).size());
        // Logged-in status stays false while the user has still to choose a shop.
        assertFalse(Hawk.get("isLogin", false));
        SelectShopActivity shops = Robolectric.buildActivity(SelectShopActivity.class, choice).setup().get();
        RecyclerView list = shops.findViewById(R.id.select_shop_rv);
        // Row 1 is the second shop, so the stored shopId is 202 and not the first shop's 201.
        tapRow(list, 1);

        started(MainAppActivity.class);
        assertTrue(shops.isFinishing());
        assertTrue(Hawk.get("isLogin", false));
        assertEquals(202L, (long) Hawk.get("shopId"));
        ShopInfoBean shop = Hawk.get("ShopInfoBean");
        assertEquals("多粉便利店（江北店）", shop.getShopName());
        assertEquals("广东省惠州市惠城区江北三新南路8号", shop.getShops().getAddress());
        // Choosing a shop still keeps the whole two-shop list in Hawk.
        assertEquals(2, ((List<?>) Hawk.get("ShopList")).size());
    }
}
