/*
 * Configures a Tencent X5 WebView for in-app pages. Both constructors apply the same settings, and
 * the attribute constructor also installs a client that keeps link navigation inside this view.
 * Scroll changes are reported to one optional listener as the new vertical offset only.
 */
package com.gt.magicbox.app.webview.x5;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

public class X5WebView extends WebView {

    TextView title;
    private IScrollListener mScrollListener;

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
        this.setBackgroundColor(85621);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // client is a field initializer, which runs after super() returns, so it is already set
        // here. The one-argument constructor installs no client at all.
        this.setWebViewClient(client);
        initWebViewSettings();
    }


    /**
     * Some later calls repeat earlier ones (JavaScript, DOM storage, app cache, geolocation); the
     * last call for each setting decides its value.
     */
    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
        webSetting.setSupportZoom(false);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);

        // Fall back to internal storage when external storage is unavailable
        File cachePath = getContext().getExternalCacheDir();
        File filePath = getContext().getExternalFilesDir(null);
        if (cachePath == null)
            cachePath = getContext().getCacheDir();
        if (filePath == null)
            filePath = getContext().getFilesDir();

        webSetting.setAppCacheEnabled(true);
        // App cache goes to the cache directory, while database and geolocation data go to the
        // files directory. Each uses external storage when available.
        webSetting.setAppCachePath(cachePath.getAbsolutePath());

        webSetting.setDatabaseEnabled(true);
        webSetting.setDatabasePath(filePath.getAbsolutePath());

        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(filePath.getAbsolutePath());

        // Gated to API 17 and above; on those versions media may start playing without a user
        // gesture.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            view.loadUrl(url);
            // Returning true after loadUrl marks the URL as handled here, so no outside app is
            // asked to open it.
            return true;
        }
    };

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    public interface IScrollListener {
        void onScrollChanged(int scrollY);
    }

    /**
     * Passes on only the new vertical offset t; the horizontal and old offsets are dropped.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mScrollListener) {
            mScrollListener.onScrollChanged(t);
        }
    }

    /**
     * Holds a single listener; a new call replaces it, and null stops the callbacks.
     */
    public void setOnScrollListener(IScrollListener listener) {
        mScrollListener = listener;
    }

}
