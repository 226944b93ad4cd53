/*
 * Holds one lazily built Retrofit service of each kind, and both send every request through
 * SignedBodyInterceptor. A request that already carries a sign header goes out as built. Any other
 * request has its query values merged into a JSON body, is signed over that body and loses its
 * query string. The scalars converter, registered before Gson, serves String answers as raw text.
 */
package com.gt.magicbox.http.retrofit;

import com.gt.magicbox.Constant;
import com.gt.magicbox.http.ApiService;
import com.gt.magicbox.http.CommodityInOutApiService;
import com.gt.magicbox.utils.GT_API_Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the backend at Constant.YJ_BASE_URL. Calls run on the io
 * scheduler; ResultTransformer brings their results to the main thread.
 */
public class HttpCall {
    private static ApiService apiService;

    /**
     * Synchronized so that two threads asking at once still build a single client; the instance is
     * then kept for the life of the process.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            // unsigned calls (values as query or a bean body) are signed like the commodity service's
            apiService = create(Constant.YJ_BASE_URL, new SignedBodyInterceptor()).create(ApiService.class);
        }
        return apiService;
    }

    private static CommodityInOutApiService commodityInOutApiService;

    /**
     * The commodity in/out service: its calls carry the shop and ids as query values, which the
     * client moves into the JSON body before signing it.
     */
    public static synchronized CommodityInOutApiService getCommodityInOutApiService() {
        if (commodityInOutApiService == null) {
            commodityInOutApiService = create(Constant.YJ_BASE_URL, new SignedBodyInterceptor()).create(CommodityInOutApiService.class);
        }
        return commodityInOutApiService;
    }

    /**
     * Folds the query values into the JSON body (numbers stay numbers) and adds the body's sign.
     */
    private static class SignedBodyInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Every ApiService method with a sign parameter ends here, so its body, query and
            // headers are sent exactly as Retrofit built them.
            if (request.header("sign") != null) {
                return chain.proceed(request);
            }
            JsonObject body = new JsonObject();
            // A request with no body, such as one built only from query values, or with an empty
            // body starts from an empty JSON object; a body of unknown length (-1) is still read.
            if (request.body() != null && request.body().contentLength() != 0) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                JsonElement parsed = JsonParser.parseString(buffer.readUtf8());
                // A body that parses to an array or a primitive is dropped and replaced by the
                // empty object.
                if (parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
            HttpUrl url = request.url();
            // Each query name is visited once, and only its first value is used. A name already in
            // the body is overwritten by the query value, and a name given without a value is
            // added as JSON null.
            for (String name : url.queryParameterNames()) {
                String value = url.queryParameter(name);
                // At most 18 digits with an optional minus always fits a long, so parseLong cannot
                // overflow. For example, "12" and "0012" both become 12, while "1.5", "+86" or a
                // 19-digit value stay strings.
                if (value != null && value.matches("-?\\d{1,18}")) {
                    body.addProperty(name, Long.parseLong(value));
                } else {
                    body.addProperty(name, value);
                }
            }
            // The TreeMap sorts the keys, so the sign input does not depend on field order; JSON
            // null fields are skipped here but remain in the body.
            TreeMap<String, Object> signMap = new TreeMap<>();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getValue().isJsonNull()) {
                    continue;
                }
                // Primitives enter as their text, so the number 12 is signed as "12" and true as
                // "true"; objects and arrays enter as the JsonElement itself.
                signMap.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue());
            }
            String json = body.toString();
            // The rebuilt request drops the whole query string, so values travel only in the body.
            // It also replaces any sign header and posts the JSON with an explicit UTF-8 content
            // type.
            Request signed = request.newBuilder()
                    .url(url.newBuilder().query(null).build())
                    .header("sign", GT_API_Utils.getYiJIanSign(signMap))
                    .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json))
                    .build();
            return chain.proceed(signed);
        }
    }

    private static Retrofit create(String baseUrl) {
        return create(baseUrl, null);
    }

    private static Retrofit create(String baseUrl, Interceptor interceptor) {
        // BASIC logs only the request line and the response status, time and size, with no headers
        // or bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        // It is added before the logging interceptor, so the request that gets logged is the one
        // after signing.
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        OkHttpClient client = builder.addInterceptor(logging).build();
        // Converter order matters: ScalarsConverterFactory claims String types first, and Gson
        // takes the rest, including Map and bean bodies.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
