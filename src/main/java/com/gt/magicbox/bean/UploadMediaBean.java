package com.gt.magicbox.bean;

import java.io.Serializable;

/**
 * A page's request to upload photos or videos: type 0 shoot or album, 1 shoot only, 2 album only;
 * albumMode 0 images and videos, 1 images, 2 videos; at most maxImagesCount files.
 */
public class UploadMediaBean implements Serializable {
    private int type;
    private int albumMode;
    private boolean allowPickingMultipleVideo;
    private int maxImagesCount = 9;

    public int getType() {
        return type;
    }

    public int getAlbumMode() {
        return albumMode;
    }

    public boolean isAllowPickingMultipleVideo() {
        return allowPickingMultipleVideo;
    }

    public int getMaxImagesCount() {
        return maxImagesCount;
    }
}
