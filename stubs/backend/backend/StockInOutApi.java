// Stand-in for the app's backend (the maker's server cannot be had): goods and devices - stock in
// and stock out of the commodity in/out service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Methods (login needed, 4003 otherwise; a shop the account may use, 5012 otherwise) over the
 * products of GoodsApi ("goodsProducts", here with recentlyPrice, retailPrice, unitName, genre 0
 * plain / 1 batches / 2 serial numbers, expiration (days), batches [{batchNo, amount, expDate
 * (production day), expiration}] and snCodes); each stock change is kept in "stockOrders" {shopId,
 * type, pros}.
 * <ul>
 * <li>minKuBarCodePros {shopId, barCode, pageIndex, pageCount}: 0 + a page {number, first, last,
 *     totalPages, totalElements, content:[{id (product), attrsId (specification), name, spec,
 *     barCode, amount (stock), recentlyPrice, retailPrice, unitName, genre, expiration}]}; 6003
 *     商品不存在 when no product has the code.</li>
 * <li>minKuProBatches {shopId, attrsId}: 0 + {content: the batches with some left}; 6003.</li>
 * <li>minKuProSnCodes {shopId, attrsId}: 0 + [the serial numbers in stock]; 6003.</li>
 * <li>minKuStockInOut {shopId, type 1 in / 2 out, pros:[{attrsId, editCount, batchCode,
 *     produceDateTimeMs, snCodeList}]}: 0, each product's stock (and batch, serial numbers)
 *     changed by its count, all or none; 4002 for no pros, another type, a count not above 0 or
 *     not the number of serial numbers, a batch product without batchCode; 6003; 6004 库存不足
 *     (more than the stock or the batch holds); 6005 序列号已存在 (in) / 6006 序列号不存在 (out).</li>
 * </ul>
 */
public final class StockInOutApi {

    private StockInOutApi() {
    }

    public static void register(BackendServer server) {
        server.handleLoggedIn("minKuBarCodePros", StockInOutApi::minKuBarCodePros);
        server.handleLoggedIn("minKuProBatches", r -> {
            JsonObject batches = new JsonObject();
            JsonArray left = new JsonArray();
            for (JsonElement e : array(product(r), "batches")) {
                if (e.getAsJsonObject().get("amount").getAsDouble() > 0) left.add(e);
            }
            batches.add("content", left);
            return BackendServer.ok(batches);
        });
        server.handleLoggedIn("minKuProSnCodes", r -> BackendServer.ok(array(product(r), "snCodes")));
        server.handleLoggedIn("minKuStockInOut", StockInOutApi::minKuStockInOut);
    }

    static JsonObject minKuBarCodePros(Request r) throws ApiException {
        String barCode = r.need("barCode");
        List<JsonObject> found = GoodsApi.byBarCode(r, GoodsApi.shop(r), barCode);
        if (found.isEmpty()) throw new ApiException(6003, "商品不存在");
        JsonArray rows = new JsonArray();
        for (JsonObject p : found) {
            JsonObject c = new JsonObject();
            c.addProperty("id", Store.num(p, "proId"));
            c.addProperty("attrsId", Store.num(p, "id"));
            c.addProperty("name", Store.text(p, "proName"));
            c.addProperty("spec", Store.text(p, "attrName"));
            c.addProperty("barCode", barCode);
            c.add("amount", p.get("stock"));
            for (String key : new String[]{"recentlyPrice", "retailPrice", "unitName", "genre", "expiration"}) {
                if (p.has(key)) c.add(key, p.get(key));
            }
            rows.add(c);
        }
        JsonArray content = GoodsApi.page(r, rows);
        long index = r.has("pageIndex") ? r.needLong("pageIndex") : 1;
        long size = r.has("pageCount") ? r.needLong("pageCount") : 10;
        long pages = (rows.size() + size - 1) / size;
        JsonObject page = new JsonObject();
        page.addProperty("number", index - 1);
        page.addProperty("first", index == 1);
        page.addProperty("last", index >= pages);
        page.addProperty("totalPages", pages);
        page.addProperty("totalElements", rows.size());
        page.add("content", content);
        return BackendServer.ok(page);
    }

