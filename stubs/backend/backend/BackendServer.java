// Stand-in for the app's backend (the maker's server cannot be had): a small HTTP server on this
// machine that answers the app's API methods in the app's own response envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Protocol: every method is POST /api/<methodName>, headers "sign" and "token" (may be absent or
 * empty), body a JSON object (the request map). The answer is HTTP 200 with
 * {"code":0,"message":"成功","data":...}. Codes used by every method:
 * <ul>
 * <li>0 成功 - success</li>
 * <li>4001 签名错误 - the sign header is not md5 of the sorted key=value text of the body</li>
 * <li>4002 请求参数错误 / 缺少参数：x / 参数格式错误：x - body not a JSON object, or a needed value missing/bad</li>
 * <li>4003 登录已失效，请重新登录 - the method needs a login and the token is unknown</li>
 * <li>4004 接口不存在 - no such method (sent with HTTP 404)</li>
 * <li>5000 服务器内部错误 - a bug in this stand-in (sent with HTTP 500)</li>
 * </ul>
 * Method-specific codes are listed in LoginApi and AccountApi.
 * Stand-in-only endpoints: GET /sms/outbox?phone=P (the last code "sent" to P), GET /files/NAME
 * (uploaded files).
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Gson SIGN_GSON = new Gson();

    private static BackendServer running;

    private final HttpServer http;
    private final Store store;
    private final int port;
    private final Map<String, Handler> handlers = new HashMap<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.port = http.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", DEFAULT_PORT);
        BackendServer server = start(port);
        if (server == null) {
            System.err.println("backend stand-in: port " + port + " is taken");
            System.exit(1);
        }
        System.out.println("backend stand-in listening on http://localhost:" + server.port + "/");
    }

    /**
     * Starts the server on 127.0.0.1:port. A second call in the same JVM returns the running
     * instance; when the port is taken by someone else it returns null.
     */
    public static synchronized BackendServer start(int port) {
        if (running != null) return running;
        Store store;
        try {
            store = Store.load();
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        BackendServer server = new BackendServer(http, store);
        LoginApi.register(server);
        ChatApi.register(server);
        AmapApi.register(server);
        WebPushApi.register(server);
        WorkbenchApi.register(server);
        GoodsApi.register(server);
        StockInOutApi.register(server);
        AccountApi.register(server);
        AccountEditApi.register(server);
        WeChatLoginApi.register(server);
        MemberApi.register(server);
        MemberCardApi.register(server);
        PayApi.register(server);
        CashierApi.register(server);
        ShopExtrasApi.register(server);
        PrintApi.register(server);
        http.createContext("/api/", server::serveApi);
        http.createContext("/sms/outbox", server::serveOutbox);
        http.createContext("/files/", server::serveFile);
        http.start();
        running = server;
        return server;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    public int port() {
        return port;
    }

    public Store store() {
        return store;
    }

    /** Base of the URLs this server hands out (system property backend.baseUrl overrides it). */
    public String baseUrl() {
        return System.getProperty("backend.baseUrl", "http://localhost:" + port);
    }

    /** Serves a path of this server with a plain HTTP handler (stand-in-only endpoints). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** Adds a method that anyone may call. */
    public void handle(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** Adds a method that needs a known token (code 4003 otherwise). */
    public void handleLoggedIn(String method, Handler handler) {
        handlers.put(method, r -> {
            if (r.session == null) throw new ApiException(4003, "登录已失效，请重新登录");
            return handler.handle(r);
        });
    }

    public static JsonObject ok(Object data) {
        return envelope(0, "成功", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /**
     * lowercase hex md5 of "k1=v1&k2=v2..." over the body keys in sorted order: strings as they are,
     * numbers as sent, true/false, null; objects and arrays as compact JSON written by a default
     * Gson (HTML-escaping, like the app's GT_API_Utils).
     */
    public static String sign(JsonObject body) {
        StringBuilder sb = new StringBuilder();
        for (String key : new TreeSet<>(body.keySet())) {
            JsonElement v = body.get(key);
            String text = v.isJsonNull() ? "null" : v.isJsonPrimitive() ? v.getAsString() : SIGN_GSON.toJson(v);
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append('=').append(text);
        }
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestURI().getPath().substring("/api/".length());
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "application/json; charset=utf-8", envelope(4002, "请使用POST", null));
                return;
            }
            Handler handler = handlers.get(method);
            if (handler == null) {
                send(ex, 404, "application/json; charset=utf-8", envelope(4004, "接口不存在：" + method, null));
                return;
            }
            JsonObject answer;
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject body = null;
            try {
                body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                // body stays null
            }
            String sign = ex.getRequestHeaders().getFirst("sign");
            String token = ex.getRequestHeaders().getFirst("token");
            if (body == null) {
                answer = envelope(4002, "请求参数错误", null);
            } else if (sign == null || !sign.trim().equalsIgnoreCase(sign(body))) {
                answer = envelope(4001, "签名错误", null);
            } else {
                synchronized (store) {
                    Request req = new Request(method, body, token, store.session(token), this);
                    try {
                        answer = handler.handle(req);
                    } catch (ApiException e) {
                        answer = envelope(e.code, e.getMessage(), e.data);
                    }
                }
            }
            send(ex, 200, "application/json; charset=utf-8", answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope(5000, "服务器内部错误", null));
        }
    }

    private void serveOutbox(HttpExchange ex) throws IOException {
        String phone = query(ex, "phone");
        String code = phone == null ? null : store.lastSms(phone);
        if (code == null) {
            send(ex, 404, "application/json; charset=utf-8", envelope(404, "没有发给该号码的短信", null));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("code", code);
        send(ex, 200, "application/json; charset=utf-8", o);
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = store.file(name);
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("jpg") ? "image/jpeg" : ext.equals("png") || ext.equals("gif") || ext.equals("webp")
                ? "image/" + ext : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    static String query(HttpExchange ex, String key) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).equals(key)) return URLDecoder.decode(part.substring(eq + 1), "UTF-8");
        }
        return null;
    }

    static void send(HttpExchange ex, int status, String type, JsonElement json) throws IOException {
        send(ex, status, type, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the bytes (none: no body at all). */
    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
