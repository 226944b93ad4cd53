// Stand-in for the app's backend (the maker's server cannot be had): payments, POS orders,
// refunds, orders and trade statistics.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Methods and their codes (besides the common ones in BackendServer):
 * <ul>
 * <li>getUser {busId} (token): as getUserInfo (the plan's endTime and level after a purchase).</li>
 * <li>posOrderUpdate {mainBusId, busId, shopId, authStatus, authMoney[, id], the terminal's answer
 *     keys in lower case}: records a POS pre-authorisation (without id: a new order of authStatus 1
 *     + the stored order) or changes one (with id: 1 to 2 void or 1 to 3 completion, data null).
 *     5005 账号不存在; 4005 无权操作该账号 (busId not of mainBusId); 4002 for another authStatus;
 *     5020 订单不存在; 5021 订单状态不允许此操作.</li>
 * <li>getShiftStaff {busId, shopId} (token): 0 + [{staffId, name}], the staff of that shop who may
 *     take over its shift. 5005; 4005; 5012 门店不存在.</li>
 * <li>exchangeWork {busId, shopId, staffId, eqCode} (token): hands the shop's shift over: the open
 *     shift of the shop ends, a new one opens for the staff member; 0 + {shiftId, staffName,
 *     startTime}. 5030 员工不存在 (not of that shop); 5005; 4005; 5012.</li>
 * <li>getOrderDetails {orderId}: 0 + {magicBoxOrder: the stored cashier order}; 5020 订单不存在.</li>
 * <li>getEqOrderCount {busId, countWay, erpType, eqCode, shopId[, startTime yyyy-MM-dd]}: the
 *     day's (today without startTime) statistics of the shop's cashier orders: countWay 1 the
 *     orders paid that day, 2 the orders refunded that day; 0 + {countData:{payCount, payMoney,
 *     wechatMoney, aliPayMoney, yiPayMoney, cashMoney, memberMoney}, tradeData:[{modelDesc,
 *     moneyCount}] by source}. 5005; 5012 门店不存在 (not a shop of busId's business); 4002 for
 *     another countWay or a malformed date.</li>
 * <li>returnMoney {orderId, busId, shopId, returnMoney, reason} (token): refunds a paid order of the
 *     business, all or a part: status 2 with returnMoney, returnOrderNo, returnTime, returnReason;
 *     0 + {returnOrderNo}. 5020 订单不存在 (also another business's); 5022 订单已退款; 5023 退款金额错误
 *     (not above 0 and at most the order's money); 4005.</li>
 * <li>getOrderList {busId, shopId, current, size} (token): the shop's paid and refunded cashier
 *     orders, newest payment first: 0 + {records, total, current, size}; 5005; 4005; 5012 门店不存在;
 *     4002 for a page below 1.</li>
 * <li>getAuthOrderList {busId, shopId, current, size} (token): the same over the shop's POS
 *     pre-authorisations, newest first.</li>
 * </ul>
 * Stored: "cashierOrders" [{id, orderNo, busId (main), shopId, shopName, money, type (0 WeChat, 1
 * Alipay, 2 cash, 3 member, 4 YiPay), model (1 收银台收款, 2 会员充值, 3 购买会员卡; 1 when absent), status,
 * payTime, returnMoney, returnOrderNo, returnTime}]; "shifts" [{shiftId, shopId, staffId, staffName, eqCode, startTime, endTime}];
 * "posAuthOrders" [{id, mainBusId, busId, shopId, mbOrderNo, authStatus, authMoney, amount,
 * authNo, date, refNo, cardNo, cardTypeIdenty, operNo, createTime}].
 */
public final class PayApi {
    static final int AUTH_DONE = 1;
    static final int AUTH_VOID = 2;
    static final int AUTH_COMPLETE = 3;

    private PayApi() {
    }

    public static void register(BackendServer server) {
        server.handleLoggedIn("getUser", AccountApi::getUserInfo);
        server.handle("posOrderUpdate", PayApi::posOrderUpdate);
        server.handleLoggedIn("getShiftStaff", PayApi::getShiftStaff);
        server.handleLoggedIn("exchangeWork", PayApi::exchangeWork);
        server.handle("getOrderDetails", PayApi::getOrderDetails);
        server.handle("getEqOrderCount", PayApi::getEqOrderCount);
        server.handleLoggedIn("returnMoney", PayApi::returnMoney);
        server.handleLoggedIn("getOrderList", r -> shopPage(r, "cashierOrders", "busId", "payTime"));
        server.handleLoggedIn("getAuthOrderList", r -> shopPage(r, "posAuthOrders", "mainBusId", "createTime"));
    }

    /** The account of busId, which must belong to the business mainBusId. */
    static JsonObject businessAccount(Request r, String busKey, long mainBusId) throws ApiException {
        JsonObject acc = r.server.store().accountByUserId(r.needLong(busKey));
        if (acc == null) throw new ApiException(5005, "账号不存在");
        if (Store.num(acc, "mainBusId") != mainBusId) throw new ApiException(4005, "无权操作该账号");
        return acc;
    }

    static JsonObject posOrderUpdate(Request r) throws ApiException {
        long mainBusId = r.needLong("mainBusId");
        businessAccount(r, "busId", mainBusId);
        int status = (int) r.needLong("authStatus");
        Store store = r.server.store();
        synchronized (store) {
            JsonArray orders = store.list("posAuthOrders");
            if (r.has("id")) {
                long id = r.needLong("id");
                JsonObject order = null;
                for (JsonElement e : orders) {
                    JsonObject o = e.getAsJsonObject();
                    if (Store.num(o, "id") == id && Store.num(o, "mainBusId") == mainBusId) order = o;
                }
                if (order == null) throw new ApiException(5020, "订单不存在");
                if (status != AUTH_VOID && status != AUTH_COMPLETE) throw new ApiException(4002, "参数格式错误：authStatus");
                if (Store.num(order, "authStatus") != AUTH_DONE) throw new ApiException(5021, "订单状态不允许此操作");
                order.addProperty("authStatus", status);
                if (r.has("ref_no")) order.addProperty("voidRefNo", r.str("ref_no"));
                order.addProperty("updateTime", System.currentTimeMillis());
                return BackendServer.ok(null);
            }
            if (status != AUTH_DONE) throw new ApiException(4002, "参数格式错误：authStatus");
            long next = 1;
            for (JsonElement e : orders) next = Math.max(next, Store.num(e.getAsJsonObject(), "id") + 1);
            JsonObject order = new JsonObject();
            order.addProperty("id", next);
            order.addProperty("mainBusId", mainBusId);
            order.addProperty("busId", r.needLong("busId"));
            order.addProperty("shopId", r.str("shopId"));
            order.addProperty("mbOrderNo", r.need("mbOrderNo"));
            order.addProperty("authStatus", AUTH_DONE);
            try {
                order.addProperty("authMoney", Double.parseDouble(r.need("authMoney")));
            } catch (NumberFormatException e) {
                throw new ApiException(4002, "参数格式错误：authMoney");
            }
            String[][] fromTerminal = {{"amount", "amount"}, {"authNo", "auth_no"}, {"date", "date"}, {"refNo", "ref_no"},
                    {"cardNo", "cardno"}, {"cardTypeIdenty", "card_type"}, {"operNo", "oper_no"}};
            for (String[] k : fromTerminal) order.addProperty(k[0], r.str(k[1]));
            order.addProperty("createTime", System.currentTimeMillis());
            orders.add(order);
            return BackendServer.ok(order);
        }
    }

    /** The shop of busId's business the logged-in account may use. */
    static JsonObject ownShop(Request r) throws ApiException {
        AccountApi.ownAccount(r, r.needLong("busId"));
        return WorkbenchApi.shopOf(r, r.account(), r.needLong("shopId"));
    }

    static JsonArray staffOf(Request r, JsonObject shop) {
        JsonArray staff = new JsonArray();
        for (JsonElement e : r.server.store().list("shiftStaff")) {
            if (Store.num(e.getAsJsonObject(), "shopId") == Store.num(shop, "id")) staff.add(e);
        }
        return staff;
    }

    static JsonObject getShiftStaff(Request r) throws ApiException {
        JsonArray out = new JsonArray();
        for (JsonElement e : staffOf(r, ownShop(r))) {
            JsonObject o = new JsonObject();
            o.add("staffId", e.getAsJsonObject().get("staffId"));
            o.add("name", e.getAsJsonObject().get("name"));
            out.add(o);
        }
        return BackendServer.ok(out);
    }

    static JsonObject exchangeWork(Request r) throws ApiException {
        JsonObject shop = ownShop(r);
        long staffId = r.needLong("staffId");
        JsonObject person = null;
        for (JsonElement e : staffOf(r, shop)) {
            if (Store.num(e.getAsJsonObject(), "staffId") == staffId) person = e.getAsJsonObject();
        }
        if (person == null) throw new ApiException(5030, "员工不存在");
        Store store = r.server.store();
        synchronized (store) {
            JsonArray shifts = store.list("shifts");
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            long next = 1;
            for (JsonElement e : shifts) {
                JsonObject o = e.getAsJsonObject();
                next = Math.max(next, Store.num(o, "shiftId") + 1);
                if (Store.num(o, "shopId") == Store.num(shop, "id") && !o.has("endTime")) o.addProperty("endTime", now);
            }
            JsonObject shift = new JsonObject();
            shift.addProperty("shiftId", next);
            shift.addProperty("shopId", Store.num(shop, "id"));
            shift.addProperty("staffId", staffId);
            shift.addProperty("staffName", Store.text(person, "name"));
            shift.addProperty("eqCode", r.str("eqCode"));
            shift.addProperty("startTime", now);
            shifts.add(shift);
            JsonObject data = new JsonObject();
            data.addProperty("shiftId", next);
            data.addProperty("staffName", Store.text(person, "name"));
            data.addProperty("startTime", now);
            return BackendServer.ok(data);
        }
    }

    static JsonObject cashierOrder(Request r, long id) throws ApiException {
        for (JsonElement e : r.server.store().list("cashierOrders")) {
            if (Store.num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        throw new ApiException(5020, "订单不存在");
    }

    static JsonObject getOrderDetails(Request r) throws ApiException {
        JsonObject data = new JsonObject();
        synchronized (r.server.store()) {
            data.add("magicBoxOrder", cashierOrder(r, r.needLong("orderId")).deepCopy());
        }
        return BackendServer.ok(data);
    }

    static final String[] PAY_KINDS = {"wechatMoney", "aliPayMoney", "cashMoney", "memberMoney", "yiPayMoney"};
    static final String[] PAY_KIND_NAMES = {"微信支付", "支付宝", "现金", "会员储值卡", "翼支付"};
    static final String[] SOURCES = {"收银台收款", "会员充值", "购买会员卡"};

    static JsonObject getEqOrderCount(Request r) throws ApiException {
        JsonObject acc = r.server.store().accountByUserId(r.needLong("busId"));
        if (acc == null) throw new ApiException(5005, "账号不存在");
        return BackendServer.ok(orderCount(r, Store.num(acc, "mainBusId")));
    }

    /** The figures of the request's shopId, countWay and startTime (today without) of the business. */
    static JsonObject orderCount(Request r, long mainBusId) throws ApiException {
        long shopId = r.needLong("shopId");
        boolean shopFound = false;
        for (JsonElement e : r.server.store().list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (Store.num(shop, "id") == shopId && Store.num(shop, "busId") == mainBusId) shopFound = true;
        }
        if (!shopFound) throw new ApiException(5012, "门店不存在");
        long way = r.needLong("countWay");
        if (way != 1 && way != 2) throw new ApiException(4002, "参数格式错误：countWay");
        String day = r.has("startTime") ? r.str("startTime").trim() : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) throw new ApiException(4002, "参数格式错误：startTime");
        String timeKey = way == 1 ? "payTime" : "returnTime";
        String moneyKey = way == 1 ? "money" : "returnMoney";
        int count = 0;
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        java.math.BigDecimal[] byKind = new java.math.BigDecimal[PAY_KINDS.length];
        java.math.BigDecimal[] bySource = new java.math.BigDecimal[SOURCES.length];
        java.util.Arrays.fill(byKind, java.math.BigDecimal.ZERO);
        java.util.Arrays.fill(bySource, java.math.BigDecimal.ZERO);
        synchronized (r.server.store()) {
            for (JsonElement e : r.server.store().list("cashierOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (Store.num(o, "busId") != mainBusId || Store.num(o, "shopId") != shopId) continue;
                if (!Store.text(o, timeKey).startsWith(day)) continue;
                java.math.BigDecimal money = new java.math.BigDecimal(Store.text(o, moneyKey).isEmpty() ? "0" : Store.text(o, moneyKey));
                count++;
                total = total.add(money);
                int kind = (int) Store.num(o, "type");
                if (kind >= 0 && kind < PAY_KINDS.length) byKind[kind] = byKind[kind].add(money);
                int source = o.has("model") ? (int) Store.num(o, "model") - 1 : 0;
                if (source >= 0 && source < SOURCES.length) bySource[source] = bySource[source].add(money);
            }
        }
        JsonObject countData = new JsonObject();
        countData.addProperty("payCount", count);
        countData.addProperty("payMoney", total);
        for (int i = 0; i < PAY_KINDS.length; i++) countData.addProperty(PAY_KINDS[i], byKind[i]);
        JsonArray tradeData = new JsonArray();
        for (int i = 0; i < SOURCES.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("modelDesc", SOURCES[i]);
            t.addProperty("moneyCount", bySource[i]);
            tradeData.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("countData", countData);
        data.add("tradeData", tradeData);
        return data;
    }

    /** Page current (from 1) of size rows: {records, total, current, size}. */
    static JsonObject page(Request r, java.util.List<JsonObject> all) throws ApiException {
        long current = r.needLong("current");
        long size = r.needLong("size");
        if (current < 1 || size < 1) throw new ApiException(4002, "参数格式错误：current");
        JsonArray records = new JsonArray();
        for (long i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(all.get((int) i));
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", all.size());
        page.addProperty("current", current);
        page.addProperty("size", size);
        return page;
    }

    /** A page of the shop's rows of the list (its business's by mainKey, unpaid orders left out), the latest order first. */
    static JsonObject shopPage(Request r, String list, String mainKey, String order) throws ApiException {
        String shopId = String.valueOf(Store.num(ownShop(r), "id"));
        long mainBusId = Store.num(r.account(), "mainBusId");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        synchronized (r.server.store()) {
            for (JsonElement e : r.server.store().list(list)) {
                JsonObject o = e.getAsJsonObject();
                if (Store.num(o, mainKey) == mainBusId && shopId.equals(Store.text(o, "shopId")) && Store.num(o, "status") != 0) {
                    rows.add(o.deepCopy());
                }
            }
        }
        rows.sort(java.util.Comparator.comparing((JsonObject o) -> Store.text(o, order)).thenComparingLong(o -> Store.num(o, "id")).reversed());
        return BackendServer.ok(page(r, rows));
    }

    static JsonObject returnMoney(Request r) throws ApiException {
        JsonObject acc = AccountApi.ownAccount(r, r.needLong("busId"));
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(r.need("returnMoney"));
        } catch (NumberFormatException e) {
            throw new ApiException(4002, "参数格式错误：returnMoney");
        }
        Store store = r.server.store();
        synchronized (store) {
            JsonObject order = cashierOrder(r, r.needLong("orderId"));
            if (Store.num(order, "busId") != Store.num(acc, "mainBusId")) throw new ApiException(5020, "订单不存在");
            if (Store.num(order, "status") != 1) throw new ApiException(5022, "订单已退款");
            if (amount.signum() <= 0 || amount.compareTo(order.get("money").getAsBigDecimal()) > 0) {
                throw new ApiException(5023, "退款金额错误");
            }
            java.util.Date now = new java.util.Date();
            String returnOrderNo = "RF" + new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(now);
            order.addProperty("status", 2);
            order.addProperty("returnMoney", amount);
            order.addProperty("returnOrderNo", returnOrderNo);
            order.addProperty("returnTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            order.addProperty("returnReason", r.str("reason"));
            JsonObject data = new JsonObject();
            data.addProperty("returnOrderNo", returnOrderNo);
            return BackendServer.ok(data);
        }
    }
}
