package com.gt.magicbox.utils.commonutil;

import android.content.Context;

import java.io.File;

/**
 * Deletes what web pages left on disk: the WebView databases and cache folders of the app.
 */
public class WebViewCacheUtils {
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFile(new File(context.getCacheDir(), "webviewCache"));
        deleteFile(context.getDir("webview", Context.MODE_PRIVATE));
    }

    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
