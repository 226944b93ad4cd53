/*
 * Declares the backend endpoints as Retrofit methods, each a POST whose Observable is subscribed
 * on the io scheduler by HttpCall's call adapter. Most methods take the caller's sign and token
 * headers and a map body, which HttpCall's interceptor sends on untouched. The methods without a
 * sign header have their query values, map or bean body folded into one JSON body and signed by
 * that interceptor. The return type picks the converter: String answers come back as raw text
 * through the scalars converter, while BaseResponse answers are parsed by Gson and are unwrapped
 * by ResultTransformer, transformer() for typed data and transformerNoData() for the bare
 * envelope.
 */
package com.gt.magicbox.http;

import com.gt.baselib.bean.BusAccountsBean;
import com.gt.magicbox.bean.CouponRecordDataBean;
import com.gt.magicbox.bean.DeliveryBean;
import com.gt.magicbox.bean.ErpHomeEditBean;
import com.gt.magicbox.bean.ErpMenuEditBean;
import com.gt.magicbox.bean.MealDetailBean;
import com.gt.magicbox.bean.MessageInfoBean;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.bean.UserInfoBean;
import com.gt.magicbox.bean.login.ThirdAuthBean;
import com.gt.magicbox.bean.login.ThirdWxAuthBean;

import com.gt.magicbox.bean.CouponListBean;
import com.gt.magicbox.bean.CouponPackageDetailBean;
import com.gt.magicbox.bean.MemberCardBean;
import com.gt.magicbox.bean.NewCardDetailBean;
import com.gt.magicbox.bean.QueryMemberNfcBean;
import com.google.gson.JsonElement;
import retrofit2.http.Query;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The app's backend. Every method posts its parameter map, signed by GT_API_Utils, to
 * api/&lt;method name&gt;; the token header carries the login.
 */
public interface ApiService {

