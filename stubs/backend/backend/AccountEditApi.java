// Stand-in for the app's backend (the maker's server cannot be had): editing the logged-in
// account's name, phone, email and password from the account screen.
package backend;

import com.google.gson.JsonObject;

/**
 * Methods (all with the session token) and their codes (besides the common ones in BackendServer):
 * <ul>
 * <li>sendModifySms {phone}: 0, data null; the code goes to that phone (the new phone, or the
 *     account's own phone before an email or password change); 5008 手机号格式错误.</li>
 * <li>modifyName {realName}: 0, data null, the account's realName is stored; 4002 when empty.</li>
 * <li>modifyPhone {phone, code}: 0, the phone is stored; 5008; 5001 验证码错误 (code sent to phone).</li>
 * <li>modifyEmail {email, code}: 0, the email is stored; 5011 邮箱格式错误; 5001 (code sent to the
 *     account's own phone).</li>
 * <li>checkModifyCode {code}: 0 when the code sent to the account's own phone is right; 5001.
 *     The code stays valid for modifyPassword.</li>
 * <li>modifyPassword {password, code | oldPassword}: 0, the password is stored; with code: 5001
 *     (own phone); without: 5004 原密码错误; 5009 密码不能为空. Passwords as in LoginApi.</li>
 * </ul>
 */
public final class AccountEditApi {
    static final int SMS_MODIFY = 4;

    private AccountEditApi() {
    }

    public static void register(BackendServer server) {
        server.handleLoggedIn("sendModifySms", AccountEditApi::sendModifySms);
        server.handleLoggedIn("modifyName", AccountEditApi::modifyName);
        server.handleLoggedIn("modifyPhone", AccountEditApi::modifyPhone);
        server.handleLoggedIn("modifyEmail", AccountEditApi::modifyEmail);
        server.handleLoggedIn("checkModifyCode", AccountEditApi::checkModifyCode);
        server.handleLoggedIn("modifyPassword", AccountEditApi::modifyPassword);
    }

    static JsonObject sendModifySms(Request r) throws ApiException {
        r.account();
        String phone = phone(r);
        String code = r.server.store().sendSms(phone, SMS_MODIFY);
        System.out.println("backend stand-in: SMS to " + phone + " (modify): " + code);
        return BackendServer.ok(null);
    }

    static JsonObject modifyName(Request r) throws ApiException {
        r.server.store().set(r.account(), "realName", r.need("realName"));
        return BackendServer.ok(null);
    }

    static JsonObject modifyPhone(Request r) throws ApiException {
        JsonObject acc = r.account();
        String phone = phone(r);
        Store store = r.server.store();
        store.checkSms(phone, SMS_MODIFY, r.need("code"));
        store.set(acc, "phone", phone);
        store.useSms(phone, SMS_MODIFY);
        return BackendServer.ok(null);
    }

    static JsonObject modifyEmail(Request r) throws ApiException {
        JsonObject acc = r.account();
        String email = r.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiException(5011, "邮箱格式错误");
        Store store = r.server.store();
        String own = Store.text(acc, "phone");
        store.checkSms(own, SMS_MODIFY, r.need("code"));
        store.set(acc, "email", email);
        store.useSms(own, SMS_MODIFY);
        return BackendServer.ok(null);
    }

    static JsonObject checkModifyCode(Request r) throws ApiException {
        r.server.store().checkSms(Store.text(r.account(), "phone"), SMS_MODIFY, r.need("code"));
        return BackendServer.ok(null);
    }

    static JsonObject modifyPassword(Request r) throws ApiException {
        JsonObject acc = r.account();
        Store store = r.server.store();
        String own = Store.text(acc, "phone");
        if (r.has("code")) {
            store.checkSms(own, SMS_MODIFY, r.need("code"));
        } else if (!Store.text(acc, "password").equals(LoginApi.plainPassword(r.str("oldPassword")))) {
            throw new ApiException(5004, "原密码错误");
        }
        String password = LoginApi.plainPassword(r.str("password"));
        if (password.isEmpty()) throw new ApiException(5009, "密码不能为空");
        store.set(acc, "password", password);
        if (r.has("code")) store.useSms(own, SMS_MODIFY);
        return BackendServer.ok(null);
    }

    private static String phone(Request r) throws ApiException {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiException(5008, "手机号格式错误");
        return phone;
    }
}
