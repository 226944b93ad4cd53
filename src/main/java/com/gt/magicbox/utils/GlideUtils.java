package com.gt.magicbox.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shared Glide request options.
 */
public class GlideUtils {
    private static final GlideUtils INSTANCE = new GlideUtils();

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps both the downloaded image and its transformed copies on disk.
     */
    public RequestOptions getAllCacheOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
