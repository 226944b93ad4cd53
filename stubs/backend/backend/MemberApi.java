// Stand-in for the app's backend (the maker's server cannot be had): members (card look-up,
// visit-count and points deduction, time-card recharge plans) and coupons (detail, package
// detail, gift by SMS).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Methods and their codes besides the common ones (4001 sign, 4002 missing/bad parameter):
 * <ul>
 * <li>queryNFCMemberInfoCardNo {busId, cardNo}: 0 + {code:0, data:member}; {code:5005, msg, data:null}
 *     when no member of the business holds that card (its number, or its physical card's id).</li>
 * <li>verificationSecondCard {shopId, memberId, count, orderCode}: 0 + {frequency} (visits left);
 *     5012 门店不存在; 5005 会员不存在; 5021 剩余次数不足; 5022 订单已处理 (orderCode seen before).</li>
 * <li>memberIntegralConsume {memberId, shopId, jifenNum, ucType, dataSource}: 0 + {integral} (points
 *     left); 5012; 5005; 5023 积分不足.</li>
 * <li>findMemberCardByPhone {busId, phone}: 0 + {frequency, recharges:[{money, count}]} of the member
 *     whose phone or card number it is; 5020 数据不存在 when there is no such member or time card.</li>
 * <li>cardList {busId} (login): 0 + {cards:[coupon], packages:[{pgId, pgName, count, isBuy, sellMoney,
 *     orgPrice}]} (count = coupons the package holds).</li>
 * <li>cardDetail {busId, id} (login): 0 + the coupon with its receive address; 5030 优惠券不存在.</li>
 * <li>cardPgDetail {busId, couponId} (login): 0 + the package and its coupons; 5030.</li>
 * <li>sendCouponBySms {busId, cardId, isBuy, phone, sendBusId, type[, cardType 1 = package, shopId]}
 *     (login): 0, the gift is recorded under couponSendRecords (sendType 1 短信赠送, sendBusName the
 *     sending account's name); 4002 手机号码格式错误; 5030;
 *     5031 when the coupon may not be sent by SMS (a coupon not synced to the CRM, a package that is).</li>
 * <li>couponRecordList {busId, type 1 = send records, 0 = redeem records} (login): 0 +
 *     {duofenCardRecodDetailOutVOList:[record]} from couponSendRecords, newest first: send records are
 *     those with a sendType, each of one coupon or package; redeem records those with an operateDate,
 *     set when coupons are used, with the number used (usedNum); receiveId numbers a record from 1;
 *     4002 for another type.</li>
 * <li>cardInfo {busId, phone} (login): 0 + the member whose phone or card number it is; 5005.</li>
 * <li>findMember {memberId} (login): 0 + {headImgUrl, nickName, phone, mcId} (the card id is the
 *     member's id); findCard {busId, mcId}: 0 + {discount, isMemberDiscount 1 below 10}; 5005.</li>
 * <li>memberCard {busId, memberId, shopId} (login): 0 + {duofenCardInfoOutVOList}: the coupons the
 *     member holds (memberCoupons) with their rules.</li>
 * <li>findIntegralRule / findFanRule {busId, memberId} (login): the member's points (jifen, jifenMoney
 *     = points / jifenRatio) and coins (fenbiCurrency, fenbiMoney = whole tens of yuan they are
 *     worth) with the business's memberRules.</li>
 * </ul>
 * The business of the login must be the busId asked for (4005 无权操作).
 */
public final class MemberApi {
    private MemberApi() {
    }

    public static void register(BackendServer server) {
        server.handle("queryNFCMemberInfoCardNo", MemberApi::queryNFCMemberInfoCardNo);
        server.handle("verificationSecondCard", MemberApi::verificationSecondCard);
        server.handle("memberIntegralConsume", MemberApi::memberIntegralConsume);
        server.handle("findMemberCardByPhone", MemberApi::findMemberCardByPhone);
        server.handleLoggedIn("cardList", MemberApi::cardList);
        server.handleLoggedIn("cardDetail", MemberApi::cardDetail);
        server.handleLoggedIn("cardPgDetail", MemberApi::cardPgDetail);
        server.handleLoggedIn("sendCouponBySms", MemberApi::sendCouponBySms);
        server.handleLoggedIn("couponRecordList", MemberApi::couponRecordList);
        server.handleLoggedIn("cardInfo", MemberApi::cardInfo);
        server.handleLoggedIn("findMember", MemberApi::findMember);
        server.handleLoggedIn("findCard", MemberApi::findCard);
        server.handleLoggedIn("memberCard", MemberApi::memberCard);
        server.handleLoggedIn("findIntegralRule", MemberApi::findIntegralRule);
        server.handleLoggedIn("findFanRule", MemberApi::findFanRule);
    }

    // ---------------------------------------------------------------- members

    static JsonObject queryNFCMemberInfoCardNo(Request r) throws ApiException {
        long busId = r.needLong("busId");
        String cardNo = r.need("cardNo");
        JsonObject inner = new JsonObject();
        JsonObject member = null;
        for (JsonElement e : r.server.store().list("members")) {
            JsonObject m = e.getAsJsonObject();
            boolean his = cardNo.equals(Store.text(m, "cardNo")) || cardNo.equals(Store.text(m, "nfcCardNo"));
            if (Store.num(m, "busId") == busId && his) member = m;
        }
        if (member == null) {
            inner.addProperty("code", 5005);
            inner.addProperty("msg", "此实体卡未绑定会员信息");
            inner.add("data", null);
        } else {
            inner.addProperty("code", 0);
            inner.addProperty("msg", "成功");
            inner.add("data", memberView(member));
        }
        return BackendServer.ok(inner);
    }

    static JsonObject verificationSecondCard(Request r) throws ApiException {
        JsonObject member = memberOfShop(r);
        long count = r.needLong("count");
        String orderCode = r.need("orderCode");
        if (count < 1) throw new ApiException(4002, "参数格式错误：count");
        JsonArray records = r.server.store().list("memberConsumeRecords");
        for (JsonElement e : records) {
            if (orderCode.equals(Store.text(e.getAsJsonObject(), "orderCode"))) {
                throw new ApiException(5022, "订单已处理");
            }
        }
        long left = Math.max(0, Store.num(member, "frequency"));
        if (count > left) throw new ApiException(5021, "剩余次数不足");
        member.addProperty("frequency", left - count);
        record(records, member, "frequency", count, orderCode, r);
        JsonObject data = new JsonObject();
        data.addProperty("frequency", left - count);
        return BackendServer.ok(data);
    }

    static JsonObject memberIntegralConsume(Request r) throws ApiException {
        JsonObject member = memberOfShop(r);
        long points = r.needLong("jifenNum");
        if (points < 1) throw new ApiException(4002, "参数格式错误：jifenNum");
        long left = (long) member.get("integral").getAsDouble();
        if (points > left) throw new ApiException(5023, "积分不足");
        member.addProperty("integral", left - points);
        record(r.server.store().list("memberConsumeRecords"), member, "integral", points,
                r.str("ucType") + "-" + r.str("dataSource") + "-" + System.nanoTime(), r);
        JsonObject data = new JsonObject();
        data.addProperty("integral", left - points);
        return BackendServer.ok(data);
    }

    static JsonObject findMemberCardByPhone(Request r) throws ApiException {
        long busId = r.needLong("busId");
        String phone = r.need("phone");
        for (JsonElement e : r.server.store().list("members")) {
            JsonObject m = e.getAsJsonObject();
            boolean his = phone.equals(Store.text(m, "phone")) || phone.equals(Store.text(m, "cardNo"));
            if (Store.num(m, "busId") == busId && his && m.has("timeCardRecharges")) {
                JsonObject data = new JsonObject();
                data.addProperty("frequency", Math.max(0, Store.num(m, "frequency")));
                data.add("recharges", m.getAsJsonArray("timeCardRecharges").deepCopy());
                return BackendServer.ok(data);
            }
        }
        throw new ApiException(5020, "数据不存在");
    }

    private static JsonObject memberOfShop(Request r) throws ApiException {
        long shopId = r.needLong("shopId");
        long memberId = r.needLong("memberId");
        JsonObject shop = null;
        for (JsonElement e : r.server.store().list("shops")) {
            if (Store.num(e.getAsJsonObject(), "id") == shopId) shop = e.getAsJsonObject();
        }
        if (shop == null) throw new ApiException(5012, "门店不存在");
        return MemberCardApi.member(r, Store.num(shop, "busId"), memberId);
    }

    private static void record(JsonArray records, JsonObject member, String kind, long amount, String orderCode, Request r) {
        JsonObject rec = new JsonObject();
        rec.addProperty("memberId", Store.num(member, "memberId"));
        rec.addProperty("shopId", r.str("shopId"));
        rec.addProperty("kind", kind);
        rec.addProperty("amount", amount);
        rec.addProperty("orderCode", orderCode);
        rec.addProperty("time", System.currentTimeMillis());
        records.add(rec);
    }

    /** The member as the app reads it (the time-card plans are not part of it). */
    private static JsonObject memberView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.remove("timeCardRecharges");
        v.remove("phone");
        return v;
    }

    // ---------------------------------------------------------------- coupons

    static JsonObject cardList(Request r) throws ApiException {
        long busId = ownBusiness(r);
        JsonArray cards = new JsonArray();
        for (JsonElement e : r.server.store().list("coupons")) {
            if (Store.num(e.getAsJsonObject(), "busId") == busId) cards.add(withReceiveUrl(r, e.getAsJsonObject()));
        }
        JsonArray packages = new JsonArray();
        for (JsonElement e : r.server.store().list("couponPackages")) {
            JsonObject pg = e.getAsJsonObject();
            if (Store.num(pg, "busId") != busId) continue;
            JsonObject v = withReceiveUrl(r, pg);
            long count = 0;
            for (JsonElement c : pg.getAsJsonArray("cards")) count += Store.num(c.getAsJsonObject(), "num");
            v.remove("cards");
            v.addProperty("count", count);
            packages.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.add("packages", packages);
        return BackendServer.ok(data);
    }

    static JsonObject cardDetail(Request r) throws ApiException {
        long busId = ownBusiness(r);
        JsonObject card = coupon(r, busId, r.needLong("id"));
        return BackendServer.ok(withReceiveUrl(r, card));
    }

    static JsonObject cardPgDetail(Request r) throws ApiException {
        long busId = ownBusiness(r);
        JsonObject pg = couponPackage(r, busId, r.needLong("couponId"));
        JsonObject v = withReceiveUrl(r, pg);
        v.remove("cards");
        JsonArray contained = new JsonArray();
        for (JsonElement e : pg.getAsJsonArray("cards")) {
            JsonObject ref = e.getAsJsonObject();
            JsonObject card = coupon(r, busId, Store.num(ref, "cardId"));
            JsonObject item = new JsonObject();
            item.addProperty("cardId", Store.num(card, "id"));
            for (String key : new String[]{"cardType", "title", "useScene", "discount", "reduceCost", "cashLeastCost"}) {
                item.add(key, card.get(key));
            }
            item.addProperty("num", Store.num(ref, "num"));
            contained.add(item);
        }
        v.add("duofenCardContainVOList", contained);
        return BackendServer.ok(v);
    }

    static JsonObject sendCouponBySms(Request r) throws ApiException {
        long busId = ownBusiness(r);
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiException(4002, "手机号码格式错误");
        long cardId = r.needLong("cardId");
        boolean pkg = r.has("cardType") && r.needLong("cardType") == 1;
        JsonObject card = pkg ? couponPackage(r, busId, cardId) : coupon(r, busId, cardId);
        long synErp = Store.num(card, "synERP");
        if (pkg ? synErp == 1 : synErp == 0) throw new ApiException(5031, "该优惠券不支持短信发放");
        JsonObject rec = new JsonObject();
        rec.addProperty(pkg ? "pgId" : "cardId", cardId);
        rec.addProperty("busId", busId);
        rec.addProperty("phone", phone);
        rec.addProperty("sendType", 1);
        rec.add("sendBusName", r.account().get("name"));
        rec.addProperty("isBuy", Store.num(card, "isBuy"));
        rec.addProperty("time", System.currentTimeMillis());
        r.server.store().list("couponSendRecords").add(rec);
        return BackendServer.ok(null);
    }

    static JsonObject couponRecordList(Request r) throws ApiException {
        long busId = ownBusiness(r);
        long type = r.needLong("type");
        if (type != 0 && type != 1) throw new ApiException(4002, "type");
        JsonArray out = new JsonArray();
        JsonArray all = r.server.store().list("couponSendRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject rec = all.get(i).getAsJsonObject();
            if (Store.num(rec, "busId") != busId) continue;
            boolean redeemed = rec.has("operateDate");
            boolean sent = rec.has("sendType");
            if (type == 0 ? !redeemed : !sent) continue;
            boolean pkg = rec.has("pgId");
            JsonObject v = new JsonObject();
            if (pkg) {
                JsonObject pg = couponPackage(r, busId, Store.num(rec, "pgId"));
                v.addProperty("pgId", Store.num(pg, "pgId"));
                v.addProperty("title", Store.text(pg, "pgName"));
            } else {
                JsonObject card = coupon(r, busId, Store.num(rec, "cardId"));
                v.addProperty("pgId", 0);
                v.addProperty("title", Store.text(card, "title"));
                v.addProperty("cardType", Store.num(card, "cardType"));
                v.addProperty("useScene", Store.num(card, "useScene"));
            }
            // -1 (其他) for coupons no send is recorded for
            v.addProperty("sendType", sent ? Store.num(rec, "sendType") : -1);
            v.addProperty("sendBusName", Store.text(rec, "sendBusName"));
            v.addProperty("receiptor", Store.text(rec, "phone"));
            if (sent) v.addProperty("getDate", Store.num(rec, "time"));
            if (redeemed) {
                v.addProperty("operateDate", Store.num(rec, "operateDate"));
                v.addProperty("operateName", Store.text(rec, "operateName"));
            }
            v.addProperty("remark", Store.text(rec, "remark"));
            v.addProperty("recodNum", type == 0 ? Store.num(rec, "usedNum") : 1);
            v.addProperty("receiveId", i + 1);
            out.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("duofenCardRecodDetailOutVOList", out);
        return BackendServer.ok(data);
    }

    private static long ownBusiness(Request r) throws ApiException {
        JsonObject acc = r.account();
        long busId = r.needLong("busId");
        if (busId != Store.num(acc, "busId") && busId != Store.num(acc, "mainBusId")) {
            throw new ApiException(4005, "无权操作");
        }
        return busId;
    }

    static JsonObject coupon(Request r, long busId, long id) throws ApiException {
        for (JsonElement e : r.server.store().list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.num(c, "id") == id && Store.num(c, "busId") == busId) return c;
        }
        throw new ApiException(5030, "优惠券不存在");
    }

    private static JsonObject couponPackage(Request r, long busId, long pgId) throws ApiException {
        for (JsonElement e : r.server.store().list("couponPackages")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.num(c, "pgId") == pgId && Store.num(c, "busId") == busId) return c;
        }
        throw new ApiException(5030, "优惠券不存在");
    }

    /** A copy whose receiveCouponUrl is absolute (a leading "/" is this server). */
    private static JsonObject withReceiveUrl(Request r, JsonObject o) {
        JsonObject v = o.deepCopy();
        String url = Store.text(o, "receiveCouponUrl");
        if (url.startsWith("/")) v.addProperty("receiveCouponUrl", r.server.baseUrl() + url);
        return v;
    }

    // ---------------------------------------------------------------- member checkout

    static JsonObject cardInfo(Request r) throws ApiException {
        long busId = ownBusiness(r);
        String phone = r.need("phone");
        for (JsonElement e : r.server.store().list("members")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.num(m, "busId") == busId && (phone.equals(Store.text(m, "phone")) || phone.equals(Store.text(m, "cardNo")))) {
                return BackendServer.ok(memberView(m));
            }
        }
        throw new ApiException(5005, "会员不存在");
    }

    static JsonObject findMember(Request r) throws ApiException {
        JsonObject m = CashierApi.member(r);
        JsonObject data = new JsonObject();
        data.add("headImgUrl", m.get("headimgurl"));
        data.add("nickName", m.get("nickName"));
        data.add("phone", m.get("phone"));
        data.add("mcId", m.get("memberId"));
        return BackendServer.ok(data);
    }

    static JsonObject findCard(Request r) throws ApiException {
        JsonObject m = MemberCardApi.member(r, ownBusiness(r), r.needLong("mcId"));
        JsonObject data = new JsonObject();
        double discount = m.get("discount").getAsDouble();
        data.addProperty("discount", discount);
        data.addProperty("isMemberDiscount", discount < 10 ? 1 : 0);
        return BackendServer.ok(data);
    }

    static JsonObject memberCard(Request r) throws ApiException {
        long busId = ownBusiness(r);
        long memberId = Store.num(CashierApi.member(r), "memberId");
        JsonArray held = new JsonArray();
        for (JsonElement e : r.server.store().list("memberCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.num(c, "memberId") != memberId || Store.num(c, "receiveCount") <= 0) continue;
            JsonObject v = coupon(r, busId, Store.num(c, "cardId")).deepCopy();
            v.add("receiveCount", c.get("receiveCount"));
            held.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("duofenCardInfoOutVOList", held);
        return BackendServer.ok(data);
    }

    private static JsonObject rule(Request r) throws ApiException {
        long busId = ownBusiness(r);
        for (JsonElement e : r.server.store().list("memberRules")) {
            if (Store.num(e.getAsJsonObject(), "busId") == busId) return e.getAsJsonObject();
        }
        throw new ApiException(5030, "会员规则不存在");
    }

    static JsonObject findIntegralRule(Request r) throws ApiException {
        JsonObject rule = rule(r);
        java.math.BigDecimal points = CashierApi.member(r).get("integral").getAsBigDecimal();
        JsonObject data = new JsonObject();
        data.addProperty("jifen", points);
        data.add("jifenRatio", rule.get("jifenRatio"));
        data.add("jifenStartMoney", rule.get("jifenStartMoney"));
        data.addProperty("jifenMoney", points.divide(rule.get("jifenRatio").getAsBigDecimal(), 2, java.math.RoundingMode.DOWN));
        return BackendServer.ok(data);
    }

    static JsonObject findFanRule(Request r) throws ApiException {
        JsonObject rule = rule(r);
        java.math.BigDecimal coins = CashierApi.member(r).get("fans_currency").getAsBigDecimal();
        java.math.BigDecimal tens = coins.divide(rule.get("fenbiRatio").getAsBigDecimal().multiply(java.math.BigDecimal.TEN), 0, java.math.RoundingMode.DOWN);
        JsonObject data = new JsonObject();
        data.addProperty("fenbiCurrency", coins);
        data.add("fenbiRatio", rule.get("fenbiRatio"));
        data.add("fenbiStartMoney", rule.get("fenbiStartMoney"));
        data.addProperty("fenbiMoney", tens.multiply(java.math.BigDecimal.TEN));
        return BackendServer.ok(data);
    }
}
