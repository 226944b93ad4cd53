// Stand-in for the app's backend (the maker's server cannot be had): goods and devices - stock
// counts and transfer scans of the commodity in/out service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Methods (all need a login, code 4003 otherwise; the shop must be one the account may use, 5012
 * otherwise) and their codes besides the common ones. Products ("goodsProducts") are one row per
 * specification: id (the specification), proId (the product), shopId, proName, attrName,
 * barCode, stock. Stock counts ("stockCounts"): id, shopId, status 0 open / 1 deleted, lines
 * {specification id: amount}.
 * <ul>
 * <li>newsInventoryScan {shopId, barCode, pageIndex, pageCount}: 0 + [{id, proId, proName,
 *     attrName, barCode, stock, dishAmount 0, count 0}], the shop's specifications with the barcode.</li>
 * <li>minKuScanPros {shopId, id, barCode, pageIndex, pageCount}: 0 + the same rows for the open
 *     count id, with proId = the specification (the count's attrsId) and dishAmount = the amount
 *     counted so far; 6001 盘点单不存在 (unknown, deleted, or another shop's count).</li>
 * <li>minKuAddStockCountPros {shopId, id, attrsId, amount}: 0, the count's amount of the
 *     specification is set (0 is a counted zero); 6001; 6003 商品不存在; 4002 for an amount below 0.</li>
 * <li>minKuNewsAddBatch {shopId, stockCountId, prosList:[{amount, proId}]}: 0, each amount set;
 *     6001; 6003 (nothing is set then).</li>
 * <li>minKuNewsStockDelete {shopId, id}: 0, the count is deleted; 6001.</li>
 * </ul>
 * Cloud (Yilianyun) printing: printers ("yilianyunPrinters": machineCode, name, busId); each
 * print is a job the stand-in hands the cloud printer, kept in "cloudPrintJobs" {machineCode
 * (or deviceNum for the device's own printer), kind, lines}.
 * <ul>
 * <li>findMacByUserId {busId}: 0 + [{machineCode, name}], the business's printers.</li>
 * <li>printOrder {machineCode, orderId, printType 1 pay / 2 refund, shiftId[, shopAddr,
 *     shopPhone]}: 0; 7001 打印机不存在 (unknown machine code); 4002 for another printType.</li>
 * <li>printSituation {machineCode, busId, countWay 1 income / 2 refund, erpType, shopId, startTime
 *     yyyy-MM-dd[, shopName]}: 0, the day's figures of that kind (as getEqOrderCount) printed; 7001
 *     (also a printer of another business); 5012; 4002 for another countWay or a bad date.</li>
 * <li>printShiftRecords {machineCode, shiftId}: 0; 7001.</li>
 * <li>appPrintConsumeReceipt, appPrintRefundReceipt, appPrintMemberConsumeReceipt (login):
 *     {printAuto, deviceNum, orderNum, busId, shopId, ...}: 0, printed on the device's own
 *     printer; 4002 without orderNum or deviceNum.</li>
 * </ul>
 * Scan gun: the business's devices ("onlineDevices": code, eq_name, busId, shopId, type,
 * online); what is sent to a device goes to "socketMessages" {key, content}.
 * <ul>
 * <li>eqList (login) {busId, shopId, current, size, types:[..]}: 0 + {records:[{code, eq_name}],
 *     total, current, size}, the online devices of the shop whose type is listed; 4005 无权操作该账号
 *     for another business.</li>
 * <li>socketNotice {key "gun-"+device code, content JSON {"code":..}}: 0, the content is
 *     pushed to the device; 7101 设备不在线 (unknown or offline device); 4002 for content that is
 *     not such JSON.</li>
 * </ul>
 * Canteen meal tickets ("mealTickets": ticketNo, busId, shopId, proName, speName, orderPrice,
 * useName, usePhone, used, useTime).
 * <ul>
 * <li>canteenWriteOff (login) {busId, shopId, ticketNo}: 0 + {success 1, ticketBasic{...}} and the
 *     ticket is used; 0 + {success 0, failMsg 餐票不存在 / 该餐票已使用 (with its ticketBasic)} for
 *     an unknown (or another shop's) or used ticket; 5012 门店不存在.</li>
 * <li>useTicket (login) {busId, shopId, ticketNo, isWriteOff 1/0}: the same over "tickets" (票券),
 *     written off for isWriteOff 1, only looked up for 0.</li>
 * </ul>
 */
public final class GoodsApi {

    private GoodsApi() {
    }

    public static void register(BackendServer server) {
        server.handleLoggedIn("newsInventoryScan", GoodsApi::newsInventoryScan);
        server.handleLoggedIn("minKuScanPros", GoodsApi::minKuScanPros);
        server.handleLoggedIn("minKuAddStockCountPros", GoodsApi::minKuAddStockCountPros);
        server.handleLoggedIn("minKuNewsAddBatch", GoodsApi::minKuNewsAddBatch);
        server.handleLoggedIn("minKuNewsStockDelete", GoodsApi::minKuNewsStockDelete);
        server.handle("findMacByUserId", GoodsApi::findMacByUserId);
        server.handleLoggedIn("canteenWriteOff", GoodsApi::canteenWriteOff);
        server.handleLoggedIn("useTicket", r -> useTicket(r, "tickets", r.needLong("isWriteOff") != 0, "票券"));
        server.handleLoggedIn("eqList", GoodsApi::eqList);
        server.handle("socketNotice", GoodsApi::socketNotice);
        server.handle("printOrder", GoodsApi::printOrder);
        server.handle("printSituation", GoodsApi::printSituation);
        server.handle("printShiftRecords", GoodsApi::printShiftRecords);
        server.handleLoggedIn("appPrintConsumeReceipt", r -> printReceipt(r, "消费小票", "actualPayment"));
        server.handleLoggedIn("appPrintRefundReceipt", r -> printReceipt(r, "退款小票", "refundPrice"));
        server.handleLoggedIn("appPrintMemberConsumeReceipt", r -> printReceipt(r, "会员消费小票", "actualPayment"));
    }

    // ---------------------------------------------------------------- stock

    static JsonObject newsInventoryScan(Request r) throws ApiException {
        long shopId = shop(r);
        JsonArray rows = new JsonArray();
        for (JsonObject p : byBarCode(r, shopId, r.need("barCode"))) {
            JsonObject row = row(p);
            row.addProperty("proId", Store.num(p, "proId"));
            row.addProperty("dishAmount", 0);
            rows.add(row);
        }
        return BackendServer.ok(page(r, rows));
    }

    static JsonObject minKuScanPros(Request r) throws ApiException {
        long shopId = shop(r);
        JsonObject count = openCount(r, shopId, r.needLong("id"));
        JsonArray rows = new JsonArray();
        for (JsonObject p : byBarCode(r, shopId, r.need("barCode"))) {
            JsonObject row = row(p);
            row.addProperty("proId", Store.num(p, "id"));
            row.addProperty("dishAmount", amountOf(count, Store.num(p, "id")));
            rows.add(row);
        }
        return BackendServer.ok(page(r, rows));
    }

    static JsonObject minKuAddStockCountPros(Request r) throws ApiException {
        long shopId = shop(r);
        JsonObject count = openCount(r, shopId, r.needLong("id"));
        long attrsId = r.needLong("attrsId");
        long amount = r.needLong("amount");
        if (amount < 0) throw new ApiException(4002, "参数格式错误：amount");
        product(r, shopId, attrsId);
        setAmount(count, attrsId, amount);
        return BackendServer.ok(null);
    }

    static JsonObject minKuNewsAddBatch(Request r) throws ApiException {
        long shopId = shop(r);
        JsonObject count = openCount(r, shopId, r.needLong("stockCountId"));
        JsonElement list = r.body.get("prosList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new ApiException(4002, "缺少参数：prosList");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            product(r, shopId, Store.num(e.getAsJsonObject(), "proId"));
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            setAmount(count, Store.num(item, "proId"), Math.max(0, Store.num(item, "amount")));
        }
        return BackendServer.ok(null);
    }

    static JsonObject minKuNewsStockDelete(Request r) throws ApiException {
        JsonObject count = openCount(r, shop(r), r.needLong("id"));
        count.addProperty("status", 1);
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- canteen

    static JsonObject canteenWriteOff(Request r) throws ApiException {
        return useTicket(r, "mealTickets", true, "餐票");
    }

    /** A ticket of the list and shop, written off (writeOff) or only looked up. */
    static JsonObject useTicket(Request r, String list, boolean writeOff, String noun) throws ApiException {
        long shopId = shop(r);
        String ticketNo = r.need("ticketNo");
        JsonObject answer = new JsonObject();
        for (JsonElement e : r.server.store().list(list)) {
            JsonObject t = e.getAsJsonObject();
            if (ticketNo.equals(Store.text(t, "ticketNo")) && Store.num(t, "shopId") == shopId) {
                boolean used = t.get("used").getAsBoolean();
                if (!used && writeOff) {
                    t.addProperty("used", true);
                    t.addProperty("useTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                }
                JsonObject basic = new JsonObject();
                basic.addProperty("isShow", 1);
                for (String k : new String[]{"ticketNo", "proName", "speName", "orderPrice", "useName", "usePhone", "useTime"}) {
                    basic.addProperty(k, Store.text(t, k));
                }
                answer.addProperty("success", used ? 0 : 1);
                if (used) answer.addProperty("failMsg", "该" + noun + "已使用");
                answer.add("ticketBasic", basic);
                return BackendServer.ok(answer);
            }
        }
        answer.addProperty("success", 0);
        answer.addProperty("failMsg", noun + "不存在");
        return BackendServer.ok(answer);
    }

    // ---------------------------------------------------------------- scan gun

    static JsonObject eqList(Request r) throws ApiException {
        long busId = r.needLong("busId");
        if (Store.num(r.account(), "mainBusId") != busId) throw new ApiException(4005, "无权操作该账号");
        long shopId = r.needLong("shopId");
        java.util.Set<Long> types = new java.util.HashSet<>();
        JsonElement t = r.body.get("types");
        if (t != null && t.isJsonArray()) for (JsonElement e : t.getAsJsonArray()) types.add(e.getAsLong());
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : r.server.store().list("onlineDevices")) {
            JsonObject d = e.getAsJsonObject();
            if (Store.num(d, "busId") == busId && Store.num(d, "shopId") == shopId && d.get("online").getAsBoolean()
                    && (types.isEmpty() || types.contains(Store.num(d, "type")))) {
                JsonObject o = new JsonObject();
                o.addProperty("code", Store.text(d, "code"));
                o.addProperty("eq_name", Store.text(d, "eq_name"));
                all.add(o);
            }
        }
        return BackendServer.ok(PayApi.page(r, all));
    }

    static JsonObject socketNotice(Request r) throws ApiException {
        String key = r.need("key");
        String content = r.need("content");
        try {
            JsonObject c = com.google.gson.JsonParser.parseString(content).getAsJsonObject();
            if (!c.has("code")) throw new IllegalStateException();
        } catch (RuntimeException e) {
            throw new ApiException(4002, "参数格式错误：content");
        }
        for (JsonElement e : r.server.store().list("onlineDevices")) {
            JsonObject d = e.getAsJsonObject();
            if (key.equals("gun-" + Store.text(d, "code")) && d.get("online").getAsBoolean()) {
                JsonObject m = new JsonObject();
                m.addProperty("key", key);
                m.addProperty("content", content);
                r.server.store().list("socketMessages").add(m);
                return BackendServer.ok(null);
            }
        }
        throw new ApiException(7101, "设备不在线");
    }

    // ---------------------------------------------------------------- cloud printing

    static JsonObject findMacByUserId(Request r) throws ApiException {
        long busId = r.needLong("busId");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.server.store().list("yilianyunPrinters")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.num(p, "busId") == busId) {
                JsonObject o = new JsonObject();
                o.addProperty("machineCode", Store.text(p, "machineCode"));
                o.addProperty("name", Store.text(p, "name"));
                list.add(o);
            }
        }
        return BackendServer.ok(list);
    }

    static JsonObject printOrder(Request r) throws ApiException {
        JsonObject printer = printer(r, r.need("machineCode"));
        long type = r.needLong("printType");
        if (type != 1 && type != 2) throw new ApiException(4002, "参数格式错误：printType");
        JsonArray lines = new JsonArray();
        lines.add(type == 1 ? "支付订单" : "退款订单");
        lines.add("订单ID：" + r.needLong("orderId"));
        lines.add("班次：" + r.str("shiftId"));
        if (r.has("shopAddr")) lines.add("地址：" + r.str("shopAddr"));
        if (r.has("shopPhone")) lines.add("电话：" + r.str("shopPhone"));
        return job(r, Store.text(printer, "machineCode"), "printOrder", lines);
    }

    static JsonObject printSituation(Request r) throws ApiException {
        JsonObject printer = printer(r, r.need("machineCode"));
        if (Store.num(printer, "busId") != r.needLong("busId")) throw new ApiException(7001, "打印机不存在");
        String start = r.need("startTime");
        JsonObject count = PayApi.orderCount(r, r.needLong("busId"));
        JsonObject figures = count.getAsJsonObject("countData");
        String kind = r.needLong("countWay") == 1 ? "收入" : "退款";
        JsonArray lines = new JsonArray();
        lines.add("营业统计（" + kind + "）");
        if (r.has("shopName")) lines.add(r.str("shopName"));
        lines.add("日期：" + start + "  门店：" + r.needLong("shopId"));
        lines.add("订单笔数：" + figures.get("payCount").getAsString());
        lines.add("合计" + kind + "：" + figures.get("payMoney").getAsString());
        for (int i = 0; i < PayApi.PAY_KINDS.length; i++) {
            lines.add(PayApi.PAY_KIND_NAMES[i] + "：" + figures.get(PayApi.PAY_KINDS[i]).getAsString());
        }
        if (kind.equals("收入")) {
            for (JsonElement e : count.getAsJsonArray("tradeData")) {
                lines.add(Store.text(e.getAsJsonObject(), "modelDesc") + "：" + Store.text(e.getAsJsonObject(), "moneyCount"));
            }
        }
        return job(r, Store.text(printer, "machineCode"), "printSituation", lines);
    }

    static JsonObject printShiftRecords(Request r) throws ApiException {
        JsonObject printer = printer(r, r.need("machineCode"));
        JsonArray lines = new JsonArray();
        lines.add("班次记录");
        lines.add("班次：" + r.need("shiftId"));
        return job(r, Store.text(printer, "machineCode"), "printShiftRecords", lines);
    }

    static JsonObject printReceipt(Request r, String title, String moneyKey) throws ApiException {
        String device = r.need("deviceNum");
        JsonArray lines = new JsonArray();
        lines.add(title + (r.needLong("printAuto") == 1 ? "（自动）" : ""));
        if (r.has("shopName")) lines.add(r.str("shopName"));
        lines.add("单号：" + r.need("orderNum"));
        lines.add("金额：" + r.str(moneyKey));
        for (String key : new String[]{"transactionTime", "refundTime", "memberCardNum", "currentBalance", "integral", "worker", "operator", "address", "phone"}) {
            if (r.has(key)) lines.add(key + "：" + r.str(key));
        }
        PrintApi.pushReceipt(r, device, lines);
        return job(r, device, r.method, lines);
    }

    private static JsonObject printer(Request r, String machineCode) throws ApiException {
        for (JsonElement e : r.server.store().list("yilianyunPrinters")) {
            if (machineCode.equals(Store.text(e.getAsJsonObject(), "machineCode"))) return e.getAsJsonObject();
        }
        throw new ApiException(7001, "打印机不存在");
    }

    private static JsonObject job(Request r, String target, String kind, JsonArray lines) {
        JsonObject job = new JsonObject();
        job.addProperty("machineCode", target);
        job.addProperty("kind", kind);
        job.add("lines", lines);
        r.server.store().list("cloudPrintJobs").add(job);
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- helpers

    /** The request's shop, checked against the logged-in account. */
    static long shop(Request r) throws ApiException {
        long shopId = r.needLong("shopId");
        WorkbenchApi.shopOf(r, r.account(), shopId);
        return shopId;
    }

    static java.util.List<JsonObject> byBarCode(Request r, long shopId, String barCode) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : r.server.store().list("goodsProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.num(p, "shopId") == shopId && barCode.equals(Store.text(p, "barCode"))) found.add(p);
        }
        return found;
    }

    static JsonObject product(Request r, long shopId, long id) throws ApiException {
        for (JsonElement e : r.server.store().list("goodsProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.num(p, "shopId") == shopId && Store.num(p, "id") == id) return p;
        }
        throw new ApiException(6003, "商品不存在");
    }

    private static JsonObject openCount(Request r, long shopId, long id) throws ApiException {
        for (JsonElement e : r.server.store().list("stockCounts")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.num(c, "id") == id && Store.num(c, "shopId") == shopId && Store.num(c, "status") == 0) {
                if (!c.has("lines")) c.add("lines", new JsonObject());
                return c;
            }
        }
        throw new ApiException(6001, "盘点单不存在");
    }

    private static long amountOf(JsonObject count, long attrsId) {
        JsonElement a = count.getAsJsonObject("lines").get(String.valueOf(attrsId));
        return a == null ? 0 : a.getAsLong();
    }

    private static void setAmount(JsonObject count, long attrsId, long amount) {
        count.getAsJsonObject("lines").addProperty(String.valueOf(attrsId), amount);
    }

    private static JsonObject row(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.num(p, "id"));
        row.addProperty("proName", Store.text(p, "proName"));
        row.addProperty("attrName", Store.text(p, "attrName"));
        row.addProperty("barCode", Store.text(p, "barCode"));
        row.add("stock", p.get("stock"));
        row.addProperty("count", 0);
        return row;
    }

    /** Page pageIndex (from 1) of pageCount rows. */
    static JsonArray page(Request r, JsonArray rows) throws ApiException {
        long index = r.has("pageIndex") ? r.needLong("pageIndex") : 1;
        long size = r.has("pageCount") ? r.needLong("pageCount") : 10;
        if (index < 1 || size < 1) throw new ApiException(4002, "参数格式错误：pageIndex");
        JsonArray page = new JsonArray();
        for (long i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) page.add(rows.get((int) i));
        return page;
    }
}
