/*
 * Resolves the start URL, title and header colour from the intent extras, then sets up the X5 web
 * view with the JS bridge and its clients, and loads the page. The page's bar requests arrive in
 * onPageUiEvent, and a scanned code arrives in onScanCode. Taps on the "more" button open a popup
 * whose items navigate inside the page, open other screens or call a page JS function. Back goes
 * through the page's history before it closes the screen.
 */
package com.gt.magicbox.app.webview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quaviro.dfchatlib.util.JumpHelper;

import com.gt.magicbox.R;
import com.gt.magicbox.app.webview.pop.AppWebViewTopPopup;
import com.gt.magicbox.app.webview.x5.X5H5JsBridge;
import com.gt.magicbox.app.webview.x5.X5WebView;
import com.gt.magicbox.app.webview.x5.X5WebViewActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.AppMoreMenuItemBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.bean.X5RxH5UpdateBean;
import com.gt.magicbox.bean.v2.H5MenuApiBean;
import com.gt.magicbox.main.SelectShopActivity;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's web page screen. Extras: "url" (else the ERP's moreUrl, else "homeUrl"), "title",
 * "type" (0 app/ERP page, 2 push message page, 4 industry/hot-app list, 6 coupon page),
 * "AppErpListBean" (the ERP: title, colour and the "more" menu), "homeUrl"/"homeRouteUrl" (its
 * home menu) and "H5MenuApiBean" (a menu that calls an app function on the page and opens its
 * callbackUrl with the result). The page reaches the app through X5H5JsBridge ("dfAndroidApp");
 * X5H5EventHandler answers the bridge's requests while the screen is in front, this screen its
 * own bar's (2 title, 3 hide back "1", 9 show the "more" menu "1", 17 show the header "1", 20 the
 * page's menu buttons).
 */
public class AppWebActivity extends X5WebViewActivity implements X5H5EventHandler.PageUi {
    /**
     * Values of the "type" extra; this screen only stores the value and returns it from getType.
     */
    public static final int TYPE_APP = 0;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_INDUSTRY = 4;
    public static final int TYPE_COUPON = 6;

    /* The scan-gun screen belongs to the device area; named here by class. */
    static final String SCAN_GUN_ACTIVITY = "com.gt.magicbox.app.scan_gun.ScanGunActivity";

    private View header;
    private View back;
    private View more;
    private TextView title;
    private ProgressBar progress;

