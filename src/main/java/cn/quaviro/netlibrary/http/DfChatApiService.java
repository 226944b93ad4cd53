package cn.quaviro.netlibrary.http;

import cn.quaviro.netlibrary.http.bean.HttpResult;
import cn.quaviro.netlibrary.http.bean.obtain.OssStsConfigObtain;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The backend methods the chat library calls; each posts its signed parameter map to
 * api/&lt;method name&gt;.
 */
public interface DfChatApiService {

    @POST("api/getOssSts")
    Observable<HttpResult<OssStsConfigObtain>> getOssSts(@Header("sign") String sign, @Header("token") String token, @Body Map<String, Object> map);
}
