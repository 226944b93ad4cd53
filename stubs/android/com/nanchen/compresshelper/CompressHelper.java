package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for CompressHelper (com.nanchen:compresshelper, not served): scales an image down to
 * fit the maximum size, re-encodes it in the chosen format and quality, saves it under the
 * destination folder and hands the file and the bitmap to the callback.
 */
public class CompressHelper {
    private final Context context;
    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final Bitmap.CompressFormat format;
    private final String destinationDirectoryPath;

    private CompressHelper(Builder builder) {
        context = builder.context;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        format = builder.format;
        destinationDirectoryPath = builder.destinationDirectoryPath != null ? builder.destinationDirectoryPath
                : context.getCacheDir().getAbsolutePath();
    }

    public interface CompressCallBack {
        void fail();

        void saveFileSuccess(File file);

        void finishBitmap(Bitmap bitmap);
    }

    public void compressToBitmap(File file, CompressCallBack callBack) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            callBack.fail();
            return;
        }
        float scale = Math.min(1f, Math.min(maxWidth / bounds.outWidth, maxHeight / bounds.outHeight));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= bounds.outWidth * scale
                && bounds.outHeight / (options.inSampleSize * 2) >= bounds.outHeight * scale) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            callBack.fail();
            return;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        Bitmap bitmap = decoded.getWidth() == width && decoded.getHeight() == height ? decoded
                : Bitmap.createScaledBitmap(decoded, width, height, true);
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists() && !dir.mkdirs()) {
            callBack.fail();
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_compressed" + extension);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(format, quality, stream);
        } catch (IOException e) {
            callBack.fail();
            return;
        }
        callBack.saveFileSuccess(out);
        callBack.finishBitmap(bitmap);
    }

    public static class Builder {
        private final Context context;
        private float maxWidth = 720f;
        private float maxHeight = 960f;
        private int quality = 80;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
