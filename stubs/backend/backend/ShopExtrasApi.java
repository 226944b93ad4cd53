// Stand-in for the app's backend (the maker's server cannot be had): the shop's card (名片) and its
// look-store cameras (看店; the look-store module's server, which this stand-in also plays).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Methods (both need a login, code 4003 otherwise):
 * <ul>
 * <li>getShopCard {busId, shopId}: 0 + {businessName, address, telephone, shopUrl}, shopUrl the
 *     shop's page (shopCard.page of data.json); 5012 门店不存在 (a shop the account may not use).</li>
 * <li>lookStoreCameras {busId, shopId}: 0 + [{id, name, deviceSerial, online}], the shop's cameras;
 *     5012.</li>
 * </ul>
 */
public final class ShopExtrasApi {

    private ShopExtrasApi() {
    }

    public static void register(BackendServer server) {
        server.handleLoggedIn("getShopCard", ShopExtrasApi::getShopCard);
        server.handleLoggedIn("lookStoreCameras", ShopExtrasApi::lookStoreCameras);
    }

    static JsonObject getShopCard(Request r) throws ApiException {
        JsonObject acc = r.account();
        JsonObject shop = WorkbenchApi.shopOf(r, acc, r.needLong("shopId"));
        JsonObject card = new JsonObject();
        for (String key : new String[]{"businessName", "address", "telephone"}) card.add(key, shop.get(key));
        card.addProperty("shopUrl", WorkbenchApi.url(r, acc, shop, Store.text(r.server.store().object("shopCard"), "page")));
        return BackendServer.ok(card);
    }

    static JsonObject lookStoreCameras(Request r) throws ApiException {
        long shopId = GoodsApi.shop(r);
        JsonArray cameras = new JsonArray();
        for (JsonElement e : r.server.store().list("lookStoreCameras")) {
            if (Store.num(e.getAsJsonObject(), "shopId") == shopId) cameras.add(e);
        }
        return BackendServer.ok(cameras);
    }
}
