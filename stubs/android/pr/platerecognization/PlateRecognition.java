package pr.platerecognization;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.yzq.zxinglibrary.android.CaptureActivityHandler;

/**
 * Stand-in for the HyperLPR plate recogniser (pr.platerecognization: a native library with its
 * Caffe models, not served). It reads no pictures: which plate is in front of the camera is said by
 * {@link #showToCamera(String)} (a test or the start command holds a plate up to it), and each frame
 * recognised while the plate is shown reads as that plate; other frames read as no plate. The
 * model files are not read.
 */
public class PlateRecognition {
    private static long recognizers;
    private static volatile String plateInView = "";

    /** Loads the models named by the paths; returns the recogniser's handle. */
    public static synchronized long InitPlateRecognizer(String cascade, String finemapPrototxt, String finemapCaffemodel,
            String segmentationPrototxt, String segmentationCaffemodel, String characterPrototxt,
            String characterCaffemodel, String segmentationFreePrototxt, String segmentationFreeCaffemodel) {
        return ++recognizers;
    }

    /** The plate read from the frame (a cv::Mat's address) by the recogniser handle; "" when none. */
    public static synchronized String SimpleRecognization(long matAddress, long handle) {
        return matAddress != 0 && handle > 0 && handle <= recognizers ? plateInView : "";
    }

    /** Shows a picture of the plate to the camera for one frame (see CaptureActivityHandler.showToCamera). */
    public static void showToCamera(String plate) {
        Bitmap picture = Bitmap.createBitmap(440, 140, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(16, 64, 160));
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        white.setTextSize(64);
        new Canvas(picture).drawText(plate, 24, 96, white);
        plateInView = plate;
        try {
            CaptureActivityHandler.showToCamera(picture);
        } finally {
            plateInView = "";
        }
    }
}
