// Stand-in for the app's backend (the maker's server cannot be had): the workbench (ERP modules,
// their menus, hot apps, page addresses), business-account switching, the rider's delivery
// centre, plans and logout.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Methods (all need a login, code 4003 otherwise) and their codes besides the common ones:
 * <ul>
 * <li>getErpListV2 {busId, shopId, oem}: 0 + {indexData, productBusData:{erpAbouts, appAbouts},
 *     erpData:[{erpModel, erpName, ..., menusList, detail}]}; erpData are the modules the business
 *     has, less the menus it took off (detail: erpModel, modelName, subTitle, logoUrl, version,
 *     updateDescribe, photoList); erpAbouts the modules it has not. 5005 账号不存在; 4005 无权操作该账号;
 *     5012 门店不存在 (a shop the account may not use).</li>
 * <li>getErpViewSetList {busId, shopId[, oem]}: 0 + {noShowList:[{type, name}]} (1 首页应用, 2 行业推荐).</li>
 * <li>saveErpViewSet {busId, shopId, noShowTypes:"1,2"}: 0; 4002 for a type other than 1 or 2.</li>
 * <li>getErpMenuList {busId, erpModel}: 0 + {addedMenus, unAddedMenus}; 5013 应用不存在 (the
 *     business has no such module).</li>
 * <li>saveErpMenuList {busId, erpModel, menuNames:"a,b"}: 0, the other menus are taken off the
 *     workbench; 5013; 5014 菜单不存在.</li>
 * <li>getBusAccounts {busId}: 0 + [{busId, shopId, shopName, mobile, imId}], every account of
 *     the logged-in phone.</li>
 * <li>switchBusAccount {busId, mobile}: 0 + LoginDataV2 of that account (a new session); 5005;
 *     4005 (an account of another phone).</li>
 * <li>deliveryOrder {busId, userId}: 0 + {unAcceptNum, ingNum, finishNum, waitOrderUrl,
 *     goingOrderUrl, pickUrl, commissionUrl}: orders waiting in the business's shops, going with
 *     the rider, and finished by the rider today.</li>
 * <li>deliveryLocation {latitude, longitude, userId}: 0, the rider's last position is stored;
 *     4002 参数格式错误 for a position off the earth.</li>
 * <li>getMealList {busId}: 0 + [{level, levelName, price, describe}], the business's plan first.</li>
 * <li>buyMeal {busId, level}: the plan of that level for a year: level set, endTime a year after
 *     the later of today and the current end; 0. The billing behind it is a stand-in that answers
 *     unpaid (5041 套餐未支付) unless a test has paid the purchase (payNextMealPurchase).
 *     5040 套餐不存在; 5005; 4005.</li>
 * <li>loginOut {}: 0, the token is ended.</li>
 * </ul>
 * Page addresses in data.json may hold {busId}, {shopId} and {userId}; a leading "/" is this
 * server.
 */
public final class WorkbenchApi {
    static final int SHOW_APPLY = 1;
    static final int SHOW_RECOMMEND = 2;

    private WorkbenchApi() {
    }

    public static void register(BackendServer server) {
        server.handleLoggedIn("getErpListV2", WorkbenchApi::getErpListV2);
        server.handleLoggedIn("getErpViewSetList", WorkbenchApi::getErpViewSetList);
        server.handleLoggedIn("saveErpViewSet", WorkbenchApi::saveErpViewSet);
        server.handleLoggedIn("getErpMenuList", WorkbenchApi::getErpMenuList);
        server.handleLoggedIn("saveErpMenuList", WorkbenchApi::saveErpMenuList);
        server.handleLoggedIn("getBusAccounts", WorkbenchApi::getBusAccounts);
        server.handleLoggedIn("switchBusAccount", WorkbenchApi::switchBusAccount);
        server.handleLoggedIn("deliveryOrder", WorkbenchApi::deliveryOrder);
        server.handleLoggedIn("deliveryLocation", WorkbenchApi::deliveryLocation);
        server.handleLoggedIn("getMealList", WorkbenchApi::getMealList);
        server.handleLoggedIn("buyMeal", WorkbenchApi::buyMeal);
        server.handleLoggedIn("loginOut", r -> {
            r.server.store().endSession(r.token);
            return BackendServer.ok(null);
        });
    }

