/*
 * Builds a fresh preview SurfaceView inside the caller's frame, hands it to ZxingManager, and
 * starts decoding at once in the constructor. setOnScanCodeCallBack then routes both of the
 * handler's listener slots (decoded codes and raw frames) into one callback object. releaseCamera,
 * inherited, stops both.
 */
package com.gt.magicbox.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yzq.zxinglibrary.android.CaptureActivityHandler;

/**
 * The plate screen's camera: previews into the given frame and, from creation until
 * releaseCamera(), hands each preview frame to onBitmapCallBack and each code read to scanResult.
 */
public class CarPlateCameraManager extends ZxingManager {

    public interface OnScanCodeCallBack {
        void scanResult(String code);

        void onBitmapCallBack(Bitmap bitmap);
    }

    public CarPlateCameraManager(Activity activity, FrameLayout cameraView) {
        // The SurfaceView is built in a static helper because Java allows no instance code before
        // super(). Calling init() right after means the handler exists before any listener is set.
        super(activity, preview(activity, cameraView));
        init();
    }

    private static SurfaceView preview(Activity activity, FrameLayout cameraView) {
        SurfaceView preview = new SurfaceView(activity);
        // Clears the frame first, so building a second manager on the same frame replaces the old
        // preview instead of stacking another on top.
        cameraView.removeAllViews();
        cameraView.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return preview;
    }

    public void setOnScanCodeCallBack(final OnScanCodeCallBack callBack) {
        setOnDecodeListener(new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(String result) {
                // callBack is not checked for null, so a null one fails only when the first code
                // arrives. The superclass gate passes one code per scan until restartScanCode or
                // the half-second re-arm.
                callBack.scanResult(result);
            }
        });
        // setOnFrameListener only attaches when the handler exists. That holds here, because the
        // constructor already ran init().
        setOnFrameListener(new CaptureActivityHandler.OnFrameListener() {
            @Override
            public void onFrame(Bitmap frame) {
                callBack.onBitmapCallBack(frame);
            }
        });
    }
}
