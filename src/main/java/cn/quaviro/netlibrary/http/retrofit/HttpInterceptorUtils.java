/*
 * Builds the OkHttp interceptors of the chat library's client. One adds a token header from Hawk
 * storage, the other logs each request and answer with bodies to logcat. The class cannot be
 * instantiated, and each factory call returns a new interceptor.
 */
package cn.quaviro.netlibrary.http.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The chat library's request interceptors.
 */
final class HttpInterceptorUtils {
    private HttpInterceptorUtils() {
    }

    /** Sends the login token (Hawk "token") with requests that carry none. */
    static Interceptor tokenAndPermissionInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Read on every request rather than once, so a token saved to Hawk after login is
                // picked up.
                String token = Hawk.get("token", "");
                // A token header already on the request wins. The stored token is added only when
                // the request has none and storage holds a non-empty value; for example, header
                // absent and stored "abc" gives the header token: abc.
                if (TextUtils.isEmpty(request.header("token")) && !TextUtils.isEmpty(token)) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            }
        };
    }

    /** Logs requests and answers with their bodies. */
    static Interceptor loggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("DfChatHttp", message);
            }
        });
        // BODY level prints headers and full bodies, including the token header, so log output
        // grows with body size.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
}
