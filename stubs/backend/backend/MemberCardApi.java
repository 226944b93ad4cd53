// Stand-in for the app's backend (the maker's server cannot be had): new members' card types,
// members' consumption, physical (NFC) cards, coupon codes and coupon-record remarks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Methods and their codes (all need a login; busId is the login's business, 4005 otherwise):
 * <ul>
 * <li>findCardTypeInfo {busId, shopId}: 0 + {cardTypes:[memberCardTypes of the business], staffList:
 *     [{staffId, realName}] (the shop's shiftStaff)}.</li>
 * <li>memberConsumeList {busId}: 0 + [{nickName, cardNo, kind, amount, time}], newest first: visits
 *     (kind frequency) and points (integral) deducted, and orders the members paid (order).</li>
 * <li>bindNFC {busId, memberId, cardNo}: the physical card of that id becomes the member's
 *     (nfcCardNo, isbandingNFC 1); 5032 when another member holds it. unbindNFC {busId, memberId}:
 *     the member's card is released. 5005 会员不存在.</li>
 * <li>findCouponByCode {busId, code}: 0 + the held coupon of that code (memberCoupons) with its rule,
 *     memberId and receiveCount (how many are held); 5030 优惠券不存在; 5033 优惠券已使用 when none is
 *     left.</li>
 * <li>couponRecordRemark {busId, receiveId, remark}: the coupon record's remark; 5020 when there is
 *     no such record.</li>
 * </ul>
 */
public final class MemberCardApi {
    private MemberCardApi() {
    }

    public static void register(BackendServer server) {
        server.handleLoggedIn("findCardTypeInfo", MemberCardApi::findCardTypeInfo);
        server.handleLoggedIn("memberConsumeList", MemberCardApi::memberConsumeList);
        server.handleLoggedIn("bindNFC", MemberCardApi::bindNFC);
        server.handleLoggedIn("unbindNFC", MemberCardApi::unbindNFC);
        server.handleLoggedIn("findCouponByCode", MemberCardApi::findCouponByCode);
        server.handleLoggedIn("couponRecordRemark", MemberCardApi::couponRecordRemark);
    }

    private static long business(Request r) throws ApiException {
        long busId = r.needLong("busId");
        if (busId != Store.num(r.account(), "mainBusId")) throw new ApiException(4005, "无权操作");
        return busId;
    }

    static JsonObject findCardTypeInfo(Request r) throws ApiException {
        long busId = business(r);
        long shopId = r.needLong("shopId");
        JsonArray types = new JsonArray();
        for (JsonElement e : r.server.store().list("memberCardTypes")) {
            if (Store.num(e.getAsJsonObject(), "busId") == busId) types.add(e);
        }
        JsonArray staff = new JsonArray();
        for (JsonElement e : r.server.store().list("shiftStaff")) {
            JsonObject s = e.getAsJsonObject();
            if (Store.num(s, "busId") != busId || Store.num(s, "shopId") != shopId) continue;
            JsonObject v = new JsonObject();
            v.add("staffId", s.get("staffId"));
            v.add("realName", s.get("name"));
            staff.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("cardTypes", types);
        data.add("staffList", staff);
        return BackendServer.ok(data);
    }

    /** The member of memberId in business busId; 5005 otherwise. */
    static JsonObject member(Request r, long busId, long memberId) throws ApiException {
        for (JsonElement e : r.server.store().list("members")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.num(m, "memberId") == memberId && Store.num(m, "busId") == busId) return m;
        }
        throw new ApiException(5005, "会员不存在");
    }

    static JsonObject memberConsumeList(Request r) throws ApiException {
        long busId = business(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.server.store().list("memberConsumeRecords")) {
            JsonObject rec = e.getAsJsonObject();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Store.num(rec, "time")));
            consumed(r, out, busId, Store.num(rec, "memberId"), Store.text(rec, "kind"), rec.get("amount"), time);
        }
        for (JsonElement e : r.server.store().list("cashierOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (Store.num(order, "model") == 1 && Store.num(order, "status") == 1 && order.has("memberId")) {
                consumed(r, out, busId, Store.num(order, "memberId"), "order", order.get("money"), Store.text(order, "payTime"));
            }
        }
        JsonArray newestFirst = new JsonArray();
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        out.forEach(sorted::add);
        sorted.sort((a, b) -> Store.text(b.getAsJsonObject(), "time").compareTo(Store.text(a.getAsJsonObject(), "time")));
        sorted.forEach(newestFirst::add);
        return BackendServer.ok(newestFirst);
    }

    private static void consumed(Request r, JsonArray out, long busId, long memberId, String kind, JsonElement amount, String time) {
        try {
            JsonObject m = member(r, busId, memberId);
            JsonObject v = new JsonObject();
            v.add("nickName", m.get("nickName"));
            v.add("cardNo", m.get("cardNo"));
            v.addProperty("kind", kind);
            v.add("amount", amount);
            v.addProperty("time", time);
            out.add(v);
        } catch (ApiException another) {
            // a member of another business
        }
    }

    static JsonObject bindNFC(Request r) throws ApiException {
        long busId = business(r);
        JsonObject member = member(r, busId, r.needLong("memberId"));
        String cardNo = r.need("cardNo");
        for (JsonElement e : r.server.store().list("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m != member && Store.num(m, "busId") == busId && cardNo.equals(Store.text(m, "nfcCardNo"))) {
                throw new ApiException(5032, "该实体卡已绑定其他会员");
            }
        }
        member.addProperty("nfcCardNo", cardNo);
        member.addProperty("isbandingNFC", 1);
        return BackendServer.ok(null);
    }

    static JsonObject unbindNFC(Request r) throws ApiException {
        JsonObject member = member(r, business(r), r.needLong("memberId"));
        member.remove("nfcCardNo");
        member.addProperty("isbandingNFC", 0);
        return BackendServer.ok(null);
    }

    static JsonObject findCouponByCode(Request r) throws ApiException {
        long busId = business(r);
        String code = r.need("code");
        for (JsonElement e : r.server.store().list("memberCoupons")) {
            JsonObject held = e.getAsJsonObject();
            if (!code.equals(Store.text(held, "code"))) continue;
            JsonObject member = member(r, busId, Store.num(held, "memberId"));
            if (Store.num(held, "receiveCount") <= 0) throw new ApiException(5033, "优惠券已使用");
            JsonObject v = MemberApi.coupon(r, busId, Store.num(held, "cardId")).deepCopy();
            v.add("memberId", member.get("memberId"));
            v.add("receiveCount", held.get("receiveCount"));
            return BackendServer.ok(v);
        }
        throw new ApiException(5030, "优惠券不存在");
    }

    /**
     * number coupons of cardId the member spent: their record of receiving it is redeemed, or, with
     * none, a record of the redemption alone is made.
     */
    static void redeemed(Request r, JsonObject member, long cardId, long number) throws ApiException {
        JsonObject rec = null;
        JsonArray records = r.server.store().list("couponSendRecords");
        for (JsonElement e : records) {
            JsonObject c = e.getAsJsonObject();
            boolean his = Store.num(c, "cardId") == cardId && Store.text(c, "phone").equals(Store.text(member, "phone"));
            if (rec == null && his && !c.has("operateDate")) rec = c;
        }
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("cardId", cardId);
            rec.add("busId", member.get("busId"));
            rec.add("phone", member.get("phone"));
            records.add(rec);
        }
        rec.addProperty("operateDate", System.currentTimeMillis());
        rec.add("operateName", r.account().get("name"));
        rec.addProperty("usedNum", number);
    }

    static JsonObject couponRecordRemark(Request r) throws ApiException {
        long busId = business(r);
        JsonArray records = r.server.store().list("couponSendRecords");
        long index = r.needLong("receiveId") - 1;
        if (index < 0 || index >= records.size() || Store.num(records.get((int) index).getAsJsonObject(), "busId") != busId) {
            throw new ApiException(5020, "记录不存在");
        }
        records.get((int) index).getAsJsonObject().addProperty("remark", r.str("remark"));
        return BackendServer.ok(null);
    }
}
