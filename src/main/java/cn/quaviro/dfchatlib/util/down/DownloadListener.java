/*
 * Callbacks for one download: a start, then running byte totals, then success or failure.
 */
package cn.quaviro.dfchatlib.util.down;

import java.io.File;

/**
 * Progress of one download.
 */
public interface DownloadListener {
    void startDownload();

    void downloadProgress(long progress);

    void downloadSuccess(File file, boolean isDown);

    void stopDownload();

    void downloadFailed();
}
