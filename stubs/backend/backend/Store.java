// Stand-in for the app's backend (the maker's server cannot be had): its data, loaded from
// data.json and changed in memory by requests (nothing is written back to the file).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * data.json: {"accounts":[{account, password, phone, name, realName, headUrl, email, level, imId,
 * userId, mainBusId, busId, totalAssets, eqId, bindId, target, fansCurrency, logisticsAccount,
 * smsCount, endTime, shopIds:[..], bindings:[{type, openId}]}, ...], "shops":[{id, busId,
 * businessName, address, ...}, ...]}. A main account has userId == mainBusId; a sub-account
 * carries its main account's userId as mainBusId.
 * All methods are synchronized; BackendServer also runs each handler while holding this lock.
 */
public final class Store {
    /** SMS codes stay valid this long. */
    static final long SMS_VALID_MS = 10 * 60 * 1000L;

    public static final class Session {
        public final String token;
        public final String account;
        public final long createdAt = System.currentTimeMillis();

        Session(String token, String account) {
            this.token = token;
            this.account = account;
        }
    }

    private static final class Sms {
        final String code;
        final long sentAt = System.currentTimeMillis();

        Sms(String code) {
            this.code = code;
        }
    }

    private final JsonObject root;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();      // phone + "#" + type
    private final Map<String, String> outbox = new HashMap<>();     // phone -> last code sent
    private final Map<String, byte[]> files = new HashMap<>();      // name.ext -> bytes
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject root) {
        this.root = root;
        if (!root.has("accounts")) root.add("accounts", new JsonArray());
        if (!root.has("shops")) root.add("shops", new JsonArray());
    }

    /** Loads from system property backend.data, else stubs/backend/data.json, else resource /backend/data.json. */
    static Store load() throws IOException {
        String prop = System.getProperty("backend.data");
        Path path = Paths.get(prop != null ? prop : "stubs/backend/data.json");
        if (Files.isRegularFile(path)) {
            try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(r).getAsJsonObject());
            }
        }
        InputStream in = Store.class.getResourceAsStream("/backend/data.json");
        if (prop != null || in == null) throw new IOException("backend data file not found: " + path.toAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- accounts and shops

    private List<JsonObject> accounts() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("accounts")) list.add(e.getAsJsonObject());
        return list;
    }

    public synchronized JsonObject account(String name) {
        for (JsonObject a : accounts()) if (text(a, "account").equals(name)) return a;
        return null;
    }

    public synchronized List<JsonObject> accountsByPhone(String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : accounts()) if (text(a, "phone").equals(phone)) list.add(a);
        return list;
    }

    public synchronized JsonObject accountByUserId(long userId) {
        for (JsonObject a : accounts()) if (num(a, "userId") == userId) return a;
        return null;
    }

    /** The shops listed in the account's shopIds, or, without that list, all shops of its business. */
    public synchronized JsonArray shopsOf(JsonObject acc) {
        JsonArray out = new JsonArray();
        JsonArray ids = acc.has("shopIds") ? acc.getAsJsonArray("shopIds") : null;
        for (JsonElement e : root.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            boolean mine = ids != null ? ids.contains(s.get("id")) : num(s, "busId") == num(acc, "mainBusId");
            if (mine) out.add(s.deepCopy());
        }
        return out;
    }

    public synchronized void set(JsonObject acc, String key, String value) {
        acc.addProperty(key, value);
    }

    public synchronized JsonArray bindings(JsonObject acc) {
        if (!acc.has("bindings")) acc.add("bindings", new JsonArray());
        return acc.getAsJsonArray("bindings");
    }

    /** Binds openId as the account's login of the given type, replacing an earlier one of that type. */
    public synchronized void bind(JsonObject acc, int type, String openId) {
        unbind(acc, type);
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("openId", openId);
        bindings(acc).add(b);
    }

    /** The accounts whose login of the given type is openId. */
    public synchronized List<JsonObject> accountsByBinding(int type, String openId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : accounts()) {
            for (JsonElement b : bindings(a)) {
                JsonObject o = b.getAsJsonObject();
                if (num(o, "type") == type && text(o, "openId").equals(openId)) list.add(a);
            }
        }
        return list;
    }

    /** Removes the binding of that type; false when there was none. */
    public synchronized boolean unbind(JsonObject acc, int type) {
        JsonArray list = bindings(acc);
        for (int i = 0; i < list.size(); i++) {
            if (num(list.get(i).getAsJsonObject(), "type") == type) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- sessions

    public synchronized String newSession(JsonObject acc) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(token, text(acc, "account")));
        return token;
    }

    public synchronized Session session(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    // ---------------------------------------------------------------- SMS codes

    /** Makes and "sends" a 6-digit code for (phone, type); returns it. */
    public synchronized String sendSms(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "#" + type, new Sms(code));
        outbox.put(phone, code);
        return code;
    }

    /** Throws 5001 unless code is the last one sent to (phone, type) within SMS_VALID_MS. */
    public synchronized void checkSms(String phone, int type, String code) throws ApiException {
        Sms sms = smsCodes.get(phone + "#" + type);
        if (sms == null || code == null || !sms.code.equals(code.trim())) throw new ApiException(5001, "验证码错误");
        if (System.currentTimeMillis() - sms.sentAt > SMS_VALID_MS) throw new ApiException(5001, "验证码已过期，请重新获取");
    }

    /** A code is used up once the request it was checked for has succeeded. */
    public synchronized void useSms(String phone, int type) {
        smsCodes.remove(phone + "#" + type);
    }

    public synchronized String lastSms(String phone) {
        return outbox.get(phone);
    }

    // ---------------------------------------------------------------- uploaded files

    public synchronized String putFile(String ext, byte[] bytes) {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
        files.put(name, bytes);
        return name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------- other data (workbench, delivery, plans)

    /** The top-level array of data.json under that key (created empty when absent). */
    public synchronized JsonArray list(String key) {
        if (!root.has(key)) root.add(key, new JsonArray());
        return root.getAsJsonArray(key);
    }

    /** The top-level object of data.json under that key (created empty when absent). */
    public synchronized JsonObject object(String key) {
        if (!root.has(key)) root.add(key, new JsonObject());
        return root.getAsJsonObject(key);
    }

    /** Ends a session (logout); false when the token was unknown. */
    public synchronized boolean endSession(String token) {
        return token != null && sessions.remove(token) != null;
    }

    // ---------------------------------------------------------------- helpers

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? Long.MIN_VALUE : e.getAsLong();
    }
}
