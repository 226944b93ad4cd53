package com.gt.magicbox.app.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

/**
 * The app's bridge for pages in a GlobalWebView, registered as window.dfAndroidApp (the
 * workbench's pre-opened pages). anchor is the screen's view that the page's menus would open at.
 */
public class H5JsBridge {
    private final Activity activity;

    public H5JsBridge(Activity activity, ImageView anchor) {
        this.activity = activity;
    }

    /** The page asks to close the screen it is shown in. */
    @JavascriptInterface
    public void closeWebview() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
