package com.gt.magicbox.utils.commonutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Images sent as Base64 text.
 */
public final class Base64BitmapUtil {
    private Base64BitmapUtil() {
    }

    /**
     * Decodes Base64 image text, with or without a "data:image/...;base64," prefix; null when it
     * is not an image.
     */
    public static Bitmap base64ToBitmap(Context context, String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf(',');
        String data = base64.startsWith("data:") && comma > 0 ? base64.substring(comma + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * The bitmap scaled down, keeping its proportions, to fit within maxWidth x maxHeight; a
     * bitmap that already fits is returned as it is.
     */
    public static Bitmap ratio(Bitmap bitmap, float maxWidth, float maxHeight) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return bitmap;
        }
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap as PNG in Base64 text without line breaks; null for no bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
