/*
 * Builds and caches Retrofit service proxies for two API interfaces, each backed by its own OkHttp
 * client and TLS setup. getApiService and getLSApiService rebuild their proxy only when none is
 * cached or the base URL argument differs from the one last recorded, so repeated calls with the
 * same URL reuse one proxy. Both builders assign the one static okHttpClient, so it holds
 * whichever client was built last. The pinning trust manager reads that field to cancel calls when
 * a server check fails.
 */
package cn.quaviro.netlibrary.http.retrofit;

import android.text.TextUtils;
import android.util.Log;

import cn.quaviro.netlibrary.NetLibApplication;
import cn.quaviro.netlibrary.http.DfChatApiService;
import cn.quaviro.netlibrary.http.LSApiService;
import cn.quaviro.netlibrary.http.retrofit.converter.string.StringConverterFactory;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DfChatHttpCall {
    private static DfChatApiService mDfChatApiService;
    private static OkHttpClient okHttpClient = null;
    /**
     * Starts empty, so together with the null check the first call with a real URL always builds.
     */
    private static String baseUrl = "";
    private static String signKey = "";

    /**
     * 获取 OkHttp 客户端连接
     */
    public static DfChatApiService getApiService(String base_url,String key) {
        // Rebuilds when nothing is cached or an argument differs from the stored value; e.g. URL A
        // then A reuses the proxy, and a following call with B rebuilds it and records B.
        if (mDfChatApiService == null || !DfChatHttpCall.baseUrl.equals(base_url) ||! signKey.equals(key)) {
            // The same manager instance is given to the SSLContext and to the builder, so OkHttp
            // checks with the manager the socket factory was initialised with.
            final TrustAllManager trustAllManager = new TrustAllManager();
            // Interceptors run in the order added, so the logging interceptor sees the request as
            // the token/permission interceptor passes it on.
            okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(HttpInterceptorUtils.tokenAndPermissionInterceptor())
                    .addInterceptor(HttpInterceptorUtils.loggingInterceptor())
                    .sslSocketFactory(createSSLSocketFactory(trustAllManager), trustAllManager)
                    .hostnameVerifier(hostnameVerifier())
                    .build();

             // Retrofit asks converter factories in the order added, so any type
             // StringConverterFactory accepts never reaches Gson.
             Retrofit  mRetrofit = new Retrofit.Builder()
                    .baseUrl(base_url)
                    .client(okHttpClient)
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                     .validateEagerly(true)   //避免接口请求时才判断接口有效性, 用此配置来提前校验接口定义
                    .build();
            // Recorded only after the Retrofit build, so a malformed URL that makes baseUrl throw
            // leaves the previous proxy and URL in place.
            DfChatHttpCall.baseUrl = base_url;
            // With validateEagerly, create parses every interface method here, so a bad
            // declaration throws from this call rather than at first request.
            mDfChatApiService = mRetrofit.create(DfChatApiService.class);
        }
        return mDfChatApiService;
    }

    private static LSApiService lsApiService;
    private static String lsBaseUrl ="";


    /**
     * 获取 OkHttp 客户端连接
     */
    public static LSApiService getLSApiService(String ls_base_url) {

        // Same caching rule as getApiService, keyed only on the URL.
        if (lsApiService == null || !DfChatHttpCall.lsBaseUrl.equals(ls_base_url)) {
            //日志拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and full body of every request and response.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Overwrites the static client used by getApiService, so after this call the cancel
            // step in TrustAllManager acts on this client instead.
            okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .sslSocketFactory(createSSLSocketFactory())
                    .hostnameVerifier(hostnameVerifier())
                    .build();

            Retrofit   mRetrofit = new Retrofit.Builder()
                    .baseUrl(ls_base_url)
                    .client(okHttpClient)
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .validateEagerly(true)   //避免接口请求时才判断接口有效性, 用此配置来提前校验接口定义
                    .build();
            DfChatHttpCall.lsBaseUrl = ls_base_url;
            lsApiService = mRetrofit.create(LSApiService.class);
        }
        return lsApiService;
    }



    /**
     * 获取 OkHttp 客户端连接
     */
    public static DfChatApiService getIMApiService() {
        // Uses the single cached proxy, so calling this and getApiService() alternately with
        // different base URLs rebuilds on every call.
        return getApiService(NetLibApplication.getInstance().IM_BASE_URL(),"");
    }


    /**
     * 获取 OkHttp 客户端连接
     */
    public static DfChatApiService getApiService() {
        // Same shortcut with YJ_BASE_URL and an empty key.
        return getApiService(NetLibApplication.getInstance().YJ_BASE_URL,"");
    }

    /**
     * Any exception from getInstance or init is caught, and null is returned instead of a factory.
     */
    private static SSLSocketFactory createSSLSocketFactory(TrustAllManager trustAllManager) {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustAllManager},
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return sSLSocketFactory;
    }

    /**
     * LSTrustAllManager's constructor can throw GeneralSecurityException; it is caught here like
     * any other failure, giving null.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new LSTrustAllManager[]{new LSTrustAllManager()},
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return sSLSocketFactory;
    }

    /**
     * Rejects null or empty hostnames, since TextUtils.isEmpty covers both. It logs every other
     * hostname and defers to OkHttp's standard hostname check.
     */
    private static HostnameVerifier hostnameVerifier() {
        HostnameVerifier TrustAllName = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                Log.i("bingo", "verify: hostname = " + hostname);
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        };
        return TrustAllName;
    }

    /**
     * Delegates server checks and accepted issuers to the platform's default X.509 trust manager;
     * client certificates are not checked.
     */
    private static class LSTrustAllManager implements X509TrustManager {
        private final X509TrustManager platform;

        private LSTrustAllManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform default trust store.
            factory.init((KeyStore) null);
            // The cast needs the first manager to be an X509TrustManager; otherwise
            // ClassCastException reaches createSSLSocketFactory(), which swallows it.
            platform = (X509TrustManager) factory.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificate, String s) throws CertificateException {
            platform.checkServerTrusted(x509Certificate, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
        }

    }

    /**
     * Accepts a server only when some certificate in the chain has the same public key, compared
     * by toString, as the certificate read from assets.
     */
    private static class TrustAllManager implements X509TrustManager {
        private TrustAllManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Null or empty chains throw IllegalArgumentException, not CertificateException.
            if (chain == null) {
                throw new IllegalArgumentException("X509Certificate is null");
            }
            if (!(chain.length > 0)) {
                throw new IllegalArgumentException("X509Certificate is empty");
            }
            boolean valid = false;
            X509Certificate x = null;

            // Reloaded on every check; if loading fails x is null, nothing can match, and the
            // method ends in CertificateException.
            x =  serverCert("deeptel_com_cn_bundle.crt");
                // Example: chain [leaf, intermediate] where only the intermediate's key matches.
                // The leaf gets checkValidity, which throws if expired and ends the check. Its
                // failed verify is logged and skipped. The intermediate then matches, setting
                // valid and breaking out of the loop.
                for (X509Certificate certificate : chain) {

                    if (x != null) {
                        if (certificate.getPublicKey().toString().equals(x.getPublicKey().toString())) {
                            valid = true;
                            Log.e("bingo", "checkServerTrusted: true");
                            break;
                        }
                    }

                    //检查证书是否过期，签名是否通过
                    certificate.checkValidity();
                    try {
                        //证书是否通过根证书签名
                        if (x != null) {
                            // A successful verify does not set valid; only the public-key match
                            // does.
                            certificate.verify(x.getPublicKey());
                        } else {
                            Log.e("bingo", "checkServerTrusted: x is null");
                        }
                    } catch (Exception e) {
                        Log.e("bingo", "checkServerTrusted Exception: " + e);
                        continue;
                    }
                }


            if (!valid) {
                //https公钥校验
                if (okHttpClient != null && NetLibApplication.getInstance().ENV == 0) {
                    // Only when ENV is 0 and a client exists are all queued and running calls of
                    // the shared client cancelled before the throw.
                    okHttpClient.dispatcher().cancelAll();
                }
                throw new CertificateException("server certificate does not match the bundled one");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Advertises no accepted issuers.
            return new X509Certificate[0];
        }
    }

    /**
     * Reads one X.509 certificate from app assets by file name; on IO or parse failure it prints
     * the stack trace and returns null.
     */
    private static X509Certificate serverCert(String crtName) {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(NetLibApplication.getInstance().getAppContext().getAssets().open(crtName));
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) certificateFactory.generateCertificate(in);
        } catch (IOException | CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }

}
