/*
 * Lets the image picker load pictures through Glide, each request tied to the lifecycle of the
 * view's context.
 */
package com.gt.magicbox.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * The image picker's thumbnails and previews, drawn with Glide.
 */
public class GlideLoader implements ImageLoader {
    /**
     * One options object is shared by every thumbnail load. Centre-crop fills the cell and cuts
     * off what overflows, while previews load without it and keep the whole picture.
     */
    private final RequestOptions thumbnail = new RequestOptions().centerCrop();

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).apply(thumbnail).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
