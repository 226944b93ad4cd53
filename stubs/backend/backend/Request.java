// Stand-in for the app's backend (the maker's server cannot be had): one parsed API request.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The body map, the token header and its session (null when the token is unknown). */
public final class Request {
    public final String method;
    public final JsonObject body;
    public final String token;
    public final Store.Session session;
    public final BackendServer server;

    Request(String method, JsonObject body, String token, Store.Session session, BackendServer server) {
        this.method = method;
        this.body = body;
        this.token = token;
        this.session = session;
        this.server = server;
    }

    public boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull();
    }

    /** Text of a body value; "" when absent or null. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A required non-empty text value; code 4002 when missing. */
    public String need(String key) throws ApiException {
        String s = str(key).trim();
        if (s.isEmpty()) throw new ApiException(4002, "缺少参数：" + key);
        return s;
    }

    /** A required whole number, sent as a JSON number or as text; code 4002 otherwise. */
    public long needLong(String key) throws ApiException {
        String s = need(key);
        try {
            return new java.math.BigDecimal(s).longValueExact();
        } catch (RuntimeException e) {
            throw new ApiException(4002, "参数格式错误：" + key);
        }
    }

    /** The logged-in account of the token; code 4003 when the token is unknown. */
    public com.google.gson.JsonObject account() throws ApiException {
        if (session == null) throw new ApiException(4003, "登录已失效，请重新登录");
        JsonObject acc = server.store().account(session.account);
        if (acc == null) throw new ApiException(4003, "登录已失效，请重新登录");
        return acc;
    }
}
