// Stand-in for the app's backend (the maker's server cannot be had): the cashier's orders and
// their payment (scan, cash, stored-value card, POS), member recharges and card claims.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Methods and their codes (besides the common ones). Payment positions: 0 WeChat, 1 Alipay, 2 cash,
 * 3 stored-value card, 4 POS; pay-type codes: 1 WeChat, 0 Alipay, 10 cash, 5 stored-value card,
 * 4 POS. A paid order gets status 1, payTime and type (PayApi's kinds, 5 bank card).
 * <ul>
 * <li>memberOrder {busId, eqCode, erpType, modelType, money, payType, shopId, shopName[, shiftId]}
 *     (login): a new unpaid order (status 0, model = modelType) of the shop; 0 + {orderId, orderNo}.
 *     5012 门店不存在; 5023 金额错误 (below 0).</li>
 * <li>codePay {authCode, busId, money, orderNo, shopId} (login): charges a customer's payment code
 *     (WeChat: 18 digits from 10-15, Alipay: 16-24 digits from 25-30) to the unpaid order of that
 *     money; 0 + the position paid (0 or 1). 5026 付款码无效; 5023 金额不符.</li>
 * <li>processOrder {orderId, orderNo, status, type}: marks the order paid at position type; a scan
 *     position needs the code charged, 4 the POS sale recorded, 3 is appMemberPay's (5025 订单未收款).</li>
 * <li>posOrder {busId, outTradeNo, totalFee, posType, shopId, shopName} (login): the POS order the
 *     terminal sells the unpaid order under; 0 + {posOrderNo}. 5023 金额不符.</li>
 * <li>recordPosOrder {the terminal's answer in lower case, mbOrderNo}: records the approved sale of
 *     the order's POS order. 5027 交易未成功; 5020 when order_no is not its POS order.</li>
 * <li>appMemberPay {memberId, orderCode, pay, payType, type, jifenNum, fenbiNum, useCoupon, cardId?,
 *     number, ...} (login): pays the order as the member: pay type 5 from the stored-value balance
 *     (5024 储值卡余额不足), the points, coins and coupons spent; the order is paid at position
 *     type.</li>
 * <li>useCoupon {memberId, orderCode, type, jifenNum, fenbiNum, useCoupon, cardId, number, ...} (login):
 *     spends the member's points, coins and coupons on the paid order (5025 when unpaid), or on an
 *     order of 0, which it settles at position type; the order is the member's.</li>
 * <li>successChongZhi {ctId 3 value / 5 time, memberId, money, orderCode, paymentType, shopId}: the
 *     recharge of the paid-for order: the balance rises by money, or the visits by the time card's
 *     plan of that money (5030 充值方案不存在); the order is paid.</li>
 * <li>receiveMemberCard {ctId, gtId, phone, orderNo, payType (position), shopId, busId, ...}: the
 *     phone's new member with a card of that type (memberCardTypes); the order is paid. 5031
 *     该手机号已是会员; 5030 会员卡不存在.</li>
 * </ul>
 * Spending: 5023 积分不足, 5028 粉币不足, 5029 优惠券不可用 (memberCoupons: {memberId, cardId, code,
 * receiveCount}); 5021 订单已支付 for a paid order, 5020 订单不存在; 5005 会员不存在.
 * Stored on the order: paidBy (code charged), posOrderNo, posPaid.
 */
public final class CashierApi {
    private static final int[] TYPE_OF_POSITION = {0, 1, 2, 3, 5};
    private static int sequence;

    private CashierApi() {
    }

    public static void register(BackendServer server) {
        server.handleLoggedIn("memberOrder", CashierApi::memberOrder);
        server.handleLoggedIn("codePay", CashierApi::codePay);
        server.handle("processOrder", CashierApi::processOrder);
        server.handleLoggedIn("posOrder", CashierApi::posOrder);
        server.handle("recordPosOrder", CashierApi::recordPosOrder);
        server.handleLoggedIn("appMemberPay", CashierApi::appMemberPay);
        server.handleLoggedIn("useCoupon", CashierApi::useCoupon);
        server.handle("successChongZhi", CashierApi::successChongZhi);
        server.handle("receiveMemberCard", CashierApi::receiveMemberCard);
    }

    static BigDecimal money(Request r, String key) throws ApiException {
        try {
            return new BigDecimal(r.need(key));
        } catch (NumberFormatException e) {
            throw new ApiException(4002, "参数格式错误：" + key);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject memberOrder(Request r) throws ApiException {
        PayApi.ownShop(r);
        BigDecimal money = money(r, "money");
        if (money.signum() < 0) throw new ApiException(5023, "金额错误");
        JsonArray orders = r.server.store().list("cashierOrders");
        long id = 1;
        for (JsonElement e : orders) id = Math.max(id, Store.num(e.getAsJsonObject(), "id") + 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", "MB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++sequence % 10000));
        order.addProperty("busId", Store.num(r.account(), "mainBusId"));
        order.addProperty("shopId", r.needLong("shopId"));
        order.addProperty("shopName", r.str("shopName"));
        order.addProperty("money", money);
        order.addProperty("model", r.has("modelType") ? r.needLong("modelType") : 1);
        order.addProperty("status", 0);
        order.addProperty("eqCode", r.str("eqCode"));
        order.addProperty("createTime", now());
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", id);
        data.addProperty("orderNo", Store.text(order, "orderNo"));
        return BackendServer.ok(data);
    }

    /** The order of that number; 5020 when there is none. */
    static JsonObject order(Request r, String orderNo) throws ApiException {
        for (JsonElement e : r.server.store().list("cashierOrders")) {
            if (orderNo.equals(Store.text(e.getAsJsonObject(), "orderNo"))) return e.getAsJsonObject();
        }
        throw new ApiException(5020, "订单不存在");
    }

    /** The order of that number, still unpaid, for exactly that money. */
    static JsonObject unpaid(Request r, String orderNo, String moneyKey) throws ApiException {
        JsonObject order = order(r, orderNo);
        if (Store.num(order, "status") != 0) throw new ApiException(5021, "订单已支付");
        if (moneyKey != null && money(r, moneyKey).compareTo(order.get("money").getAsBigDecimal()) != 0) {
            throw new ApiException(5023, "金额不符");
        }
        return order;
    }

    static JsonObject codePay(Request r) throws ApiException {
        JsonObject order = unpaid(r, r.need("orderNo"), "money");
        String code = r.need("authCode");
        int position = code.matches("1[0-5]\\d{16}") ? 0 : code.matches("(2[5-9]|30)\\d{14,22}") ? 1 : -1;
        if (position < 0) throw new ApiException(5026, "付款码无效");
        order.addProperty("paidBy", position);
        return BackendServer.ok(position);
    }

    /** Marks the order paid at the position, once what that position needs was collected. */
    static void settle(JsonObject order, int position) throws ApiException {
        if (position < 0 || position >= TYPE_OF_POSITION.length) throw new ApiException(4002, "参数格式错误：type");
        if (Store.num(order, "status") != 0) throw new ApiException(5021, "订单已支付");
        boolean collected = position > 1 && position < 4 || position == Store.num(order, "paidBy")
                || position == 4 && order.has("posPaid");
        if (!collected) throw new ApiException(5025, "订单未收款");
        order.addProperty("status", 1);
        order.addProperty("type", TYPE_OF_POSITION[position]);
        order.addProperty("payTime", now());
    }

    static JsonObject processOrder(Request r) throws ApiException {
        if (r.needLong("type") == 3) throw new ApiException(5025, "订单未收款");
        settle(order(r, r.need("orderNo")), (int) r.needLong("type"));
        return BackendServer.ok(null);
    }

    static JsonObject posOrder(Request r) throws ApiException {
        JsonObject order = unpaid(r, r.need("outTradeNo"), "totalFee");
        String posOrderNo = "POS" + Store.num(order, "id") + String.format("%04d", ++sequence % 10000);
        order.addProperty("posOrderNo", posOrderNo);
        JsonObject data = new JsonObject();
        data.addProperty("posOrderNo", posOrderNo);
        return BackendServer.ok(data);
    }

    static JsonObject recordPosOrder(Request r) throws ApiException {
        if (!"00".equals(r.str("rejcode"))) throw new ApiException(5027, "交易未成功");
        JsonObject order = unpaid(r, r.need("mbOrderNo"), null);
        if (!r.need("order_no").equals(Store.text(order, "posOrderNo"))) throw new ApiException(5020, "订单不存在");
        order.addProperty("posPaid", true);
        order.addProperty("refNo", r.str("ref_no"));
        return BackendServer.ok(null);
    }

    /** The member of memberId (without one: of memberPhone) in the logged-in business; 5005 otherwise. */
    static JsonObject member(Request r) throws ApiException {
        long memberId = r.has("memberPhone") && r.str("memberId").matches("0?") ? 0 : r.needLong("memberId");
        long busId = Store.num(r.account(), "mainBusId");
        for (JsonElement e : r.server.store().list("members")) {
            JsonObject m = e.getAsJsonObject();
            boolean his = memberId == 0 ? r.str("memberPhone").equals(Store.text(m, "phone")) : Store.num(m, "memberId") == memberId;
            if (his && Store.num(m, "busId") == busId) return m;
        }
        throw new ApiException(5005, "会员不存在");
    }

    /** Takes the points, coins and coupons the request spends from the member. */
    static void spend(Request r, JsonObject member) throws ApiException {
        BigDecimal points = r.has("jifenNum") ? money(r, "jifenNum") : BigDecimal.ZERO;
        BigDecimal coins = r.has("fenbiNum") ? money(r, "fenbiNum") : BigDecimal.ZERO;
        if (points.compareTo(member.get("integral").getAsBigDecimal()) > 0) throw new ApiException(5023, "积分不足");
        if (coins.compareTo(member.get("fans_currency").getAsBigDecimal()) > 0) throw new ApiException(5028, "粉币不足");
        JsonObject held = null;
        long number = r.has("number") ? r.needLong("number") : 0;
        if (r.has("useCoupon") && r.needLong("useCoupon") == 1 && number > 0) {
            for (JsonElement e : r.server.store().list("memberCoupons")) {
                JsonObject c = e.getAsJsonObject();
                if (Store.num(c, "memberId") == Store.num(member, "memberId") && Store.num(c, "cardId") == r.needLong("cardId")) held = c;
            }
            if (held == null || Store.num(held, "receiveCount") < number) throw new ApiException(5029, "优惠券不可用");
            held.addProperty("receiveCount", Store.num(held, "receiveCount") - number);
            MemberCardApi.redeemed(r, member, Store.num(held, "cardId"), number);
        }
        member.addProperty("integral", member.get("integral").getAsBigDecimal().subtract(points));
        member.addProperty("fans_currency", member.get("fans_currency").getAsBigDecimal().subtract(coins));
    }

    static JsonObject appMemberPay(Request r) throws ApiException {
        JsonObject member = member(r);
        JsonObject order = unpaid(r, r.need("orderCode"), null);
        BigDecimal pay = money(r, "pay");
        BigDecimal balance = member.get("money").getAsBigDecimal();
        boolean fromCard = r.needLong("payType") == 5;
        if (fromCard && pay.compareTo(balance) > 0) throw new ApiException(5024, "储值卡余额不足");
        spend(r, member);
        if (fromCard) member.addProperty("money", balance.subtract(pay));
        settle(order, (int) r.needLong("type"));
        order.addProperty("memberId", Store.num(member, "memberId"));
        return BackendServer.ok(null);
    }

    static JsonObject useCoupon(Request r) throws ApiException {
        JsonObject member = member(r);
        JsonObject order = order(r, r.need("orderCode"));
        // an order of 0 (the discounts covered all of it) is settled by the discounts' use
        boolean zero = Store.num(order, "status") == 0 && order.get("money").getAsBigDecimal().signum() == 0;
        if (Store.num(order, "status") != 1 && !zero) throw new ApiException(5025, "订单未收款");
        spend(r, member);
        if (zero) settle(order, (int) r.needLong("type"));
        order.addProperty("memberId", Store.num(member, "memberId"));
        return BackendServer.ok(null);
    }

    static JsonObject successChongZhi(Request r) throws ApiException {
        JsonObject order = unpaid(r, r.need("orderCode"), "money");
        JsonObject member = MemberCardApi.member(r, Store.num(order, "busId"), r.needLong("memberId"));
        int position = positionOfCode((int) r.needLong("paymentType"));
        BigDecimal money = money(r, "money");
        long ctId = r.needLong("ctId");
        JsonObject plan = null;
        if (ctId == 5 && member.has("timeCardRecharges")) {
            for (JsonElement e : member.getAsJsonArray("timeCardRecharges")) {
                if (e.getAsJsonObject().get("money").getAsBigDecimal().compareTo(money) == 0) plan = e.getAsJsonObject();
            }
        }
        if (ctId == 5 && plan == null || ctId != 5 && ctId != 3) throw new ApiException(5030, "充值方案不存在");
        settle(order, position);
        if (ctId == 5) {
            member.addProperty("frequency", Math.max(0, Store.num(member, "frequency")) + Store.num(plan, "count"));
        } else {
            member.addProperty("money", member.get("money").getAsBigDecimal().add(money));
        }
        order.addProperty("memberId", Store.num(member, "memberId"));
        return BackendServer.ok(null);
    }

    /** The payment position of a recharge's pay-type code (1 WeChat, 0 Alipay, 10 cash, 4 POS). */
    private static int positionOfCode(int code) {
        return code == 1 ? 0 : code == 0 ? 1 : code == 10 ? 2 : code == 4 ? 4 : -1;
    }

    static JsonObject receiveMemberCard(Request r) throws ApiException {
        JsonObject order = unpaid(r, r.need("orderNo"), null);
        long busId = Store.num(order, "busId");
        String phone = r.need("phone");
        JsonArray members = r.server.store().list("members");
        long next = 1;
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            next = Math.max(next, Store.num(m, "memberId") + 1);
            if (Store.num(m, "busId") == busId && phone.equals(Store.text(m, "phone"))) throw new ApiException(5031, "该手机号已是会员");
        }
        JsonObject type = null;
        for (JsonElement e : r.server.store().list("memberCardTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (Store.num(t, "busId") == busId && Store.num(t, "ctId") == r.needLong("ctId") && Store.num(t, "gtId") == r.needLong("gtId")) type = t;
        }
        if (type == null) throw new ApiException(5030, "会员卡不存在");
        settle(order, (int) r.needLong("payType"));
        JsonObject member = new JsonObject();
        member.addProperty("memberId", next);
        member.addProperty("busId", busId);
        member.addProperty("cardNo", String.format("88%06d", next));
        member.addProperty("phone", phone);
        member.addProperty("nickName", phone);
        member.addProperty("headimgurl", "");
        member.add("ctName", type.get("ctName"));
        member.add("gradeName", type.get("gradeName"));
        member.add("discount", type.get("discount"));
        for (String zero : new String[]{"fans_currency", "flow", "integral", "frequency", "money", "isbandingNFC"}) {
            member.addProperty(zero, 0);
        }
        members.add(member);
        order.addProperty("memberId", next);
        return BackendServer.ok(null);
    }
}
