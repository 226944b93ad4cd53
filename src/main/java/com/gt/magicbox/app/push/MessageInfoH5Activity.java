/*
 * Opens the URL from the "url" extra in a Tencent SDK WebView with a progress bar. The
 * WebViewClient loads every navigation in the same view by returning true after calling loadUrl
 * itself. The loadingFinished and redirect flags keep the bar visible across a chain of redirects
 * and hide it only when a page finishes with no redirect pending.
 */
package com.gt.magicbox.app.push;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.webview.GlobalWebView;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 跳转到H5界面
 */
public class MessageInfoH5Activity extends BaseActivity {
	@BindView(R.id.webView)
	GlobalWebView webView;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	private String url = "";
	/**
	 * Starts true, so the first navigation is not mistaken for a redirect.
	 */
	private boolean loadingFinished = true;
	private boolean redirect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_web_view);
		url = getIntent().getStringExtra("url");
		LogUtils.d("MessageInfoH5Activity url =" + url);
		initWebView();
	}

	private void initWebView() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView paramWebView, int paramInt) {
				// paramInt is the load progress in percent and drives the bar directly.
				progressBar.setProgress(paramInt);
				super.onProgressChanged(paramWebView, paramInt);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A navigation that arrives while a page is still loading is recorded as a
				// redirect.
				if (!loadingFinished) {
					redirect = true;
				}
				loadingFinished = false;
				webView.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingFinished = false;
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Trace: page A starts and loadingFinished becomes false. A redirect to B arrives
				// before A finishes, which sets redirect to true. When A finishes, the bar stays
				// visible and redirect is cleared. When B finishes, loadingFinished becomes true
				// and the bar is hidden.
				if (!redirect) {
					loadingFinished = true;
				}
				if (loadingFinished && !redirect) {
					//HIDE LOADING IT HAS FINISHED
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					redirect = false;
				}
			}
		});

		// Enables JavaScript, DOM storage, geolocation and app cache. The cache, database and
		// geolocation paths are directories from getDir with mode 0, which is
		// Context.MODE_PRIVATE.
		final WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setAppCachePath(getDir("appcache", 0).getPath());
		settings.setDatabasePath(getDir("databases", 0).getPath());
		settings.setGeolocationDatabasePath(getDir("geolocation", 0)
				.getPath());
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		long currentMillis = System.currentTimeMillis();

		webView.loadUrl(url);

		// createInstance must run before getInstance, or getInstance has no manager to return.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		webView.getSettings().setBlockNetworkImage(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		}

	}
}
