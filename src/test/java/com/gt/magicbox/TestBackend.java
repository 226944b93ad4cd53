package com.gt.magicbox;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.login.v2.LoginHelper;
import com.gt.magicbox.utils.GT_API_Utils;
import com.orhanobut.hawk.Hawk;

import org.junit.Assert;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers around the backend stand-in: starts it on the build's backendPort, reads the SMS
 * codes it "sent", logs in, and waits for answers that arrive on the main looper.
 */
public final class TestBackend {
    public static final int PORT = Integer.getInteger("backendPort", BackendServer.DEFAULT_PORT);

    private TestBackend() {
    }

    public static void start() {
        BackendServer.start(PORT);
    }

    /** The stand-in's stored data. */
    public static Store store() {
        return BackendServer.start(PORT).store();
    }

    /** The record of the stand-in's list whose key has the value (compared as text). */
    public static com.google.gson.JsonObject stored(String list, String key, Object value) {
        for (com.google.gson.JsonElement e : store().list(list)) {
            com.google.gson.JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + value);
    }

    /** Logs in with the account's password and stores the session the way the login screens do. */
    public static LoginDataV2 login(String account, String password) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("eqCode", "robolectric");
        map.put("eqType", 1);
        map.put("eqName", "Robolectric");
        map.put("eqDesc", "Android");
        map.put("ident", 67);
        String raw = HttpCall.getApiService().loginV2(GT_API_Utils.getYiJIanSign(map), "", map).blockingFirst();
        BaseResponse response = new Gson().fromJson(raw, BaseResponse.class);
        LoginDataV2 data = JSON.parseObject(JSON.toJSONString(response.getData()), LoginDataV2.class);
        LoginHelper.getHelper().saveLoginData(data);
        Hawk.put("isLogin", true);
        return data;
    }

    /** Calls an IM method of the stand-in as that account (another user of the chat) and returns the answer's data. */
    public static com.google.gson.JsonElement im(String account, String method, String json) throws Exception {
        String token = store().newSession(store().account(account));
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/im/" + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("token", token);
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            Assert.assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
            return answer.get("data");
        }
    }

    /**
     * The last code the stand-in sent to the phone, as the user would read it; "" before any.
     */
    public static String smsCode(String phone) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/sms/outbox?phone=" + phone).openConnection();
        if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            return "";
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String json = scanner.useDelimiter("\\A").next();
            return json.replaceAll(".*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1");
        }
    }

    /**
     * Runs the main looper until the condition holds (backend calls finish on other threads).
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        Assert.fail("condition not met within 10 s");
    }

    /**
     * Waits (up to 10 s) until the app's background pool is idle, so that no work of a test runs
     * into the next one (whose application is not set up yet).
     */
    public static void awaitBackgroundWork() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) cn.quaviro.dfchatlib.util.ThreadUtil.getPool();
        long end = System.currentTimeMillis() + 10000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
