package com.gt.magicbox.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import cn.quaviro.dfchatlib.util.ThreadUtil;

import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.utils.commonutil.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sharing to WeChat through its OpenSDK.
 */
public class WxUtil {
    /** The app's WeChat app id (placeholder: the maker's id was removed). */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID_1";
    /** State of the authorisation the login screen asks for (regToWx). */
    public static final String STATE_LOGIN = "login";
    /** WeChat takes mini-program covers up to 128 KB. */
    private static final int MAX_THUMB_BYTES = 128 * 1024;

    private static IWXAPI api;

    public static synchronized IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(Utils.getContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    /**
     * Shares a mini-program card to a WeChat chat: the program (userName, path; the web page is the
     * fallback for old WeChat versions), its title, and the cover loaded from imageUrl.
     * isOfficial selects the released program, otherwise miniType (1 test, 2 preview) is used.
     */
    public static void shareToMiniWX(final String userName, final String path, final String iconUrlTitle,
                                     final String webPageTitle, final String webPageUrl, final boolean isOfficial,
                                     final int miniType, final String imageUrl) {
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                final byte[] thumb = loadThumb(imageUrl);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        WXMiniProgramObject program = new WXMiniProgramObject();
                        program.webpageUrl = webPageUrl;
                        program.userName = userName;
                        program.path = path;
                        program.miniprogramType = isOfficial ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : miniType;
                        WXMediaMessage message = new WXMediaMessage(program);
                        message.title = webPageTitle;
                        message.description = iconUrlTitle;
                        message.thumbData = thumb;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "miniProgram" + System.currentTimeMillis();
                        req.message = message;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        if (!getApi().sendReq(req)) {
                            ToastUtil.getInstance().showToast("请先安装微信");
                        }
                    }
                });
            }
        });
    }

    /** The image at url as a JPEG small enough for a cover, or null when it cannot be loaded. */
    private static byte[] loadThumb(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                return null;
            }
            int quality = 90;
            byte[] bytes;
            do {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                bytes = out.toByteArray();
                quality -= 20;
            } while (bytes.length > MAX_THUMB_BYTES && quality > 0);
            return bytes;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Asks WeChat to authorise the app (its user's info); WeChat answers the app's WXEntryActivity
     * with a code and this state ("bind": binding WeChat to the logged-in account; STATE_LOGIN:
     * logging in with WeChat).
     */
    public static void regToWx(String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        if (!getApi().sendReq(req)) {
            ToastUtil.getInstance().showToast("请先安装微信");
        }
    }

    /** Whether WeChat is installed on the device. */
    public static boolean isWXAppInstalled() {
        return getApi().isWXAppInstalled();
    }
}
