package com.gt.magicbox.scan;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

/** Holds a printed code in front of the camera of the scan screens. */
public final class ScanCodes {
    private ScanCodes() {
    }

    /** A picture of the code (EAN-13 for 13 digits, QR otherwise), shown to the camera. */
    public static String show(String code) throws Exception {
        boolean ean = code.matches("\\d{13}");
        BitMatrix m = new MultiFormatWriter().encode(code, ean ? BarcodeFormat.EAN_13 : BarcodeFormat.QR_CODE, ean ? 300 : 200, ean ? 120 : 200);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, m.getWidth(), 0, 0, m.getWidth(), m.getHeight());
        return CaptureActivityHandler.showToCamera(bitmap);
    }

    /** Forgets the last code read (the test clock starts again at each test). */
    public static void reset() throws Exception {
        java.lang.reflect.Field last = cn.quaviro.dfchatlib.util.MoreFastEvent.class.getDeclaredField("lastEventTime");
        last.setAccessible(true);
        last.setLong(null, -1L);
    }

    /** Taps the view and lets the tap's follow-ups run (ButterKnife ignores a second tap before). */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass (the scan screens drop a code read again within 1.5 s). */
    public static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
