/*
 * Shows a camera preview with an animated scan line and passes each decoded code to the hosting
 * ScanCanteenActivity for write-off. The camera is set up in onResume through initScanCamera and
 * released in onPause, so one ZxingManager is built per fragment and re-initialised each time the
 * fragment comes back to the foreground. A decode is dropped while
 * MoreFastEvent.isDoubleClick(1500) reports a repeat, which keeps a code held in front of the lens
 * from being written off several times. Two buttons open the manual entry screen and toggle the
 * flashlight.
 */
package com.gt.magicbox.scan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.quaviro.dfchatlib.util.MoreFastEvent;

import com.gt.magicbox.R;
import com.gt.magicbox.camera.ZxingManager;
import com.gt.magicbox.scan.ScanCanteenActivity;
import com.gt.magicbox.scan.ScanCanteenInputActivity;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

/**
 * 扫码入餐
 *
 */
public class ScanCanteenFragment extends Fragment {

    @BindView(R.id.scanLayout)
    RelativeLayout scanLayout;
    @BindView(R.id.preview)
    SurfaceView preview;
    @BindView(R.id.capture_scan_line)
    ImageView captureScanLine;
    Unbinder unbinder;

    private ZxingManager zxingManager;
    private boolean isOpenLight = false;
    /**
     * Set by a cast in onCreateView, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private ScanCanteenActivity mActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_scan_canteen, null);
        unbinder = ButterKnife.bind(this, view);

        mActivity = (ScanCanteenActivity) getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initScanCamera();
    }

    @Override
    public void onPause() {
        if (null != zxingManager) {
            zxingManager.releaseCamera();
        }
        super.onPause();
    }

    private void initScanCamera() {
        //开启扫描线的动画
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        captureScanLine.startAnimation(animation);
        //初始化camera
        if (getActivity() != null && zxingManager == null) {
            // Created only once; later resumes reuse it and call init again after onPause released
            // the camera.
            zxingManager = new ZxingManager(getActivity(), preview);
        }
        zxingManager.init();
        // The listener is set again on every resume, replacing the one from the previous resume.
        zxingManager.setOnDecodeListener(new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(String result) {
                LogUtils.d("onResult =" + result);

                if (mActivity != null){
                    if(MoreFastEvent.isDoubleClick(1500)){
                        return;
                    }
                    // Hands the raw decoded text to the activity, which does the write-off.
                    mActivity.doOnWriteOff(result);
                }

            }
        });

    }

    private void openFlashlight(){
        // The state is flipped before the call, so the first press sends true and the second sends
        // false.
        isOpenLight = !isOpenLight;
        zxingManager.openFlashlight(isOpenLight);
    }


    @OnClick({R.id.scan_canteen_input, R.id.scan_canteen_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan_canteen_input:
                // Opening manual entry pauses this fragment, which releases the camera until it
                // resumes.
                startActivity(new Intent(getActivity(),ScanCanteenInputActivity.class));
                break;
            case R.id.scan_canteen_light:
                openFlashlight();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so nothing may touch them once the view is
        // destroyed.
        unbinder.unbind();
    }
}
