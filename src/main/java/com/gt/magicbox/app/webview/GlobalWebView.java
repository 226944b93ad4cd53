package com.gt.magicbox.app.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view for its own pages (push message pages, pre-opened workbench pages): the X5
 * view with JavaScript and DOM storage on, which those pages need.
 */
public class GlobalWebView extends WebView {

    public GlobalWebView(Context context) {
        super(context);
        initSettings();
    }

    public GlobalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}
