package cn.quaviro.dfchatlib.app;

import android.net.Uri;

/**
 * Addresses of the chat's web pages.
 */
public final class ChatWebUrl {
    private ChatWebUrl() {
    }

    /** The work-order (bill) page under the H5 work address, for the shop and industry. */
    public static String getBill(String h5WorkUrl, String token, long shopId, String industryId) {
        return Uri.parse(h5WorkUrl == null ? "" : h5WorkUrl).buildUpon()
                .appendQueryParameter("token", token)
                .appendQueryParameter("shopId", String.valueOf(shopId))
                .appendQueryParameter("industryId", industryId)
                .build().toString();
    }
}
