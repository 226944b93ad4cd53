// Stand-in for the app's backend (the maker's server cannot be had): push messages (their history
// and their delivery through the JPush stand-in), Aliyun OSS uploads and the web pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.BackendServer.query;
import static backend.BackendServer.readAll;
import static backend.BackendServer.send;

/**
 * Methods and their codes (besides the common ones in BackendServer):
 * <ul>
 * <li>getPushMessage {busId, projectTag[, id][, size=10]} (no token): 0 + [{id, projectTag,
 *     pushTime, messageExtras}], the account's messages of that industry, newest first, older than
 *     id when given, at most size (1..50). messageExtras is JSON text {"type":N,"template":{..}};
 *     addresses in it that start with "/" are this server.</li>
 * <li>getOssSts {timestamp} (token): 0 + {stsExpiration, callBackUrl, ossEndpoint, sts:
 *     {accessKeyId, accessKeySecret, securityToken, bucketName, fixationDir}}: upload credentials
 *     valid for an hour; ossEndpoint + object key is the uploaded file's address.</li>
 * </ul>
 * Stand-in-only endpoints:
 * <ul>
 * <li>POST /jpush/send {busId, projectTag, title, content, voiceContent, playFrequency, type,
 *     template[, alert][, alias]}: stores a new message of the account (history) and queues its
 *     push for alias (default "test_" + busId, the app's alias in the test environment): the
 *     custom message (ParentPushMessageBean JSON) and a notification (alert, default the title).
 *     Answers {"msgId": ..}; 4002 when busId or projectTag is missing.</li>
 * <li>GET /jpush/pull?alias=A: the pushes queued for A (removed from the queue), as
 *     [{msgId, title, message, extras, alert}] - what the JPush stand-in delivers.</li>
 * <li>PUT /BUCKET/KEY (Aliyun OSS, path style): stores the object when the request is signed
 *     ("Authorization: OSS id:signature", HMAC-SHA1 of the OSS string to sign) with live
 *     credentials from getOssSts and their x-oss-security-token, and KEY is in the folder those
 *     credentials were issued for (fixationDir); 403 otherwise.
 *     GET /BUCKET/KEY: the stored object.</li>
 * <li>GET /h5/PATH: the page file stubs/backend/h5/PATH (folder from system property
 *     backend.h5).</li>
 * </ul>
 */
public final class WebPushApi {
    static final String BUCKET = "magicbox";
    static final String FIXATION_DIR = "magicbox";
    static final long STS_VALID_MS = 60 * 60 * 1000L;

    private static final class Credential {
        final String secret;
        final String token;
        final long expires;

        Credential(String secret, String token, long expires) {
            this.secret = secret;
            this.token = token;
            this.expires = expires;
        }
    }

