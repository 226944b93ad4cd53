package cn.quaviro.dfchatlib.model;

import com.gt.magicbox.bean.MediaBean;

/**
 * An uploaded file as a page gets it: the app's upload report (address, a video's cover, size in
 * bytes, picture size, extension) with the file's name.
 */
public class MediaJsonBean extends MediaBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