    // ---------------------------------------------------------------- workbench

    static JsonObject getErpListV2(Request r) throws ApiException {
        JsonObject acc = AccountApi.ownAccount(r, r.needLong("busId"));
        JsonObject shop = shopOf(r, acc, r.needLong("shopId"));
        JsonObject bus = business(r, acc);
        Set<Long> owned = erpsOf(bus);
        JsonArray erpData = new JsonArray();
        JsonArray erpAbouts = new JsonArray();
        for (JsonElement e : r.server.store().list("erpModules")) {
            JsonObject m = e.getAsJsonObject();
            long model = Store.num(m, "erpModel");
            if (!owned.contains(model)) {
                JsonObject about = new JsonObject();
                about.addProperty("erpModel", model);
                about.addProperty("erpName", Store.text(m, "erpName"));
                about.addProperty("erpLogo", url(r, acc, shop, Store.text(m, "logoUrl")));
                about.addProperty("erpDescribe", Store.text(m, "erpDescribe"));
                erpAbouts.add(about);
                continue;
            }
            JsonObject erp = new JsonObject();
            for (String key : new String[]{"erpModel", "erpName", "themeColor", "themeGradient", "appVersionCode", "remarks", "erpDescribe"}) {
                erp.add(key, m.get(key));
            }
            erp.addProperty("logoUrl", url(r, acc, shop, Store.text(m, "logoUrl")));
            erp.addProperty("moreUrl", url(r, acc, shop, Store.text(m, "moreUrl")));
            erp.addProperty("apkUrl", url(r, acc, shop, Store.text(m, "apkUrl")));
            JsonArray menus = new JsonArray();
            Set<String> hidden = hiddenMenus(bus, model);
            for (JsonElement me : m.getAsJsonArray("menus")) {
                JsonObject menu = me.getAsJsonObject();
                if (!hidden.contains(Store.text(menu, "menuName"))) menus.add(menu(r, acc, shop, menu));
            }
            erp.add("menusList", menus);
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"erpModel", "subTitle", "version", "updateDescribe", "photoList"}) detail.add(key, m.get(key));
            detail.add("modelName", m.get("erpName"));
            detail.add("logoUrl", erp.get("logoUrl"));
            erp.add("detail", detail);
            erpData.add(erp);
        }
        JsonArray appAbouts = new JsonArray();
        for (JsonElement e : r.server.store().list("hotApps")) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            app.addProperty("erpLogo", url(r, acc, shop, Store.text(app, "erpLogo")));
            appAbouts.add(app);
        }
        JsonObject index = new JsonObject();
        JsonObject pages = r.server.store().object("workbenchPages");
        JsonObject own = bus.has("pages") ? bus.getAsJsonObject("pages") : new JsonObject();
        for (String key : pages.keySet()) {
            String page = own.has(key) ? Store.text(own, key) : Store.text(pages, key);
            index.addProperty(key, url(r, acc, shop, page));
        }
        JsonObject product = new JsonObject();
        product.add("erpAbouts", erpAbouts);
        product.add("appAbouts", appAbouts);
        JsonObject data = new JsonObject();
        data.add("indexData", index);
        data.add("productBusData", product);
        data.add("erpData", erpData);
        return BackendServer.ok(data);
    }

    static JsonObject getErpViewSetList(Request r) throws ApiException {
        JsonObject acc = AccountApi.ownAccount(r, r.needLong("busId"));
        shopOf(r, acc, r.needLong("shopId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : business(r, acc).getAsJsonArray("noShowList")) {
            JsonObject item = new JsonObject();
            item.add("type", e);
            item.addProperty("name", e.getAsInt() == SHOW_APPLY ? "首页应用" : "行业推荐");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("noShowList", list);
        return BackendServer.ok(data);
    }

    static JsonObject saveErpViewSet(Request r) throws ApiException {
        JsonObject acc = AccountApi.ownAccount(r, r.needLong("busId"));
        shopOf(r, acc, r.needLong("shopId"));
        Set<Integer> types = new LinkedHashSet<>();
        for (String part : r.str("noShowTypes").split(",")) {
            if (part.trim().isEmpty()) continue;
            int type;
            try {
                type = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(4002, "参数格式错误：noShowTypes");
            }
            if (type != SHOW_APPLY && type != SHOW_RECOMMEND) throw new ApiException(4002, "参数格式错误：noShowTypes");
            types.add(type);
        }
        JsonArray list = new JsonArray();
        for (int type : types) list.add(type);
        business(r, acc).add("noShowList", list);
        return BackendServer.ok(null);
    }

    static JsonObject getErpMenuList(Request r) throws ApiException {
        JsonObject acc = AccountApi.ownAccount(r, r.needLong("busId"));
        JsonObject bus = business(r, acc);
        JsonObject module = ownedModule(r, bus, r.needLong("erpModel"));
        Set<String> hidden = hiddenMenus(bus, Store.num(module, "erpModel"));
        JsonArray added = new JsonArray();
        JsonArray unAdded = new JsonArray();
        for (JsonElement me : module.getAsJsonArray("menus")) {
            JsonObject menu = menu(r, acc, null, me.getAsJsonObject());
            (hidden.contains(Store.text(menu, "menuName")) ? unAdded : added).add(menu);
        }
        JsonObject data = new JsonObject();
        data.add("addedMenus", added);
        data.add("unAddedMenus", unAdded);
        return BackendServer.ok(data);
    }

    static JsonObject saveErpMenuList(Request r) throws ApiException {
        JsonObject acc = AccountApi.ownAccount(r, r.needLong("busId"));
        JsonObject bus = business(r, acc);
        JsonObject module = ownedModule(r, bus, r.needLong("erpModel"));
        Set<String> keep = new LinkedHashSet<>();
        for (String part : r.str("menuNames").split(",")) if (!part.trim().isEmpty()) keep.add(part.trim());
        Set<String> all = new LinkedHashSet<>();
        for (JsonElement me : module.getAsJsonArray("menus")) all.add(Store.text(me.getAsJsonObject(), "menuName"));
        for (String name : keep) if (!all.contains(name)) throw new ApiException(5014, "菜单不存在：" + name);
        JsonArray hidden = new JsonArray();
        for (String name : all) if (!keep.contains(name)) hidden.add(name);
        if (!bus.has("hiddenMenus")) bus.add("hiddenMenus", new JsonObject());
        bus.getAsJsonObject("hiddenMenus").add(String.valueOf(Store.num(module, "erpModel")), hidden);
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- business accounts

    static JsonObject getBusAccounts(Request r) throws ApiException {
        AccountApi.ownAccount(r, r.needLong("busId"));
        JsonObject me = r.account();
        JsonArray list = new JsonArray();
        for (JsonObject acc : r.server.store().accountsByPhone(Store.text(me, "phone"))) {
            JsonArray shops = r.server.store().shopsOf(acc);
            JsonObject item = new JsonObject();
            item.addProperty("busId", Store.num(acc, "userId"));
            item.addProperty("shopId", shops.size() == 0 ? 0 : Store.num(shops.get(0).getAsJsonObject(), "id"));
            item.addProperty("shopName", shops.size() == 0 ? Store.text(acc, "name")
                    : Store.text(shops.get(0).getAsJsonObject(), "businessName"));
            item.addProperty("mobile", Store.text(acc, "phone"));
            item.add("imId", acc.get("imId"));
            list.add(item);
        }
        return BackendServer.ok(list);
    }

    static JsonObject switchBusAccount(Request r) throws ApiException {
        JsonObject me = r.account();
        JsonObject target = r.server.store().accountByUserId(r.needLong("busId"));
        if (target == null) throw new ApiException(5005, "账号不存在");
        String phone = Store.text(me, "phone");
        if (!Store.text(target, "phone").equals(phone) || !r.need("mobile").equals(phone)) {
            throw new ApiException(4005, "无权操作该账号");
        }
        return BackendServer.ok(LoginApi.loginData(r.server.store(), target));
    }

    // ---------------------------------------------------------------- delivery

    static JsonObject deliveryOrder(Request r) throws ApiException {
        JsonObject rider = AccountApi.ownAccount(r, r.needLong("userId"));
        long busId = r.needLong("busId");
        if (busId != Store.num(rider, "mainBusId")) throw new ApiException(4005, "无权操作该账号");
        Set<Long> shopIds = new LinkedHashSet<>();
        for (JsonElement s : r.server.store().shopsOf(rider)) shopIds.add(Store.num(s.getAsJsonObject(), "id"));
        long userId = Store.num(rider, "userId");
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int waiting = 0;
        int going = 0;
        int finished = 0;
        for (JsonElement e : r.server.store().list("deliveryOrders")) {
            JsonObject o = e.getAsJsonObject();
            long status = Store.num(o, "status");
            if (status == 0 && shopIds.contains(Store.num(o, "shopId"))) waiting++;
            if (Store.num(o, "riderId") != userId) continue;
            if (status == 1) going++;
            if (status == 2 && finishedAt(r, o) >= dayStart) finished++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("unAcceptNum", waiting);
        data.addProperty("ingNum", going);
        data.addProperty("finishNum", finished);
        JsonObject pages = r.server.store().object("deliveryPages");
        for (String key : pages.keySet()) data.addProperty(key, url(r, rider, null, Store.text(pages, key)));
        return BackendServer.ok(data);
    }

    static JsonObject deliveryLocation(Request r) throws ApiException {
        JsonObject rider = AccountApi.ownAccount(r, r.needLong("userId"));
        double latitude = number(r, "latitude");
        double longitude = number(r, "longitude");
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) throw new ApiException(4002, "参数格式错误：latitude/longitude");
        JsonObject position = new JsonObject();
        position.addProperty("latitude", latitude);
        position.addProperty("longitude", longitude);
        position.addProperty("time", System.currentTimeMillis());
        rider.add("lastLocation", position);
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- plans

    static JsonObject getMealList(Request r) throws ApiException {
        JsonObject acc = AccountApi.ownAccount(r, r.needLong("busId"));
        long level = Store.num(acc, "level");
        List<JsonElement> mine = new ArrayList<>();
        List<JsonElement> others = new ArrayList<>();
        for (JsonElement e : r.server.store().list("meals")) {
            (Store.num(e.getAsJsonObject(), "level") == level ? mine : others).add(e);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : mine) list.add(e);
        for (JsonElement e : others) list.add(e);
        return BackendServer.ok(list);
    }

    /** The plan purchase a test has paid at the billing service (payNextMealPurchase); none by default. */
    private static boolean mealPurchasePaid;

    /** Billing stand-in: the next plan purchase is paid. Only a test calls it. */
    public static synchronized void payNextMealPurchase() {
        mealPurchasePaid = true;
    }

    static JsonObject buyMeal(Request r) throws ApiException {
        JsonObject acc = AccountApi.ownAccount(r, r.needLong("busId"));
        long level = r.needLong("level");
        JsonObject meal = null;
        for (JsonElement e : r.server.store().list("meals")) {
            if (Store.num(e.getAsJsonObject(), "level") == level) meal = e.getAsJsonObject();
        }
        if (meal == null) throw new ApiException(5040, "套餐不存在");
        synchronized (WorkbenchApi.class) {
            if (!mealPurchasePaid) throw new ApiException(5041, "套餐未支付");
            mealPurchasePaid = false;
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        String end = Store.text(acc, "endTime");
        java.time.LocalDate from = end.length() >= 10 ? java.time.LocalDate.parse(end.substring(0, 10)) : today;
        acc.addProperty("level", level);
        acc.addProperty("endTime", (from.isAfter(today) ? from : today).plusYears(1) + "T00:00:00");
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- helpers

    /** The business record of the account's main business (created with no modules when absent). */
    static JsonObject business(Request r, JsonObject acc) {
        long busId = Store.num(acc, "mainBusId");
        JsonArray all = r.server.store().list("erpBusinesses");
        for (JsonElement e : all) {
            if (Store.num(e.getAsJsonObject(), "busId") == busId) {
                JsonObject bus = e.getAsJsonObject();
                if (!bus.has("noShowList")) bus.add("noShowList", new JsonArray());
                return bus;
            }
        }
        JsonObject bus = new JsonObject();
        bus.addProperty("busId", busId);
        bus.add("erps", new JsonArray());
        bus.add("noShowList", new JsonArray());
        all.add(bus);
        return bus;
    }

    static JsonObject shopOf(Request r, JsonObject acc, long shopId) throws ApiException {
        for (JsonElement s : r.server.store().shopsOf(acc)) {
            if (Store.num(s.getAsJsonObject(), "id") == shopId) return s.getAsJsonObject();
        }
        throw new ApiException(5012, "门店不存在");
    }

    private static Set<Long> erpsOf(JsonObject bus) {
        Set<Long> set = new LinkedHashSet<>();
        if (bus.has("erps")) for (JsonElement e : bus.getAsJsonArray("erps")) set.add(e.getAsLong());
        return set;
    }

    private static JsonObject ownedModule(Request r, JsonObject bus, long erpModel) throws ApiException {
        if (erpsOf(bus).contains(erpModel)) {
            for (JsonElement e : r.server.store().list("erpModules")) {
                if (Store.num(e.getAsJsonObject(), "erpModel") == erpModel) return e.getAsJsonObject();
            }
        }
        throw new ApiException(5013, "应用不存在");
    }

    private static Set<String> hiddenMenus(JsonObject bus, long erpModel) {
        Set<String> set = new LinkedHashSet<>();
        JsonObject hidden = bus.has("hiddenMenus") ? bus.getAsJsonObject("hiddenMenus") : null;
        if (hidden != null && hidden.has(String.valueOf(erpModel))) {
            for (JsonElement e : hidden.getAsJsonArray(String.valueOf(erpModel))) set.add(e.getAsString());
        }
        return set;
    }

    private static JsonObject menu(Request r, JsonObject acc, JsonObject shop, JsonObject menu) {
        JsonObject out = new JsonObject();
        out.addProperty("menuName", Store.text(menu, "menuName"));
        String module = url(r, acc, shop, Store.text(menu, "moduleUrl"));
        if (module.startsWith("{")) {
            // a menu that calls an app function: its callbackUrl is a page address too
            JsonObject api = com.google.gson.JsonParser.parseString(module).getAsJsonObject();
            if (api.has("callbackUrl")) api.addProperty("callbackUrl", url(r, acc, shop, Store.text(api, "callbackUrl")));
            module = BackendServer.GSON.toJson(api);
        }
        out.addProperty("moduleUrl", module);
        out.addProperty("routeUrl", Store.text(menu, "routeUrl"));
        out.addProperty("iconUrl", url(r, acc, shop, Store.text(menu, "iconUrl")));
        return out;
    }

    /** A page address of data.json for the account and shop: placeholders filled, "/..." on this server. */
    static String url(Request r, JsonObject acc, JsonObject shop, String page) {
        if (page == null || page.isEmpty()) return page;
        String out = page.replace("{busId}", String.valueOf(Store.num(acc, "mainBusId")))
                .replace("{userId}", String.valueOf(Store.num(acc, "userId")))
                .replace("{shopId}", shop == null ? "" : String.valueOf(Store.num(shop, "id")));
        return out.startsWith("/") ? r.server.baseUrl() + out : out;
    }

    private static long finishedAt(Request r, JsonObject order) {
        // data.json gives finished orders as minutes before the stand-in started
        return STARTED - Store.num(order, "finishedMinutesAgo") * 60000L;
    }

    private static final long STARTED = System.currentTimeMillis();

    private static double number(Request r, String key) throws ApiException {
        try {
            return Double.parseDouble(r.need(key));
        } catch (NumberFormatException e) {
            throw new ApiException(4002, "参数格式错误：" + key);
        }
    }
}
