package com.gt.magicbox.app.webview;

import android.content.Context;
import android.text.TextUtils;

import com.gt.magicbox.utils.H5UrlBuilder;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the login arguments the app's web pages read to their addresses: the login token, the
 * account (busId = the logged-in account, mainBusId = its main account), the shop and the
 * account's level.
 */
public class WebJsUtils {
    private static final WebJsUtils INSTANCE = new WebJsUtils();

    private WebJsUtils() {
    }

    public static WebJsUtils getInstance() {
        return INSTANCE;
    }

    private static String arg(String key, Object value) {
        return key + "=" + (value == null ? "" : value);
    }

    private static String withToken(String url) {
        return H5UrlBuilder.append(url, arg("token", Hawk.get("token", "")));
    }

    private static String withAccount(String url) {
        url = H5UrlBuilder.append(url, arg("busId", Hawk.get("childBusId")));
        return H5UrlBuilder.append(url, arg("mainBusId", Hawk.get("busId")));
    }

    /** A page of the account: token and account. */
    public String getSimpleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return withAccount(withToken(url));
    }

    /** A workbench module page: token, account and the current shop. */
    public String getWorkBenchV2Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return H5UrlBuilder.append(getSimpleUrl(url), arg("shopId", Hawk.get("shopId")));
    }

    /** An ERP page opened from the workbench: as a module page, marked as opened by the app. */
    public String getWorkBenchV2ErpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return H5UrlBuilder.append(getWorkBenchV2Url(url), "source=app");
    }

    /** A push message's page: token, account and the account's level. */
    public String urlLevel(Context context, String url) {
        return withLevel(url, Hawk.get("level", 0));
    }

    /** A push message's page opened with the given level. */
    public String urlLevel(Context context, String url, int level) {
        return withLevel(url, level);
    }

    private String withLevel(String url, Object level) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return H5UrlBuilder.append(getSimpleUrl(url), arg("level", level));
    }

    /**
     * A page named by another page: json is {"url": "..."} (or the bare address), opened with
     * token, account and shop.
     */
    public String urlBusId(Context context, String json) {
        String url = json;
        try {
            JSONObject object = new JSONObject(json);
            url = object.optString("url", json);
        } catch (JSONException e) {
            // a bare address
        }
        return getWorkBenchV2Url(url);
    }

    /** A page of the Minku customer module: token, account and shop. */
    public String toMinKuUrl(Context context, String url) {
        return getWorkBenchV2Url(url);
    }

    /** A page that only needs the login token. */
    public String urlLoginToken(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return withToken(url);
    }

    /** A wallet page of the "me" tab: the login token, marked as opened by the app. */
    public String urlLoginTokenTerminal(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return H5UrlBuilder.append(withToken(url), "terminal=app");
    }

    /** An account page of the "me" tab: token and account, marked as opened by the app. */
    public String urlTokenTerminal(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return H5UrlBuilder.append(getSimpleUrl(url), "terminal=app");
    }

    /** A page of the "me" tab about the account in the current shop: token, account and shop. */
    public String personUrl(Context context, String url) {
        return getWorkBenchV2Url(url);
    }

    /** The coupon records overview page: token, account and the current shop. */
    public String recordListUrl(Context context, String couponUrl) {
        return getWorkBenchV2Url(couponUrl);
    }

    /** The query of one record's fission chart: member, receive record and kind (0 coupon, 1 package). */
    public String recordListUrl(long memberId, long receiveId, int type) {
        return "?" + arg("memberId", memberId) + "&" + arg("receiveId", receiveId) + "&" + arg("type", type)
                + "&" + arg("token", Hawk.get("token", ""));
    }
}
