package com.gt.magicbox.camera;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yzq.zxinglibrary.android.CaptureActivityHandler;

/**
 * A camera preview that reads codes: setCodeCallBack starts scanning and hands each code read to
 * the listener; releaseZxingCamera stops it.
 */
public class CameraScanView extends FrameLayout {
    private final SurfaceView preview;
    private ZxingManager zxingManager;

    public CameraScanView(Context context) {
        this(context, null);
    }

    public CameraScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        addView(preview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCodeCallBack(Activity activity, CaptureActivityHandler.OnDecodeListener listener) {
        if (zxingManager == null) {
            zxingManager = new ZxingManager(activity, preview);
        }
        zxingManager.init();
        zxingManager.setOnDecodeListener(listener);
    }

    public void releaseZxingCamera() {
        if (zxingManager != null) {
            zxingManager.releaseCamera();
        }
    }

    /** The "switch to manual entry" button laid over the preview (id switchScanCode), or null. */
    public android.widget.RelativeLayout getSwitchScanCode() {
        return findViewById(com.gt.magicbox.R.id.switchScanCode);
    }
}