    /**
     * Returns the body as raw text, because the scalars converter is registered before Gson, so
     * the caller parses it. No ResultTransformer applies, so a failure code inside the text does
     * not become an error in this chain.
     */
    @POST("api/loginV2")
    Observable<String> loginV2(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Raw BaseResponse, meant for ResultTransformer.transformerNoData(), which fails on a non-zero
     * code and otherwise passes the whole envelope on, with or without data.
     */
    @POST("api/sendSmsV2")
    Observable<BaseResponse> sendSmsV2(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Raw text like loginV2, with the sign and token headers sent exactly as the caller passes
     * them.
     */
    @POST("api/codeLoginV2")
    Observable<String> codeLoginV2(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Also raw text; because the sign header is set, HttpCall's interceptor leaves the request
     * untouched.
     */
    @POST("api/retrieve")
    Observable<String> retrieve(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/authSendSms")
    Observable<BaseResponse> authSendSms(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/authBind")
    Observable<BaseResponse> authBind(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Raw text answer: the caller reads the code and the data out of the string itself.
     */
    @POST("api/getErpListV2")
    Observable<String> getErpListV2(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Typed envelope: ResultTransformer.transformer() emits the ErpHomeEditBean, or completes
     * without emitting when data is null.
     */
    @POST("api/getErpViewSetList")
    Observable<BaseResponse<ErpHomeEditBean>> getErpViewSetList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * The answer carries nothing typed, so transformerNoData() fits; the saved values travel only
     * in the map body.
     */
    @POST("api/saveErpViewSet")
    Observable<BaseResponse> saveErpViewSet(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getErpMenuList")
    Observable<BaseResponse<ErpMenuEditBean>> getErpMenuList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/saveErpMenuList")
    Observable<BaseResponse> saveErpMenuList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * With transformer(), an empty list still arrives as one value; only a missing list completes
     * without one.
     */
    @POST("api/getBusAccounts")
    Observable<BaseResponse<List<BusAccountsBean>>> getBusAccounts(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/switchBusAccount")
    Observable<String> switchBusAccount(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/deliveryLocation")
    Observable<BaseResponse> deliveryLocation(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/deliveryOrder")
    Observable<BaseResponse<DeliveryBean>> deliveryOrder(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Same data type as getUser below; both parse data into UserInfoBean and differ only in their
     * path.
     */
    @POST("api/getUserInfo")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getMealList")
    Observable<BaseResponse<List<MealDetailBean>>> getMealList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/loginOut")
    Observable<BaseResponse> loginOut(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * No token header here, only the sign. Because a sign is passed, HttpCall's interceptor sends
     * the map exactly as Retrofit serialized it.
     */
    @POST("api/base64Upload")
    Observable<BaseResponse> base64Upload(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/appUpdateMsg")
    Observable<BaseResponse> appUpdateMsg(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/authList")
    Observable<BaseResponse<List<ThirdAuthBean>>> authList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/authUnBind")
    Observable<BaseResponse> authUnBind(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/wxAuth")
    Observable<BaseResponse<ThirdWxAuthBean>> wxAuth(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * The data is a list of ShopInfoBean's nested ShopsEntity, not of the outer ShopInfoBean.
     */
    @POST("api/queryShop")
    Observable<BaseResponse<List<ShopInfoBean.ShopsEntity>>> queryShop(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Raw text, like the other calls that return String.
     */
    @POST("api/authLogin")
    Observable<String> authLogin(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Sign without token, like base64Upload and the order and print calls below that also omit the
     * token.
     */
    @POST("api/getPushMessage")
    Observable<BaseResponse<List<MessageInfoBean>>> getPushMessage(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/getUser")
    Observable<BaseResponse<UserInfoBean>> getUser(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/posOrderUpdate")
    Observable<BaseResponse> posOrderUpdate(@Header("sign") String sign, @Body Map<String, Object> map);

    // ---- the cashier: orders, their payment, member checkout
    @POST("api/memberOrder")
    Observable<BaseResponse<com.gt.magicbox.bean.QRCodeBitmapBean>> memberOrder(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * The data is read as a bare Integer: a JSON 2 gives 2, while a fractional number fails Gson
     * parsing and surfaces as an error, not as a ServerException.
     */
    @POST("api/codePay")
    Observable<BaseResponse<Integer>> codePay(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/processOrder")
    Observable<BaseResponse> processOrder(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/posOrder")
    Observable<BaseResponse<com.gt.magicbox.bean.PosOrderBean>> posOrder(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/recordPosOrder")
    Observable<BaseResponse> recordPosOrder(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/appMemberPay")
    Observable<BaseResponse> appMemberPay(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/useCoupon")
    Observable<BaseResponse> useCoupon(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/successChongZhi")
    Observable<BaseResponse> successChongZhi(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/receiveMemberCard")
    Observable<BaseResponse> receiveMemberCard(@Header("sign") String sign, @Body Map<String, Object> map);

    /**
     * The bean types in this block are named by their full package instead of an import; the call
     * works the same.
     */
    @POST("api/cardInfo")
    Observable<BaseResponse<com.gt.magicbox.bean.MemberNfcBean>> cardInfo(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/findMember")
    Observable<BaseResponse<com.gt.magicbox.bean.CheckMemberBean>> findMember(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/findCard")
    Observable<BaseResponse<com.gt.magicbox.bean.DiscountCardBean>> findCard(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/memberCard")
    Observable<BaseResponse> memberCard(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/findIntegralRule")
    Observable<BaseResponse<com.gt.magicbox.bean.JiFenRuleBean>> findIntegralRule(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/findFanRule")
    Observable<BaseResponse<com.gt.magicbox.bean.FenCoinRule>> findFanRule(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    // ---- members and coupons
    @POST("api/queryNFCMemberInfoCardNo")
    Observable<BaseResponse<JsonElement>> queryNFCMemberInfoCardNo(@Body QueryMemberNfcBean bean);

    /**
     * Query values end up in the body. For example, shopId 12, memberId 5, count 2 and orderCode
     * "A1" are posted as {"shopId":12,"memberId":5,"count":2,"orderCode":"A1"}, with no query
     * string and a sign computed over the sorted keys.
     */
    @POST("api/verificationSecondCard")
    Observable<BaseResponse> verificationSecondCard(@Query("shopId") Object shopId, @Query("memberId") long memberId, @Query("count") int count, @Query("orderCode") String orderCode);

    /**
     * All five values become body fields. The int and long ones always arrive as JSON numbers,
     * while shopId, an Object, goes through its toString() and becomes a number only if that text
     * is at most 18 digits.
     */
    @POST("api/memberIntegralConsume")
    Observable<BaseResponse> memberIntegralConsume(@Query("memberId") long memberId, @Query("shopId") Object shopId, @Query("jifenNum") int jifenNum, @Query("ucType") int ucType, @Query("dataSource") int dataSource);

    /**
     * A phone made only of digits, such as the 11-digit 12345678901, reaches the body as the
     * number 12345678901, and it is signed as that same text; a phone with a leading + stays a
     * string.
     */
    @POST("api/findMemberCardByPhone")
    Observable<BaseResponse<MemberCardBean>> findMemberCardByPhone(@Query("busId") Object busId, @Query("phone") String phone);

    /**
     * From here the sign, token and map pattern resumes, so these requests leave the interceptor
     * as Retrofit built them.
     */
    @POST("api/cardDetail")
    Observable<BaseResponse<NewCardDetailBean>> cardDetail(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/cardPgDetail")
    Observable<BaseResponse<CouponPackageDetailBean>> cardPgDetail(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/sendCouponBySms")
    Observable<BaseResponse> sendCouponBySms(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/cardList")
    Observable<BaseResponse<CouponListBean>> cardList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * List data: with transformer(), the caller gets the whole list in a single emission.
     */
    @POST("api/getShiftStaff")
    Observable<BaseResponse<List<com.gt.magicbox.bean.ShiftStaffBean>>> getShiftStaff(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/exchangeWork")
    Observable<BaseResponse<com.gt.magicbox.bean.ExchangeWorkBean>> exchangeWork(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getOrderDetails")
    Observable<BaseResponse<com.gt.magicbox.bean.OrderDetailBean>> getOrderDetails(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/getEqOrderCount")
    Observable<BaseResponse<com.gt.magicbox.bean.OrderCountBean>> getEqOrderCount(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/printOrder")
    Observable<BaseResponse> printOrder(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/printSituation")
    Observable<BaseResponse> printSituation(@Header("sign") String sign, @Body Map<String, Object> map);

    /**
     * Sign without token; the list comes back typed, so transformer() applies.
     */
    @POST("api/findMacByUserId")
    Observable<BaseResponse<List<com.gt.magicbox.bean.YilianyunDeviceBean>>> findMacByUserId(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/printShiftRecords")
    Observable<BaseResponse> printShiftRecords(@Header("sign") String sign, @Body Map<String, Object> map);

    @POST("api/appPrintConsumeReceipt")
    Observable<BaseResponse> appPrintConsumeReceipt(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/appPrintRefundReceipt")
    Observable<BaseResponse> appPrintRefundReceipt(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/appPrintMemberConsumeReceipt")
    Observable<BaseResponse> appPrintMemberConsumeReceipt(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/returnMoney")
    Observable<BaseResponse> returnMoney(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getOrderList")
    Observable<BaseResponse<com.gt.magicbox.bean.OrderListBean>> getOrderList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getAuthOrderList")
    Observable<BaseResponse<com.gt.magicbox.bean.AuthOrderListBean>> getAuthOrderList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/buyMeal")
    Observable<BaseResponse> buyMeal(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/eqList")
    Observable<BaseResponse<com.gt.magicbox.bean.ScanGunOnlineDevicesBean>> eqList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/socketNotice")
    Observable<BaseResponse> socketNotice(@Header("sign") String sign, @Body Map<String, Object> map);

    /**
     * canteenWriteOff and useTicket share the TicketWriteMessage data type from the scan package.
     */
    @POST("api/canteenWriteOff")
    Observable<BaseResponse<com.gt.magicbox.scan.bean.TicketWriteMessage>> canteenWriteOff(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/useTicket")
    Observable<BaseResponse<com.gt.magicbox.scan.bean.TicketWriteMessage>> useTicket(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getShopCard")
    Observable<BaseResponse<com.gt.magicbox.bean.ShopCardBean>> getShopCard(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /** The look-store module's server: url is LookStoreConstant's BASE_URL + "api/lookStoreCameras". */
    @POST
    Observable<BaseResponse<List<com.gt.lookstore.bean.CameraBean>>> lookStoreCameras(@retrofit2.http.Url String url, @Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Like every annotated path here, it is resolved against the base URL HttpCall configures, so
     * it posts to that URL plus api/sendModifySms.
     */
    @POST("api/sendModifySms")
    Observable<BaseResponse> sendModifySms(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/modifyName")
    Observable<BaseResponse> modifyName(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/modifyPhone")
    Observable<BaseResponse> modifyPhone(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/modifyEmail")
    Observable<BaseResponse> modifyEmail(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/checkModifyCode")
    Observable<BaseResponse> checkModifyCode(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/modifyPassword")
    Observable<BaseResponse> modifyPassword(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/couponRecordList")
    Observable<BaseResponse<CouponRecordDataBean>> couponRecordList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    // ---- member screens: new members' cards, consumption, physical cards, coupon codes, record remarks
    @POST("api/findCardTypeInfo")
    Observable<BaseResponse<com.gt.magicbox.bean.CardTypeInfoBean>> findCardTypeInfo(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * List data parsed from the JSON array in data; an empty array yields an empty list, not an
     * empty Observable.
     */
    @POST("api/memberConsumeList")
    Observable<BaseResponse<List<com.gt.magicbox.bean.MemberConsumeBean>>> memberConsumeList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * No typed data: transformerNoData() passes the envelope on when the code is 0.
     */
    @POST("api/bindNFC")
    Observable<BaseResponse> bindNFC(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/unbindNFC")
    Observable<BaseResponse> unbindNFC(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/findCouponByCode")
    Observable<BaseResponse<com.gt.magicbox.bean.CouponDetailBean>> findCouponByCode(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * Like every call here, its Observable is subscribed on io, so results need
     * ResultTransformer's observeOn before they touch views.
     */
    @POST("api/couponRecordRemark")
    Observable<BaseResponse> couponRecordRemark(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);
}
