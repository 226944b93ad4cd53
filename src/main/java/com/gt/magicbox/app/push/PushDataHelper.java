package com.gt.magicbox.app.push;

import com.orhanobut.hawk.Hawk;

/**
 * Push data kept in Hawk between messages.
 */
public class PushDataHelper {
    /**
     * The shop lists the ERP pages offer for switching; they belong to the logged-in account.
     */
    public static void deleteAllShopList() {
        Hawk.delete("ShopListErp");
        Hawk.delete("ShopList");
    }
}
