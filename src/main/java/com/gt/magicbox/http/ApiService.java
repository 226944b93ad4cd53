package com.gt.magicbox.http;

import io.reactivex.Observable;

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
}
