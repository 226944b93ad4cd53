// Stand-in for the app's backend (the maker's server cannot be had): profile, avatar upload and
// WeChat login authorisation.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

/**
 * Methods and their codes (besides the common ones in BackendServer):
 * <ul>
 * <li>authSendSms {phone, type=1}: 0, data null; 5008 手机号格式错误; 5005 该手机号未注册.</li>
 * <li>authBind {type=1, openId, phone, smsCode}: 0, data null. Logged in: binds the session's
 *     account, whose phone must be that phone (5006 手机号与当前登录账号不一致); not logged in: binds
 *     every account of the phone. 5001 验证码错误; 5005; 5008; 4002 for a type other than 1.</li>
 * <li>wxAuth {code, appId}: 0 + {openId} ("o" + first 20 hex of md5(code)).</li>
 * <li>authList {userId} (token): 0 + [{id, type, name:"微信", openId}] (id == type, 1 = WeChat);
 *     5005 账号不存在; 4005 无权操作该账号 (another business).</li>
 * <li>authUnBind {type, ident, loginToken} (token): 0, data null; 5007 未绑定该授权.</li>
 * <li>getUserInfo {busId} (token): 0 + {headUrl, name, realName, phone, fansCurrency,
 *     logisticsAccount, totalAssets, smsCount, endTime, level}; 5005; 4005.</li>
 * <li>base64Upload {file:"data:image/png;base64,..."}: 0 + "BASE/files/NAME.png"; 5010 文件格式错误.</li>
 * <li>appUpdateMsg {busId, headUrl}: 0, data null; 5005.</li>
 * </ul>
 * busId / userId name an account by its userId.
 */
public final class AccountApi {
    static final int SMS_BIND = 1;
    static final int TYPE_WECHAT = 1;

    private AccountApi() {
    }

    public static void register(BackendServer server) {
        server.handle("authSendSms", AccountApi::authSendSms);
        server.handle("authBind", AccountApi::authBind);
        server.handle("wxAuth", AccountApi::wxAuth);
        server.handleLoggedIn("authList", AccountApi::authList);
        server.handleLoggedIn("authUnBind", AccountApi::authUnBind);
        server.handleLoggedIn("getUserInfo", AccountApi::getUserInfo);
        server.handle("base64Upload", AccountApi::base64Upload);
        server.handle("appUpdateMsg", AccountApi::appUpdateMsg);
    }

    static JsonObject authSendSms(Request r) throws ApiException {
        String phone = LoginApi.registeredPhone(r, "phone");
        String code = r.server.store().sendSms(phone, SMS_BIND);
        System.out.println("backend stand-in: SMS to " + phone + " (bind): " + code);
        return BackendServer.ok(null);
    }

    static JsonObject authBind(Request r) throws ApiException {
        Store store = r.server.store();
        int type = r.has("type") ? (int) r.needLong("type") : TYPE_WECHAT;
        if (type != TYPE_WECHAT) throw new ApiException(4002, "不支持的授权类型");
        String openId = r.need("openId");
        String phone = LoginApi.registeredPhone(r, "phone");
        store.checkSms(phone, SMS_BIND, r.need("smsCode"));
        List<JsonObject> targets = store.accountsByPhone(phone);
        if (r.session != null) {
            JsonObject acc = r.account();
            if (!Store.text(acc, "phone").equals(phone)) throw new ApiException(5006, "手机号与当前登录账号不一致");
            targets = java.util.Collections.singletonList(acc);
        }
        for (JsonObject acc : targets) store.bind(acc, type, openId);
        store.useSms(phone, SMS_BIND);
        return BackendServer.ok(null);
    }

    static JsonObject wxAuth(Request r) throws ApiException {
        JsonObject data = new JsonObject();
        data.addProperty("openId", "o" + BackendServer.md5(r.need("code")).substring(0, 20));
        return BackendServer.ok(data);
    }

    static JsonObject authList(Request r) throws ApiException {
        JsonObject acc = ownAccount(r, r.needLong("userId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : r.server.store().bindings(acc)) {
            JsonObject b = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", b.get("type"));
            item.add("type", b.get("type"));
            item.addProperty("name", Store.num(b, "type") == TYPE_WECHAT ? "微信" : "其他");
            item.add("openId", b.get("openId"));
            list.add(item);
        }
        return BackendServer.ok(list);
    }

    static JsonObject authUnBind(Request r) throws ApiException {
        int type = (int) r.needLong("type");
        if (!r.server.store().unbind(r.account(), type)) throw new ApiException(5007, "未绑定该授权");
        return BackendServer.ok(null);
    }

    static JsonObject getUserInfo(Request r) throws ApiException {
        JsonObject acc = ownAccount(r, r.needLong("busId"));
        JsonObject d = new JsonObject();
        for (String key : new String[]{"headUrl", "name", "realName", "phone", "totalAssets", "smsCount", "endTime", "level"}) {
            d.add(key, acc.get(key));
        }
        d.addProperty("fansCurrency", number(acc, "fansCurrency"));
        d.addProperty("logisticsAccount", number(acc, "logisticsAccount"));
        return BackendServer.ok(d);
    }

    static JsonObject base64Upload(Request r) throws ApiException {
        String file = r.need("file");
        String ext = "png";
        int comma = file.indexOf(',');
        if (file.startsWith("data:")) {
            String head = comma < 0 ? "" : file.substring(5, comma).toLowerCase();
            if (!head.endsWith(";base64")) throw new ApiException(5010, "文件格式错误");
            String mime = head.substring(0, head.length() - ";base64".length());
            ext = mime.equals("image/jpeg") || mime.equals("image/jpg") ? "jpg"
                    : mime.startsWith("image/") ? mime.substring(6) : "bin";
            file = file.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(file);
        } catch (IllegalArgumentException e) {
            throw new ApiException(5010, "文件格式错误");
        }
        if (bytes.length == 0) throw new ApiException(5010, "文件格式错误");
        String name = r.server.store().putFile(ext, bytes);
        return BackendServer.ok(r.server.baseUrl() + "/files/" + name);
    }

    static JsonObject appUpdateMsg(Request r) throws ApiException {
        JsonObject acc = r.server.store().accountByUserId(r.needLong("busId"));
        if (acc == null) throw new ApiException(5005, "账号不存在");
        r.server.store().set(acc, "headUrl", r.need("headUrl"));
        return BackendServer.ok(null);
    }

    /** The account with that userId, which must belong to the session's business. */
    static JsonObject ownAccount(Request r, long userId) throws ApiException {
        JsonObject me = r.account();
        JsonObject acc = r.server.store().accountByUserId(userId);
        if (acc == null) throw new ApiException(5005, "账号不存在");
        if (Store.num(acc, "mainBusId") != Store.num(me, "mainBusId")) throw new ApiException(4005, "无权操作该账号");
        return acc;
    }

    private static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0d : e.getAsDouble();
    }
}