    private final BackendServer server;
    private final Map<String, Credential> credentials = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private final Map<String, List<JsonObject>> pendingPushes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private WebPushApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        WebPushApi api = new WebPushApi(server);
        server.handle("getPushMessage", api::getPushMessage);
        server.handleLoggedIn("getOssSts", api::getOssSts);
        server.context("/jpush/send", api::serveSend);
        server.context("/jpush/pull", api::servePull);
        server.context("/" + BUCKET + "/", api::serveObject);
        server.context("/h5/", api::servePage);
    }

    // ---------------------------------------------------------------- push history

    JsonObject getPushMessage(Request r) throws ApiException {
        long busId = r.needLong("busId");
        long projectTag = r.needLong("projectTag");
        long before = r.has("id") ? r.needLong("id") : Long.MAX_VALUE;
        long size = r.has("size") ? r.needLong("size") : 10;
        if (size < 1 || size > 50) throw new ApiException(4002, "参数格式错误：size");
        TreeMap<Long, JsonObject> found = new TreeMap<>();
        Store store = r.server.store();
        synchronized (store) {
            for (JsonElement e : store.list("pushMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (Store.num(m, "busId") == busId && Store.num(m, "projectTag") == projectTag && Store.num(m, "id") < before) {
                    found.put(Store.num(m, "id"), m);
                }
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject m : found.descendingMap().values()) {
            if (page.size() == size) break;
            JsonObject out = new JsonObject();
            out.addProperty("id", Store.num(m, "id"));
            out.addProperty("projectTag", Store.num(m, "projectTag"));
            out.addProperty("pushTime", Store.num(m, "pushTime"));
            out.addProperty("messageExtras", localAddresses(m.get("messageExtras").toString(), r.server.baseUrl()));
            page.add(out);
        }
        return BackendServer.ok(page);
    }

    /** Addresses written as "/path" in the data are this server's. */
    static String localAddresses(String json, String base) {
        return json.replace("\"url\":\"/", "\"url\":\"" + base + "/");
    }

    private synchronized JsonObject newMessage(JsonObject body) throws ApiException {
        if (!body.has("busId") || !body.has("projectTag")) throw new ApiException(4002, "缺少参数：busId/projectTag");
        long busId = body.get("busId").getAsLong();
        int projectTag = body.get("projectTag").getAsInt();
        Store store = server.store();
        long id;
        JsonObject message = new JsonObject();
        synchronized (store) {
            JsonArray all = store.list("pushMessages");
            long max = 0;
            for (JsonElement e : all) max = Math.max(max, Store.num(e.getAsJsonObject(), "id"));
            id = max + 1;
            JsonObject extras = new JsonObject();
            extras.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 2);
            extras.add("template", body.has("template") ? body.get("template") : new JsonObject());
            message.addProperty("id", id);
            message.addProperty("busId", busId);
            message.addProperty("projectTag", projectTag);
            message.addProperty("pushTime", System.currentTimeMillis());
            message.add("messageExtras", extras);
            all.add(message);
        }
        String title = text(body, "title");
        JsonObject bean = new JsonObject();
        bean.addProperty("title", title);
        bean.addProperty("projectTag", projectTag);
        bean.addProperty("messageId", id);
        bean.addProperty("content", text(body, "content"));
        bean.addProperty("pushTime", Store.num(message, "pushTime"));
        bean.addProperty("unreadCount", 1);
        bean.addProperty("playFrequency", body.has("playFrequency") ? body.get("playFrequency").getAsInt() : 1);
        bean.addProperty("voiceContent", text(body, "voiceContent"));
        JsonObject push = new JsonObject();
        push.addProperty("msgId", String.valueOf(id));
        push.addProperty("title", title);
        push.addProperty("message", BackendServer.GSON.toJson(bean));
        push.addProperty("extras", "{}");
        push.addProperty("alert", body.has("alert") ? text(body, "alert") : title);
        String alias = body.has("alias") ? text(body, "alias") : "test_" + busId;
        pendingPushes.computeIfAbsent(alias, k -> new ArrayList<>()).add(push);
        JsonObject answer = new JsonObject();
        answer.addProperty("msgId", String.valueOf(id));
        return answer;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private void serveSend(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer;
        try {
            JsonObject body = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            answer = BackendServer.ok(newMessage(body));
        } catch (ApiException e) {
            answer = BackendServer.envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            answer = BackendServer.envelope(4002, "请求参数错误", null);
        }
        send(ex, 200, "application/json; charset=utf-8", answer);
    }

    private void servePull(HttpExchange ex) throws IOException {
        String alias = query(ex, "alias");
        JsonArray out = new JsonArray();
        synchronized (this) {
            List<JsonObject> queued = alias == null ? null : pendingPushes.remove(alias);
            if (queued != null) for (JsonObject p : queued) out.add(p);
        }
        send(ex, 200, "application/json; charset=utf-8", out);
    }

    // ---------------------------------------------------------------- OSS

    JsonObject getOssSts(Request r) throws ApiException {
        r.needLong("timestamp");
        String keyId = "STS." + hex(12);
        Credential credential = new Credential(hex(16), hex(24), System.currentTimeMillis() + STS_VALID_MS);
        synchronized (this) {
            credentials.put(keyId, credential);
        }
        JsonObject sts = new JsonObject();
        sts.addProperty("accessKeyId", keyId);
        sts.addProperty("accessKeySecret", credential.secret);
        sts.addProperty("securityToken", credential.token);
        sts.addProperty("bucketName", BUCKET);
        sts.addProperty("fixationDir", FIXATION_DIR);
        JsonObject data = new JsonObject();
        data.addProperty("stsExpiration", credential.expires);
        data.addProperty("callBackUrl", "");
        data.addProperty("ossEndpoint", r.server.baseUrl() + "/" + BUCKET + "/");
        data.add("sts", sts);
        return BackendServer.ok(data);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private void serveObject(HttpExchange ex) throws IOException {
        String resource = ex.getRequestURI().getRawPath();
        String key = URLDecoder.decode(resource.substring(BUCKET.length() + 2), "UTF-8");
        if ("PUT".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            if (!key.startsWith(FIXATION_DIR + "/") || !signedWithLiveCredentials(ex, URLDecoder.decode(resource, "UTF-8"))) {
                // Every refusal here, whether from an unknown key id, an expired credential, a
                // wrong security token, a bad signature or a key outside the folder, answers
                // AccessDenied, whereas Aliyun OSS reports a bad signature as
                // SignatureDoesNotMatch and an unknown key id as InvalidAccessKeyId.
                send(ex, 403, "application/xml", ossError("AccessDenied", "signature or credentials not valid"));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (this) {
                objects.put(key, body);
                objectTypes.put(key, type == null ? "application/octet-stream" : type);
            }
            // The ETag is a hash of a random UUID, not of the uploaded bytes, whereas Aliyun OSS
            // gives the MD5 of the object content as the ETag of a simple PutObject, so a client
            // that checks the ETag against its own MD5 sees a mismatch here.
            ex.getResponseHeaders().set("ETag", "\"" + BackendServer.md5(UUID.randomUUID().toString()).toUpperCase() + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", hex(12));
            send(ex, 200, "application/xml", new byte[0]);
        } else if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] bytes;
            String type;
            synchronized (this) {
                bytes = objects.get(key);
                type = objectTypes.get(key);
            }
            if (bytes == null) {
                send(ex, 404, "application/xml", ossError("NoSuchKey", "The specified key does not exist."));
                return;
            }
            send(ex, 200, type, bytes);
        } else {
            // Only PUT and GET are served and every other method gets 405, whereas Aliyun OSS also
            // serves HEAD, DELETE and POST on objects.
            send(ex, 405, "application/xml", ossError("MethodNotAllowed", ex.getRequestMethod()));
        }
    }

    /** OSS signature V1: base64(HMAC-SHA1(secret, VERB\nMD5\nType\nDate\nx-oss-headers + resource)). */
    private boolean signedWithLiveCredentials(HttpExchange ex, String resource) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) return false;
        String keyId = auth.substring(4, auth.lastIndexOf(':'));
        String signature = auth.substring(auth.lastIndexOf(':') + 1);
        Credential credential;
        synchronized (this) {
            credential = credentials.get(keyId);
        }
        if (credential == null || credential.expires < System.currentTimeMillis()) return false;
        if (!credential.token.equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))) return false;
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase();
            if (name.startsWith("x-oss-")) ossHeaders.put(name, String.join(",", h.getValue()).trim());
        }
        StringBuilder toSign = new StringBuilder();
        // The Date header only goes into the string to sign and is never compared with the clock,
        // whereas Aliyun OSS rejects a request whose Date is more than fifteen minutes off the
        // server time (RequestTimeTooSkewed).
        toSign.append(ex.getRequestMethod().toUpperCase()).append('\n')
                .append(header(ex, "Content-MD5")).append('\n')
                .append(header(ex, "Content-Type")).append('\n')
                .append(header(ex, "Date")).append('\n');
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        // Only the decoded path is signed, and the query string is ignored, whereas Aliyun OSS
        // also adds signed subresources such as ?acl or ?uploads to the canonical resource, so a
        // request that carries them is judged differently here.
        toSign.append(resource);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(credential.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static byte[] ossError(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>0</RequestId><HostId>localhost</HostId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- pages

    private void servePage(HttpExchange ex) throws IOException {
        Path root = Paths.get(System.getProperty("backend.h5", "stubs/backend/h5")).toAbsolutePath().normalize();
        Path file = root.resolve(ex.getRequestURI().getPath().substring("/h5/".length())).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".js") ? "application/javascript"
                : name.endsWith(".css") ? "text/css" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }
}
