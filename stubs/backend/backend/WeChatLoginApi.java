// Stand-in for the app's backend (the maker's server cannot be had): login with a WeChat openId.
package backend;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Methods and their codes (besides the common ones in BackendServer):
 * <ul>
 * <li>authLogin {type=1, openId [, account], eqCode, eqType, eqName, eqDesc, ident}: logs in the
 *     account bound to the openId (authBind): 0 + LoginDataV2; with several bound accounts and no
 *     account named, 5002 该微信绑定了多个账号，请选择账号 + {"accounts":[{account,name,headUrl}]};
 *     5011 该微信未绑定账号 when nothing is bound to it; 5005 账号不存在 when the named account is
 *     not one of them; 4002 for a type other than 1.</li>
 * </ul>
 */
public final class WeChatLoginApi {

    private WeChatLoginApi() {
    }

    public static void register(BackendServer server) {
        server.handle("authLogin", WeChatLoginApi::authLogin);
    }

    static JsonObject authLogin(Request r) throws ApiException {
        Store store = r.server.store();
        int type = r.has("type") ? (int) r.needLong("type") : AccountApi.TYPE_WECHAT;
        if (type != AccountApi.TYPE_WECHAT) throw new ApiException(4002, "不支持的授权类型");
        List<JsonObject> bound = store.accountsByBinding(type, r.need("openId"));
        if (bound.isEmpty()) throw new ApiException(5011, "该微信未绑定账号");
        JsonObject acc = LoginApi.pick(bound, r.str("account").trim(), "该微信绑定了多个账号，请选择账号");
        return BackendServer.ok(LoginApi.loginData(store, acc));
    }
}
