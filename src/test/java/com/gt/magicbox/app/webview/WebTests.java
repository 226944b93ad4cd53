package com.gt.magicbox.app.webview;

import android.content.Intent;
import android.os.Looper;

import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.webview.x5.X5H5JsBridge;
import com.gt.magicbox.app.webview.x5.X5WebView;
import com.gt.magicbox.bean.LoginDataV2;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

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
        LoginDataV2 data = TestBackend.login("gtshop", "shop123456");
        Hawk.put("shopId", 201L);
        return data;
    }

    /** Starts the stand-in, logs in and waits for the start-up's last steps (ARouter's routes, the industry names). */
    public static void startLoggedIn() throws Exception {
        TestBackend.start();
        login();
        TestBackend.waitUntil(() -> Hawk.get("oemName") != null);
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
