/*
 * Encodes the text to a zxing bit matrix, crops the matrix to its dark modules, paints those black
 * on white into a bitmap and stretches that back to the requested size.
 */
package com.gt.magicbox.utils.qr_code_util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images (zxing).
 */
public class QrCodeUtils {

    /** A width × height QR code of text with no quiet zone around it; null when it cannot be made. */
    public static Bitmap create2DCodeNoWhiteBorder(String text, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // MARGIN 0 drops the quiet zone, but the writer still pads the code to fill width ×
        // height, so the matrix is cropped next.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // getEnclosingRectangle gives left, top, width and height of the set bits; for an
            // all-white matrix it is null and the whole matrix is kept.
            int[] rect = matrix.getEnclosingRectangle();
            int left = rect == null ? 0 : rect[0];
            int top = rect == null ? 0 : rect[1];
            int w = rect == null ? matrix.getWidth() : rect[2];
            int h = rect == null ? matrix.getHeight() : rect[3];
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(left + x, top + y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap code = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            code.setPixels(pixels, 0, w, 0, 0, w, h);
            // For 300 × 300 and a 21-module code, zxing draws 14-pixel modules (294 pixels) with 3
            // pixels of padding on each side. The crop keeps the 294 pixels and this call
            // stretches them to 300, unfiltered so module edges stay sharp.
            return Bitmap.createScaledBitmap(code, width, height, false);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
