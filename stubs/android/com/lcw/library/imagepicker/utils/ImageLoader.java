package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/**
 * Stand-in for ImagePicker (com.lcw.library:imagepicker, not served): how the picker draws the
 * thumbnails, given by the app.
 */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
