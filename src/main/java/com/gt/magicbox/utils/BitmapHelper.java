package com.gt.magicbox.utils;

import android.graphics.Bitmap;

import com.gt.magicbox.utils.commonutil.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving bitmaps to files.
 */
public class BitmapHelper {

    /** Writes the bitmap as a JPEG (quality 100) to path, creating its folder; false on failure. */
    public static boolean saveBmp(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtils.e("saveBmp: cannot create " + dir);
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }
}
