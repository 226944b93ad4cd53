package cn.quaviro.dfchatlib.util;

import android.graphics.BitmapFactory;

/**
 * File names and kinds.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The last part of the path. */
    public static String getFileName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Whether the file decodes as a picture. */
    public static boolean isImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outWidth > 0 && bounds.outHeight > 0;
    }
}
