package com.yzq.zxinglibrary.android;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the yzq zxing library's capture handler (com.yzq.zxinglibrary, not served, and the
 * app used a copy with an OnDecodeListener): the link between the camera's preview frames and the
 * decoder. There is no camera here: what the camera sees is given by {@link #showToCamera(Bitmap)}
 * (a test or the start command holds a picture of a code in front of it); the frame is decoded
 * with ZXing and a code found goes to the listener of the handler that took the camera last, which
 * also gets the frame itself when it has a frame listener (the plate camera).
 */
public class CaptureActivityHandler {

    /** Gets the text of each code decoded from the preview. */
    public interface OnDecodeListener {
        void onResult(String result);
    }

    /** Gets each preview frame. */
    public interface OnFrameListener {
        void onFrame(Bitmap frame);
    }

    private static final List<CaptureActivityHandler> RUNNING = new ArrayList<>();

    private final OnDecodeListener listener;
    private OnFrameListener frameListener;
    private boolean running;

    public CaptureActivityHandler(OnDecodeListener listener) {
        this.listener = listener;
    }

    /** Starts taking preview frames. */
    public void restartPreviewAndDecode() {
        synchronized (RUNNING) {
            if (!running) {
                RUNNING.add(this);
                running = true;
            }
        }
    }

    /** Stops taking preview frames. */
    public void quitSynchronously() {
        synchronized (RUNNING) {
            RUNNING.remove(this);
            running = false;
        }
    }

    public void setOnFrameListener(OnFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A preview frame: decodes it and hands the code to the handler that holds the camera (the one
     * started last). Returns the text read, or null when the frame holds no code (or no scanner
     * is running).
     */
    public static String showToCamera(Bitmap frame) {
        CaptureActivityHandler handler;
        synchronized (RUNNING) {
            handler = RUNNING.isEmpty() ? null : RUNNING.get(RUNNING.size() - 1);
        }
        if (handler == null) {
            return null;
        }
        if (handler.frameListener != null) {
            handler.frameListener.onFrame(frame);
        }
        String text = decode(frame);
        if (text != null) {
            handler.listener.onResult(text);
        }
        return text;
    }

    /** Decodes a barcode or QR code in the bitmap; null when there is none. */
    public static String decode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