    private int type;
    private String startUrl;
    private String homeUrl;
    private AppErpListBean appErpListBean;
    private H5MenuApiBean h5MenuApiBean;
    /**
     * Stays true after the first run, so the menu's JS runs only once even though onPageFinished
     * fires for every page the view loads.
     */
    private boolean menuApiCalled;
    /**
     * Starts empty, is replaced by page event 20 and is passed to the "more" popup.
     */
    private List<AppMoreMenuItemBean> pageMenuItems = new ArrayList<>();
    /**
     * Set in onCreate; callJs and onActivityResult both use it.
     */
    private X5H5EventHandler h5Events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_web);
        goneToolBar();
        header = findViewById(R.id.webHeader);
        back = findViewById(R.id.webBack);
        more = findViewById(R.id.webMore);
        title = findViewById(R.id.webTitle);
        progress = findViewById(R.id.webProgress);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", TYPE_APP);
        appErpListBean = (AppErpListBean) intent.getSerializableExtra("AppErpListBean");
        h5MenuApiBean = (H5MenuApiBean) intent.getSerializableExtra("H5MenuApiBean");
        homeUrl = intent.getStringExtra("homeUrl");
        startUrl = intent.getStringExtra("url");
        // With no "url" extra but an ERP moreUrl, the start URL is built from moreUrl; if it is
        // still empty, homeUrl is used.
        if (TextUtils.isEmpty(startUrl) && appErpListBean != null && !TextUtils.isEmpty(appErpListBean.getMoreUrl())) {
            startUrl = WebJsUtils.getInstance().getWorkBenchV2Url(appErpListBean.getMoreUrl());
        }
        if (TextUtils.isEmpty(startUrl)) {
            startUrl = homeUrl;
        }
        // Falls back to the start URL so the home menu item always has a URL to load when a start
        // URL exists.
        if (TextUtils.isEmpty(homeUrl)) {
            homeUrl = startUrl;
        }
        String pageTitle = intent.getStringExtra("title");
        // A non-empty ERP name overrides the "title" extra, and the ERP's theme colour is applied
        // to the header.
        if (appErpListBean != null && !TextUtils.isEmpty(appErpListBean.getName())) {
            pageTitle = appErpListBean.getName();
            setHeaderColor(appErpListBean.getThemeColor());
        }
        title.setText(pageTitle);
        // The "more" button appears only with an ERP, because showMoreMenu does nothing without
        // one.
        more.setVisibility(appErpListBean != null ? View.VISIBLE : View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        // The web view and its clients are set up before the first loadUrl, so the bridge and
        // progress handling are in place for the first page.
        initWebView();
        h5Events = X5H5EventHandler.attach(this, this);
        // With no usable URL the screen stays open but blank after the toast; the event handler is
        // already attached by this point.
        if (TextUtils.isEmpty(startUrl)) {
            ToastUtil.getInstance().showToast("页面地址异常");
            return;
        }
        webView.loadUrl(startUrl);
    }

    private void setHeaderColor(String themeColor) {
        if (TextUtils.isEmpty(themeColor)) {
            return;
        }
        try {
            // Color.parseColor throws for text it cannot parse, for example "#12"; in that case
            // the header keeps its layout colour and the value is logged.
            header.setBackgroundColor(Color.parseColor(themeColor));
        } catch (IllegalArgumentException e) {
            LogUtils.e("bad theme colour " + themeColor);
        }
    }

    private void initWebView() {
        X5WebView page = findViewById(R.id.appWebView);
        setWebView(page);
        // Pages see this object as window.dfAndroidApp.
        page.addJavascriptInterface(newJsBridge(page), "dfAndroidApp");
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every link inside this
                // screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
                // Runs after every finished page load; callMenuApi's own flag limits it to one
                // call.
                callMenuApi();
            }
        });
        page.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is visible only while progress is below 100.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when neither the extra nor the ERP name set
                // one.
                if (TextUtils.isEmpty(title.getText()) && !TextUtils.isEmpty(pageTitle)) {
                    title.setText(pageTitle);
                }
            }
        });
    }

    /** The page's window.dfAndroidApp. */
    protected X5H5JsBridge newJsBridge(X5WebView page) {
        return new X5H5JsBridge(this, this, page);
    }

    /** A menu that calls an app function (e.g. the scanner) does so once its page is shown. */
    private void callMenuApi() {
        if (h5MenuApiBean != null && !menuApiCalled && !TextUtils.isEmpty(h5MenuApiBean.getAndroidApi())) {
            menuApiCalled = true;
            // getAndroidApi is run as JS code in the page.
            webView.loadUrl("javascript:" + h5MenuApiBean.getAndroidApi());
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean onPageUiEvent(X5RxH5UpdateBean event) {
        Object arg = event.getArg();
        switch (event.getType()) {
            case 2:
                // The argument is shown as text; a null argument displays as "null".
                title.setText(String.valueOf(arg));
                return true;
            case 3:
                back.setVisibility(isOn(arg) ? View.GONE : View.VISIBLE);
                return true;
            case 9:
                // The page can hide the button, but it can show it only when an ERP is present.
                more.setVisibility(isOn(arg) && appErpListBean != null ? View.VISIBLE : View.GONE);
                return true;
            case 17:
                header.setVisibility(isOn(arg) ? View.VISIBLE : View.GONE);
                return true;
            case 20:
                @SuppressWarnings("unchecked")
                List<AppMoreMenuItemBean> items = (List<AppMoreMenuItemBean>) arg;
                pageMenuItems = items;
                if (appErpListBean != null) {
                    more.setVisibility(View.VISIBLE);
                }
                return true;
            default:
                // Other event types return false, which leaves them unhandled here.
                return false;
        }
    }

    private static boolean isOn(Object arg) {
        // Accepts the string forms "1" and "true", so the Integer 1 and Boolean.TRUE count as on;
        // null becomes "null" and counts as off.
        return "1".equals(String.valueOf(arg)) || "true".equals(String.valueOf(arg));
    }

    /** A menu that called the scanner gets the code at its callbackUrl. */
    @Override
    public boolean onScanCode(String code) {
        if (h5MenuApiBean != null && !TextUtils.isEmpty(h5MenuApiBean.getCallbackUrl())) {
            // The encoded code is appended to the callback URL; for example, a callbackUrl ending
            // in "code=" with the code "A B" loads a URL ending in "code=A%20B".
            webView.loadUrl(h5MenuApiBean.getCallbackUrl() + Uri.encode(code));
            return true;
        }
        // Returning false when there is no callback URL leaves the scanned code unhandled by this
        // screen.
        return false;
    }

    private void showMoreMenu() {
        if (appErpListBean == null) {
            return;
        }
        AppWebViewTopPopup.getInstance().show(this, appErpListBean, pageMenuItems, null, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                onMoreMenuItem((AppMoreMenuItemBean) item);
            }
        });
    }

    private void onMoreMenuItem(AppMoreMenuItemBean item) {
        String name = item.getName();
        // Items are matched by their display name against fixed names first. Any other item with a
        // funcName runs that function with no arguments; for example, "refresh" becomes
        // javascript:refresh().
        if ("首页".equals(name)) {
            webView.loadUrl(homeUrl);
        } else if ("切换店铺".equals(name)) {
            startActivity(new Intent(this, SelectShopActivity.class).putExtra("type", SelectShopActivity.TYPE_SWITCH_SHOP));
        } else if ("知识库".equals(name)) {
            // Reads the workbench index saved in Hawk; if it or its index data is absent, the
            // knowledge item does nothing.
            WorkbenchIndexBean index = Hawk.get("WorkbenchIndexBean");
            if (index != null && index.getIndexData() != null) {
                JumpHelper.toKnowledgeUrl(this, index.getIndexData().getKnowledgeUrl());
            }
        } else if ("扫码枪".equals(name)) {
            // This explicit intent throws ActivityNotFoundException if no activity with that class
            // name is in the app.
            startActivity(new Intent().setClassName(this, SCAN_GUN_ACTIVITY));
        } else if (!TextUtils.isEmpty(item.getFuncName())) {
            webView.loadUrl("javascript:" + item.getFuncName() + "()");
        }
    }

    /** Calls the page's JS function with one text argument. */
    public void callJs(String function, String json) {
        h5Events.callJs(function, json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the handler decides by request code which ones it
        // started.
        h5Events.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page's history first; the screen closes only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is destroyed before super.onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }
}
