/*
 * Downloads a URL over HttpURLConnection into the folder set by initDownload and reports start,
 * progress, success or failure to a DownloadListener. The file name is the URL's last path part
 * without its query. The folder is the shared instance's only state.
 */
package cn.quaviro.dfchatlib.util.down;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files into one folder, named after the last part of their address.
 */
public final class DownloadUtils {
    private static final DownloadUtils INSTANCE = new DownloadUtils();
    private String dir;

    private DownloadUtils() {
    }

    public static DownloadUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void initDownload(String dir) {
        this.dir = dir;
    }

    /** Downloads url on the calling thread (call it off the main thread), reporting to listener. */
    public void startDownload(String url, DownloadListener listener) {
        String folder;
        // The folder is copied under the lock, so a concurrent initDownload cannot change it
        // partway through this download.
        synchronized (this) {
            folder = dir;
        }
        listener.startDownload();
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // If initDownload was never called, the folder is null and the file is resolved against
        // the process's working directory.
        File target = new File(folder, name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // Any status outside 200 to 299 counts as failure, including 3xx (304/100 is 3) and
            // 404 (4).
            if (connection.getResponseCode() / 100 != 2) {
                InputStream error = connection.getErrorStream();
                if (error != null) {
                    error.close();
                }
                connection.disconnect();
                listener.downloadFailed();
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                // Progress is the cumulative byte count; no total length is reported.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    total += n;
                    listener.downloadProgress(total);
                }
            }
            listener.downloadSuccess(target, true);
        } catch (IOException e) {
            // Removes the partly written file, so a failed download leaves nothing under the
            // target name.
            target.delete();
            listener.downloadFailed();
        }
    }
}