    static JsonObject minKuStockInOut(Request r) throws ApiException {
        long shopId = GoodsApi.shop(r);
        long type = r.needLong("type");
        if (type != 1 && type != 2) throw new ApiException(4002, "参数格式错误：type");
        JsonElement pros = r.body.get("pros");
        if (pros == null || !pros.isJsonArray() || pros.getAsJsonArray().size() == 0) {
            throw new ApiException(4002, "缺少参数：pros");
        }
        JsonArray products = r.server.store().list("goodsProducts");
        JsonArray before = products.deepCopy();
        try {
            for (JsonElement e : pros.getAsJsonArray()) {
                change(GoodsApi.product(r, shopId, Store.num(e.getAsJsonObject(), "attrsId")), e.getAsJsonObject(), type == 1);
            }
        } catch (ApiException | RuntimeException e) {
            while (products.size() > 0) products.remove(0);
            products.addAll(before);
            throw e;
        }
        JsonObject order = new JsonObject();
        order.addProperty("shopId", shopId);
        order.addProperty("type", type);
        order.add("pros", pros);
        r.server.store().list("stockOrders").add(order);
        return BackendServer.ok(null);
    }

    private static void change(JsonObject p, JsonObject item, boolean in) throws ApiException {
        double count = item.has("editCount") ? item.get("editCount").getAsDouble() : 0;
        if (!(count > 0)) throw new ApiException(4002, "参数格式错误：editCount");
        double delta = in ? count : -count;
        long genre = Store.num(p, "genre");
        if (genre == 1) {
            batch(p, item, delta);
        } else if (genre == 2) {
            serials(p, item, in, count);
        }
        double stock = p.get("stock").getAsDouble() + delta;
        if (stock < 0) throw new ApiException(6004, "库存不足");
        p.add("stock", number(stock));
    }

    private static void batch(JsonObject p, JsonObject item, double delta) throws ApiException {
        String batchNo = Store.text(item, "batchCode");
        if (batchNo.isEmpty()) throw new ApiException(4002, "缺少参数：batchCode");
        JsonArray batches = array(p, "batches");
        JsonObject batch = null;
        for (JsonElement e : batches) {
            if (batchNo.equals(Store.text(e.getAsJsonObject(), "batchNo"))) batch = e.getAsJsonObject();
        }
        if (batch == null) {
            batch = new JsonObject();
            batch.addProperty("batchNo", batchNo);
            batch.addProperty("amount", 0);
            batch.addProperty("expDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Store.num(item, "produceDateTimeMs"))));
            batch.add("expiration", p.get("expiration"));
            batches.add(batch);
        }
        double left = batch.get("amount").getAsDouble() + delta;
        if (left < 0) throw new ApiException(6004, "库存不足");
        batch.add("amount", number(left));
    }

    private static void serials(JsonObject p, JsonObject item, boolean in, double count) throws ApiException {
        JsonArray codes = array(p, "snCodes");
        JsonArray given = item.has("snCodeList") && item.get("snCodeList").isJsonArray() ? item.getAsJsonArray("snCodeList") : new JsonArray();
        if (given.size() != count) throw new ApiException(4002, "参数格式错误：snCodeList");
        for (JsonElement code : given) {
            if (in && codes.contains(code)) throw new ApiException(6005, "序列号已存在");
            if (in) {
                codes.add(code);
            } else if (!codes.remove(code)) {
                throw new ApiException(6006, "序列号不存在");
            }
        }
    }

    private static JsonObject product(Request r) throws ApiException {
        return GoodsApi.product(r, GoodsApi.shop(r), r.needLong("attrsId"));
    }

    private static JsonArray array(JsonObject p, String key) {
        if (!p.has(key)) p.add(key, new JsonArray());
        return p.getAsJsonArray(key);
    }

    private static JsonElement number(double value) {
        return value == Math.rint(value) ? new com.google.gson.JsonPrimitive((long) value) : new com.google.gson.JsonPrimitive(value);
    }
}
