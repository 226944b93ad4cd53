package com.gt.magicbox.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.view.SurfaceView;

import com.gt.magicbox.utils.commonutil.LogUtils;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

/**
 * The barcode scanner behind a preview SurfaceView: init() starts decoding the camera's frames,
 * each code read goes to the decode listener once, and restartScanCode() arms it for the next
 * code at once (else it re-arms itself half a second later, and a code held still is read again);
 * releaseCamera() stops it (and turns the torch off).
 */
public class ZxingManager {
    private final Context context;
    private final SurfaceView surfaceView;
    private CaptureActivityHandler handler;
    private CaptureActivityHandler.OnDecodeListener onDecodeListener;
    private boolean waitingForCode;
    private boolean flashOn;

    public ZxingManager(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public void init() {
        if (handler == null) {
            handler = new CaptureActivityHandler(new CaptureActivityHandler.OnDecodeListener() {
                @Override
                public void onResult(String result) {
                    // One code per scan: the preview stops delivering until restartScanCode().
                    if (!waitingForCode || surfaceView == null) {
                        return;
                    }
                    waitingForCode = false;
                    if (onDecodeListener != null) {
                        onDecodeListener.onResult(result);
                    }
                    // A screen that does not ask for a restart keeps scanning after a short pause.
                    surfaceView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null && handler.isRunning()) {
                                waitingForCode = true;
                            }
                        }
                    }, 500);
                }
            });
        }
        handler.restartPreviewAndDecode();
        waitingForCode = true;
    }

    public void setOnDecodeListener(CaptureActivityHandler.OnDecodeListener listener) {
        this.onDecodeListener = listener;
    }

    /** Hands each preview frame to the listener as well. */
    public void setOnFrameListener(CaptureActivityHandler.OnFrameListener listener) {
        if (handler != null) {
            handler.setOnFrameListener(listener);
        }
    }

    public void restartScanCode() {
        if (handler != null) {
            handler.restartPreviewAndDecode();
            waitingForCode = true;
        }
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void openFlashlight(boolean open) {
        flashOn = open;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager != null && manager.getCameraIdList().length > 0) {
                manager.setTorchMode(manager.getCameraIdList()[0], open);
            }
        } catch (CameraAccessException | RuntimeException e) {
            LogUtils.d("torch: " + e.getMessage());
        }
    }

    public void releaseCamera() {
        if (flashOn) {
            openFlashlight(false);
        }
        if (handler != null) {
            handler.quitSynchronously();
        }
        waitingForCode = false;
    }
}
