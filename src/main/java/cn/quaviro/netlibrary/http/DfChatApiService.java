/*
 * Declares Retrofit endpoints that return RxJava Observables of the HttpResult envelope; the
 * relative paths resolve against the base URL of whichever Retrofit instance builds this
 * interface. Only getOssSts and getPushErpList take a sign header beside the token and a map body.
 * The im methods send the token header alone; most add query values, while createRoom and
 * addFriend send a map as the request body.
 */
package cn.quaviro.netlibrary.http;

import cn.quaviro.netlibrary.http.bean.HttpResult;
import cn.quaviro.netlibrary.http.bean.contact.CustomersBean;
import cn.quaviro.netlibrary.http.bean.contact.FriendsBean;
import cn.quaviro.netlibrary.http.bean.obtain.BusMenusPermissionObtain;
import cn.quaviro.netlibrary.http.bean.obtain.CreateRoomObtain;
import cn.quaviro.netlibrary.http.bean.obtain.ImLoginObtain;
import cn.quaviro.netlibrary.http.bean.obtain.IndustryBeanObtain;
import cn.quaviro.netlibrary.http.bean.obtain.RoomNoObtain;
import cn.quaviro.netlibrary.http.bean.obtain.kf.ReceptionObtain;
import cn.quaviro.netlibrary.http.bean.obtain.SwitchAccountUnreadBean;
import cn.quaviro.netlibrary.http.bean.obtain.UserInfoObtain;
import cn.quaviro.netlibrary.http.bean.obtain.OssStsConfigObtain;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend methods the chat library calls; each posts its signed parameter map to
 * api/&lt;method name&gt;; the IM server's methods (token only, no sign) post to
 * im/&lt;method name&gt; with their values in the query.
 */
public interface DfChatApiService {

    /**
     * Sign and token are computed by the caller and sent as headers; the map goes as the body and
     * the answer is an OssStsConfigObtain.
     */
    @POST("api/getOssSts")
    Observable<HttpResult<OssStsConfigObtain>> getOssSts(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    @POST("api/getPushErpList")
    Observable<HttpResult<List<IndustryBeanObtain>>> getPushErpList(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);

    /**
     * The timestamp is sent as a query value even though the request is a POST.
     */
    @POST("im/getContactsFriends")
    Observable<HttpResult<List<FriendsBean>>> getContactsFriends(@Header("token") String token, @Query("timestamp") long timestamp);

    @POST("im/getContactsCustomers")
    Observable<HttpResult<List<CustomersBean>>> getContactsCustomers(@Header("token") String token);

    /**
     * The answer is a list of SwitchAccountUnreadBean, not a single number.
     */
    @POST("im/getUnreadTotal")
    Observable<HttpResult<List<SwitchAccountUnreadBean>>> getUnreadTotal(@Header("token") String token);

    @POST("im/login")
    Observable<HttpResult<ImLoginObtain>> imLogin(@Header("token") String token);

    @POST("im/getBusMenusPermission")
    Observable<HttpResult<BusMenusPermissionObtain>> getBusMenusPermission(@Header("token") String token);

    @POST("im/getReception")
    Observable<HttpResult<ReceptionObtain>> getReception(@Header("token") String token);

    /**
     * Takes the status as a query value; the reception popup's choices yield 1 or 0.
     */
    @POST("im/setReceptionStatus")
    Observable<HttpResult<Object>> setReceptionStatus(@Header("token") String token, @Query("status") int status);

    /**
     * roomNo goes as a long and type as an int, both query values.
     */
    @POST("im/getRoomNo")
    Observable<HttpResult<RoomNoObtain>> getRoomNo(@Header("token") String token, @Query("roomNo") long roomNo, @Query("type") int type);

    /**
     * A map body with the token header but no sign header, unlike the api methods.
     */
    @POST("im/createRoom")
    Observable<HttpResult<CreateRoomObtain>> createRoom(@Header("token") String token, @Body Map<String, Object> map);

    /**
     * keyword goes in the query, so Retrofit URL-encodes it.
     */
    @POST("im/searchUser")
    Observable<HttpResult<List<UserInfoObtain>>> searchUser(@Header("token") String token, @Query("keyword") String keyword);

    @POST("im/addFriend")
    Observable<HttpResult<Object>> addFriend(@Header("token") String token, @Body Map<String, Object> map);
}
