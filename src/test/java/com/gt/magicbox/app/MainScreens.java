package com.gt.magicbox.app;

import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.LoginDataV2;
import com.orhanobut.hawk.Hawk;

/**
 * Shared steps of the main-screen tests: a login against the backend stand-in stored the way the
 * login screens store it.
 */
abstract class MainScreens extends Screens {

    /** Logs in with the account's password and works in the shop, as after the login screens. */
    static LoginDataV2 login(String account, String password, long shopId, String shopName) {
        LoginDataV2 data = TestBackend.login(account, password);
        Hawk.put("shopId", shopId);
        Hawk.put("shopName", shopName);
        return data;
    }
}
