package com.gt.magicbox.app.inout_commodity.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gt.magicbox.databinding.CommoditySmallScanViewBinding;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

/**
 * The camera strip of the stock in/out screens: a code the camera reads, or one typed in and
 * added (添加), goes to the screen's listener.
 */
public class CommoditySmallScanView extends LinearLayout {
    private final CommoditySmallScanViewBinding binding;
    private CaptureActivityHandler.OnDecodeListener listener;

    public CommoditySmallScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = CommoditySmallScanViewBinding.inflate(LayoutInflater.from(context), this);
        binding.btnInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = binding.editBarCode.getText().toString().trim();
                if (listener != null && !code.isEmpty()) {
                    binding.editBarCode.setText("");
                    listener.onResult(code);
                }
            }
        });
    }

    /** Starts the camera (again after stopScan); codes go to the listener. */
    public void startScan(Activity activity, CaptureActivityHandler.OnDecodeListener listener) {
        this.listener = listener;
        binding.cameraScanView.setCodeCallBack(activity, listener);
    }

    public void stopScan() {
        binding.cameraScanView.releaseZxingCamera();
    }
}
