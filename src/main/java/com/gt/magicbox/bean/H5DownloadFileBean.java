package com.gt.magicbox.bean;

/**
 * A page's request to download a file (its URL): saved only, or saved and opened.
 */
public class H5DownloadFileBean {
    private String url;
    private boolean saveOnly;

    public H5DownloadFileBean(String url, boolean saveOnly) {
        this.url = url;
        this.saveOnly = saveOnly;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSaveOnly() {
        return saveOnly;
    }
}
