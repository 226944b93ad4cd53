package com.gt.magicbox.app.webview;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.webview.x5.X5H5JsBridge;
import com.gt.magicbox.app.webview.x5.X5WebView;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.login.v2.LoginHelper;
import com.gt.magicbox.utils.GT_API_Utils;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the web page and push tests: a login against the backend stand-in, the page's
 * JS bridge, what the app sent back to the page, and the backend's stand-in-only endpoints.
 */
public final class WebTests {
    public static final String BASE = "http://localhost:" + TestBackend.PORT;

    private WebTests() {
    }

    /** Logs in as the shop owner (gtshop, userId 10001) the way the login screens store it. */
    public static LoginDataV2 login() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("account", "gtshop");
        map.put("password", "shop123456");
        map.put("eqCode", "robolectric");
        map.put("eqType", 1);
        map.put("eqName", "Robolectric");
        map.put("eqDesc", "Android");
        map.put("ident", 67);
        String raw = HttpCall.getApiService().loginV2(GT_API_Utils.getYiJIanSign(map), "", map).blockingFirst();
        BaseResponse response = new Gson().fromJson(raw, BaseResponse.class);
        LoginDataV2 data = JSON.parseObject(JSON.toJSONString(response.getData()), LoginDataV2.class);
        LoginHelper.getHelper().saveLoginData(data);
        Hawk.put("shopId", 201L);
        Hawk.put("isLogin", true);
        return data;
    }

    public static ShadowWebView page(AppWebActivity activity) {
        X5WebView webView = activity.getWebView();
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /** The page's window.dfAndroidApp. */
    public static X5H5JsBridge bridge(AppWebActivity activity) {
        return (X5H5JsBridge) page(activity).getJavascriptInterface("dfAndroidApp");
    }

    /** The last address (or javascript: call) the app loaded into the page. */
    public static String lastLoaded(AppWebActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return page(activity).getLastLoadedUrl();
    }

    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** POSTs JSON to a stand-in-only endpoint and returns the answer's text. */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    public static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
