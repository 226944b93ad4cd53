package cn.quaviro.dfchatlib.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.gt.magicbox.utils.BitmapUtil;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;

/**
 * Pictures for upload: scaled down to fit 1440x2560 and re-encoded as JPEG (as the app's web
 * uploads do), and as bytes ({@link BitmapUtil#bitmapToByteAry}).
 */
public class BitmapHelper extends BitmapUtil {

    public interface CompressImageCallBack {
        void success(Bitmap bitmap);

        void fail();
    }

    /** Compresses the picture at path on the calling thread; the callback gets the bitmap. */
    public static void compressImage(Context context, String path, final CompressImageCallBack callBack) {
        new CompressHelper.Builder(context)
                .setMaxWidth(1440f)
                .setMaxHeight(2560f)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .build()
                .compressToBitmap(new File(path), new CompressHelper.CompressCallBack() {
                    @Override
                    public void fail() {
                        callBack.fail();
                    }

                    @Override
                    public void saveFileSuccess(File file) {
                    }

                    @Override
                    public void finishBitmap(Bitmap bitmap) {
                        callBack.success(bitmap);
                    }
                });
    }
}
