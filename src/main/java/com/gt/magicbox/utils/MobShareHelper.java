/*
 * Builds a WeChat web-page message from the bean's URL, title and description. Its thumbnail is
 * decoded from the bean's Base64 image and recompressed. The message is sent through WxUtil's API,
 * to Moments when the platform is 23 and to a chat otherwise. If sendReq returns false, a toast
 * asks the user to install WeChat.
 */
package com.gt.magicbox.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.gt.magicbox.bean.H5ShareBean;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.wxapi.WxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat: platform 22 a chat, 23 moments; the bean's image is a Base64
 * thumbnail.
 */
public class MobShareHelper {
    public static final int PLATFORM_WECHAT = 22;
    public static final int PLATFORM_WECHAT_MOMENTS = 23;
    /**
     * The size that the thumbnail loop tries to get under, at 32 KB.
     */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    public static void switchPlatformShare(Activity activity, H5ShareBean bean) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = bean.getWebPageUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = bean.getTitle();
        message.description = bean.getDescription();
        message.thumbData = thumb(bean.getImageUrl());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp makes each request's transaction text different from the
        // previous one.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any platform value other than 23, not only 22, goes to a chat.
        req.scene = bean.getPlatformType() == PLATFORM_WECHAT_MOMENTS
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!WxUtil.getApi().sendReq(req)) {
            ToastUtil.getInstance().showToast("请先安装微信");
        }
    }

    /** The Base64 image as a JPEG small enough for a WeChat thumbnail, or null. */
    private static byte[] thumb(String base64) {
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        try {
            byte[] raw = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length);
            // decodeByteArray returns null when the bytes are not an image, and then the message
            // is sent without a thumbnail.
            if (bitmap == null) {
                return null;
            }
            // The loop tries quality 90, 70, 50, 30 and 10, then stops, because quality has
            // dropped to -10. The last result is returned even if it is still above 32 KB.
            int quality = 90;
            byte[] bytes;
            do {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                bytes = out.toByteArray();
                quality -= 20;
            } while (bytes.length > MAX_THUMB_BYTES && quality > 0);
            return bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
