package com.gt.magicbox.http;

import com.gt.baselib.bean.BusAccountsBean;
import com.gt.magicbox.bean.DeliveryBean;
import com.gt.magicbox.bean.ErpHomeEditBean;
import com.gt.magicbox.bean.ErpMenuEditBean;
import com.gt.magicbox.bean.MealDetailBean;
import com.gt.magicbox.bean.MessageInfoBean;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.bean.UserInfoBean;
import com.gt.magicbox.bean.login.ThirdAuthBean;
import com.gt.magicbox.bean.login.ThirdWxAuthBean;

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

    @POST("api/loginV2")
    Observable<String> loginV2(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/sendSmsV2")
    Observable<BaseResponse> sendSmsV2(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/codeLoginV2")
    Observable<String> codeLoginV2(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/retrieve")
    Observable<String> retrieve(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/authSendSms")
    Observable<BaseResponse> authSendSms(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/authBind")
    Observable<BaseResponse> authBind(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getErpListV2")
    Observable<String> getErpListV2(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getErpViewSetList")
    Observable<BaseResponse<ErpHomeEditBean>> getErpViewSetList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/saveErpViewSet")
    Observable<BaseResponse> saveErpViewSet(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getErpMenuList")
    Observable<BaseResponse<ErpMenuEditBean>> getErpMenuList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/saveErpMenuList")
    Observable<BaseResponse> saveErpMenuList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getBusAccounts")
    Observable<BaseResponse<List<BusAccountsBean>>> getBusAccounts(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/switchBusAccount")
    Observable<String> switchBusAccount(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/deliveryLocation")
    Observable<BaseResponse> deliveryLocation(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/deliveryOrder")
    Observable<BaseResponse<DeliveryBean>> deliveryOrder(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getUserInfo")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getMealList")
    Observable<BaseResponse<List<MealDetailBean>>> getMealList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/loginOut")
    Observable<BaseResponse> loginOut(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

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

    @POST("api/queryShop")
    Observable<BaseResponse<List<ShopInfoBean.ShopsEntity>>> queryShop(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/authLogin")
    Observable<String> authLogin(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getPushMessage")
    Observable<BaseResponse<List<MessageInfoBean>>> getPushMessage(@Header("sign") String sign, @Body Map<String, Object> map);
}
