/*
 * Runs a camera preview and feeds each frame bitmap from CarPlateCameraManager to a native plate
 * recognizer, then returns the commonest of four readings to the caller. onCreate starts the
 * scan-line animation and initRecognizer, which copies the model files out of the assets and
 * builds the native handle. onResume creates the camera manager and its frame callback, and
 * onPause releases the camera again. Each frame goes through SimpleRecog, which scales it,
 * recognizes it and collects non-empty results in results/count until four are gathered, then
 * calls setResult and finish.
 */
package com.gt.magicbox.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.camera.CarPlateCameraManager;
import com.gt.magicbox.utils.MaxAppearUtils;
import com.gt.magicbox.utils.commonutil.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import pr.platerecognization.PlateRecognition;

public class CarPlateDistinguishActivity extends BaseActivity {


    @BindView(R.id.resultImageView)
    ImageView resultImageView;
    @BindView(R.id.cameraView)
    FrameLayout cameraView;
    @BindView(R.id.capture_scan_line)
    ImageView captureScanLine;
    @BindView(R.id.scanImageView)
    ImageView scanImageView;
    @BindView(R.id.centerLayout)
    FrameLayout centerLayout;
    @BindView(R.id.scanLayout)
    RelativeLayout scanLayout;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.plateFLashImageView)
    ImageView plateFLashImageView;
    @BindView(R.id.flashLightLayout)
    LinearLayout flashLightLayout;
    @BindView(R.id.closeLayout)
    LinearLayout closeLayout;

    CarPlateCameraManager carPlateCameraManager;
    private TranslateAnimation animation;
    private boolean openFlashLight = false;

    TextView result;
    ImageView imageView;
    /**
     * Native recognizer handle from PlateRecognition.InitPlateRecognizer; it is passed back into
     * every SimpleRecognization call, so initRecognizer must have run before the first frame
     * arrives.
     */
    public long handle;
    static {
        if (!OpenCVLoader.initDebug()) {
            Log.d("Opencv", "opencv can't load opencv .");
        } else {
            Log.d("Opencv", "opencv load_success");
        }
    }
    /**
     * count is the next free slot in results; it runs 0..3 and is reset to 0 once the fourth
     * reading is stored.
     */
    private int count = 0;
    private String[] results = new String[4];
    public static final int MAX_COUNT_RESULT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_plate);
        ButterKnife.bind(this);
        setToolBarTitle("车牌识别");

        // Moves the scan line from the top of its parent down to 90% of the parent height over
        // 3000 ms; a repeat count of -1 makes it loop forever, restarting from the top each time.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        captureScanLine.startAnimation(animation);

        //车牌识别sdk初始化
        initRecognizer();

    }


    /**
     * Called from every onResume, so a new manager and callback replace the ones whose camera was
     * released in onPause.
     */
    private void openCamera() {
        carPlateCameraManager = new CarPlateCameraManager(this, cameraView);
        carPlateCameraManager.setOnScanCodeCallBack(new CarPlateCameraManager.OnScanCodeCallBack() {

            //扫码回调
            @Override
            public void scanResult(String code) {

            }

            //bitmap 回调

            @Override
            public void onBitmapCallBack(Bitmap mBitmap) {
                if (mBitmap != null) {
                    Log.d("onBitmapCallBack","bitmap=" + mBitmap.getRowBytes());
                    // The factor 3 becomes a scale of 0.3 inside SimpleRecog.
                    SimpleRecog(mBitmap, 3);

                }

            }
        });
    }


    /**
     * Model files must exist as real files on external storage because the native recognizer opens
     * them by path, so the copy runs before InitPlateRecognizer.
     */
    public void initRecognizer() {
        String assetPath = "gt-plate";
        String sdcardPath = Environment.getExternalStorageDirectory() + File.separator + assetPath;
        // Copy errors are caught inside copyFilesFromAssets, so initialization goes on even if
        // some files were not written.
        copyFilesFromAssets(this, assetPath, sdcardPath);
        handle = PlateRecognition.InitPlateRecognizer(sdcardPath + File.separator + "cascade.xml",
                                                      sdcardPath + File.separator + "HorizonalFinemapping.prototxt",
                                                      sdcardPath + File.separator + "HorizonalFinemapping.caffemodel",
                                                      sdcardPath + File.separator + "Segmentation.prototxt",
                                                      sdcardPath + File.separator + "Segmentation.caffemodel",
                                                      sdcardPath + File.separator + "CharacterRecognization.prototxt",
                                                      sdcardPath + File.separator + "CharacterRecognization.caffemodel",
                                                      sdcardPath + File.separator + "SegmenationFree-Inception.prototxt",
                                                      sdcardPath + File.separator + "SegmenationFree-Inception.caffemodel");

    }

    /**
     * Recursively mirrors an asset path to a file path: a path whose asset listing is non-empty is
     * treated as a folder, and anything else is opened as a single asset file and streamed across
     * in 1024-byte chunks.
     */
    public void copyFilesFromAssets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);
            // An empty listing also comes back for a missing path, which then fails in open and is
            // only printed by the catch below.
            if (fileNames.length > 0) {
                File file = new File(newPath);
                // mkdir also returns false when the folder already exists, so this log line
                // appears on every launch after the first.
                boolean make = file.mkdir();
                if (!make) {
                    Log.d("mkdir", "can't make folder");
                }
                for (String fileName : fileNames) {
                    copyFilesFromAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {
                InputStream is = context.getAssets().open(oldPath);
                try {
                    FileOutputStream fos = new FileOutputStream(new File(newPath));
                    try {
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while ((byteCount = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the bitmap by multiples/10, runs plate recognition on it and stores each non-empty
     * result; on the fourth stored result it ends the activity with the commonest reading.
     */
    public void SimpleRecog(Bitmap bp, int multiples) {
        float size = (float) multiples;
        // Example: multiples 3 gives 0.3, so a 1280x720 frame is resized to 384x216 before
        // recognition.
        size = size / 10;
        Mat mat = new Mat(bp.getWidth(),bp.getHeight(), CvType.CV_8UC4);
        float width = bp.getWidth() * size;
        float height = bp.getHeight() * size;
        Size dsize = new Size(width, height);
        Utils.bitmapToMat(bp, mat);
        Imgproc.resize(mat, mat, dsize);
        long timeStart = System.currentTimeMillis();
        String result = PlateRecognition.SimpleRecognization(mat.getNativeObjAddr(), handle);
        // The Mat wraps native memory, so it is released right after the native call, once its
        // address is no longer used.
        mat.release();
        long timeEnd = System.currentTimeMillis();
        // Empty readings are dropped and do not use up a slot.
        if(!TextUtils.isEmpty(result)&& count < MAX_COUNT_RESULT){
            results[count]=result;
            count++;
            // Example: after readings A, B, A, A, count reaches 4, the array is handed to
            // MaxAppearUtils.getMaxAppearString, and its answer is returned under extra "number"
            // with result code 1000.
            if (count == MAX_COUNT_RESULT){
                count=0;
                Intent intent=new Intent();
                intent.putExtra("number",MaxAppearUtils.getMaxAppearString(results));
                setResult(1000,intent);
                finish();
            }
        }
    }

    @OnClick({R.id.flashLightLayout, R.id.closeLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeLayout:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.flashLightLayout:
                // Toggles the stored flash state, then updates the icon and the camera to match
                // it.
                openFlashLight = !openFlashLight;
                plateFLashImageView.setImageResource(openFlashLight ? R.drawable.df_falsh_open : R.drawable.df_flash_close);
                carPlateCameraManager.openFlashlight(openFlashLight);
                break;
        }
    }

    @Override
    protected void onPause() {
        // The camera is freed on every pause and is recreated by openCamera in onResume.
        if (carPlateCameraManager != null) {
            carPlateCameraManager.releaseCamera();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        openCamera();
        super.onResume();
    }

}
