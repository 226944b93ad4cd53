/*
 * Hosts an X5 WebView inside a fragment, reusing a view cached in MyApplication under the page URL
 * or creating and loading a new one. onViewCreated reads the "url" and "type" arguments and calls
 * initView. initView attaches the view, exposes X5H5JsBridge as "dfAndroidApp", creates a
 * RecordAppJsBridge, and installs clients that track redirects, show or hide the CRM tab bar over
 * RxBus, open coupon pop-ups in AppWebActivity, hand file choosers to the host X5WebViewActivity
 * and turn page audio requests into RECORD_AUDIO requests. Runtime permissions flow through
 * permissionReq, which parks a PermissionCall that onRequestPermissionsResult runs later.
 * onDestroyView destroys the view only when it is not the cached instance.
 */
package com.gt.magicbox.app.webview.x5;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gt.magicbox.R;
import com.gt.magicbox.app.services.manager.MainLocationServiceManager;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.RecordAppJsBridge;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.base.MyApplication;
import com.gt.magicbox.bean.RxBusShowTabBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link X5WebViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class X5WebViewFragment extends BaseFragment {
    /**
     * ButterKnife handle created in onCreateView and released at the end of onDestroyView, after
     * which parent is null.
     */
    Unbinder unbinder;
    @BindView(R.id.parent)
    RelativeLayout parent;

    /**
     * May be a shared instance from the MyApplication cache that outlives this fragment, so
     * teardown checks the cache before destroying it.
     */
    private X5WebView mWebView;

    /**
     * Cast from getActivity() in onViewCreated, so the host must be an X5WebViewActivity; it holds
     * the file-upload callbacks and, for CRM, the registered WebView.
     */
    private X5WebViewActivity mainAppActivity;
    /**
     * Shared by the WebViewClient and the pop-up client: false from a page start or intercepted
     * navigation until a non-redirect page finish, and the pop-up client only launches coupon
     * pages while it is true.
     */
    boolean loadingFinished = true;
    /**
     * Set when a navigation is intercepted while a load is still running, so the next
     * onPageFinished belongs to an intermediate page and does not mark loading as finished.
     */
    boolean redirect = false;
    /**
     * Set to the argument URL, so two fragments opened with the same URL share one cached WebView.
     */
    private String cacheKeyName = "";
    private int type = 0;  //0=订单中心|   1=CRM|   2=全网优惠券
    private String url = "";
    private ClipboardManager clip;

    /**
     * Matched in onRequestPermissionsResult to pick out results for requests made by
     * permissionReq.
     */
    private static final int ReqCode = 123;
    /**
     * Written by onRequestPermissionsResult just before PermissionCall runs, and read inside that
     * callback.
     */
    private boolean HasPermission;
    /**
     * Holds only one pending request: a second request made before the first result arrives
     * replaces the earlier callback.
     */
    private Runnable PermissionCall;
    /**
     * On API 23+ every listed permission is checked; if all are granted onGranted runs at once,
     * otherwise the outcome is deferred to onRequestPermissionsResult. Below API 23 permissions
     * are granted at install, so onGranted runs immediately.
     */
    private RecordAppJsBridge.UsesPermission permissionReq = new RecordAppJsBridge.UsesPermission() {
        @Override
        public void Request(String[] perm, Runnable onGranted, Runnable onDenied) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean hasAllPermission = true;
                for (String Per : perm) {
                    if (getContext().checkSelfPermission(Per) !=
                            PackageManager.PERMISSION_GRANTED) {
                        hasAllPermission = false;
                    }
                }
                if (hasAllPermission) {
                    onGranted.run();
                    return;
                }

                PermissionCall = new Runnable() {
                    @Override
                    public void run() {
                        if (HasPermission) {
                            onGranted.run();
                        } else
                            onDenied.run();
                    }
                };
                requestPermissions(perm, ReqCode);
            } else
                onGranted.run();
        }
    };

    /**
     * Values of type: only TYPE_ORDER_CENTER views are cached, TYPE_ORDER_CRM views are registered
     * with the activity, and TYPE_COUPON pop-up links open in AppWebActivity.
     */
    public static final int TYPE_ORDER_CENTER = 0; //订单中心
    public static final int TYPE_ORDER_CRM = 1; //CRM传参地址
    public static final int TYPE_COUPON = 2; //全网优惠券

    private RecordAppJsBridge recordBridge;
    /**
     * Sends bridge and page console output to android.util.Log under the tag the caller passes.
     */
    private RecordAppJsBridge.ILog logger = new RecordAppJsBridge.ILog() {

        @Override
        public void i(String Tag, String msg) {
            Log.i(Tag, msg);
        }

        @Override
        public void e(String Tag, String msg) {
            Log.e(Tag, msg);
        }
    };

    public X5WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment X5WebViewFragment.
     */
    public static X5WebViewFragment newInstance() {
        X5WebViewFragment fragment = new X5WebViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The tag is checked in onPageFinished, where "crm" starts the location service. The bundle is
     * empty, so onViewCreated reads a null url unless the caller puts "url" and "type" into it
     * first.
     */
    public static X5WebViewFragment newInstance(String fragmentTagName) {
        X5WebViewFragment fragment = new X5WebViewFragment();
        Bundle args = new Bundle();
        fragment.setFragmentTagName(fragmentTagName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_x5_webview, null);
        // Fills parent through X5WebViewFragment_ViewBinding, which throws if the layout has no
        // R.id.parent.
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainAppActivity = (X5WebViewActivity) getActivity();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            url = bundle.getString("url");
            cacheKeyName = url;
            // Defaults to 0 (order center) and overwrites any earlier setType call, because the
            // factory methods always set a non-null arguments bundle.
            type = bundle.getInt("type", 0);
        }
        initView();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (mWebView != null) {
            try {
                ViewGroup llParent = (ViewGroup) mWebView.getParent();
                if (llParent != null) {
                    llParent.removeView(mWebView);
                }
                parent.addView(mWebView);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mWebView.setLayoutParams(params);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override

    public void onRequestPermissionsResult(int rc, String permissions[], int[] res) {
        super.onRequestPermissionsResult(rc, permissions, res);
        if (rc == ReqCode) {
            if (PermissionCall != null) {
                boolean hasAllPermission = res.length > 0;
                StringBuilder reqPer = new StringBuilder();
                // Indexes res by the permissions array, relying on the system returning arrays of
                // equal length.
                for (int i = 0; i < permissions.length; i++) {
                    String Per = permissions[i];
                    if (res[i] != PackageManager.PERMISSION_GRANTED) {
                        hasAllPermission = false;
                        if (reqPer.length() > 0) reqPer.append(",");
                        reqPer.append(Per);
                    }
                }
                HasPermission = hasAllPermission;

                if (!HasPermission) {
                    Toast.makeText(getContext(), "请给app权限:" + reqPer, Toast.LENGTH_LONG).show();
                }

                PermissionCall.run();
                // Cleared after running so that a later result with the same code finds no
                // callback and does nothing.
                PermissionCall = null;
            }
        }
    }

    private void initView() {
        // Cache hit: the view already holds its page, so it is not reloaded here. If it is still
        // attached elsewhere, addView throws, the exception is logged, and onFragmentFirstVisible
        // reattaches it later.
        if (MyApplication.getCacheX5WebView(cacheKeyName) != null) {
            mWebView = MyApplication.getCacheX5WebView(cacheKeyName);
            try {
                parent.addView(mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mWebView = new X5WebView(getActivity());
            parent.addView(mWebView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(params);
            mWebView.loadUrl(url);
            LogUtils.d("url=" + url);
            LogUtils.d("mWebView getJavaScriptEnabled=" + mWebView.getSettings().getJavaScriptEnabled());
            // Only order-center views go into the cache; views of other types are destroyed in
            // onDestroyView and rebuilt on the next creation.
            if (type == TYPE_ORDER_CENTER)
                MyApplication.setX5CacheWebView(cacheKeyName, mWebView);
        }

        if (type == TYPE_ORDER_CRM) {
            mainAppActivity.setWebView(mWebView);
        }

        // Receives permissionReq for its permission needs and logger for output, and is stopped in
        // onDestroyView.
        recordBridge = new RecordAppJsBridge(getContext(), mWebView, permissionReq, logger);
        mWebView.addJavascriptInterface(new X5H5JsBridge(getContext(), mainAppActivity, getmWebView()), "dfAndroidApp");

        // Set on cached views as well, which replaces the clients installed by the fragment that
        // created them.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Trace: a load starts, so loadingFinished is false; an intercepted navigation
                // arrives before it finishes, so redirect is true. The intermediate finish leaves
                // loadingFinished false and clears redirect. The final finish then sets
                // loadingFinished true.
                if (!redirect) {
                    loadingFinished = true;
                }
                if (!loadingFinished || redirect) {
                    redirect = false;
                }
                super.onPageFinished(view, url);
                LogUtils.d("X5WebViewFragment onPageFinished fragmentTagName = " + fragmentTagName);
                if (!TextUtils.isEmpty(fragmentTagName)) {
                    // Runs on every finished page of a "crm" tagged fragment; onDestroyView
                    // unbinds the service.
                    if ("crm".equals(fragmentTagName)) { //CRM启动定位
                        MainLocationServiceManager.getInstance().registerService();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Logs the view's current URL rather than the requested one and returns false so
                // the view loads the request itself, leaving loadingFinished and redirect
                // untouched.
                LogUtils.d("shouldOverrideUrlLoading  url=" + view.getUrl());
                return false;


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
             /*
              * 每次shouldOverride url 是否有重定向
              */
                LogUtils.d("shouldOverrideUrlLoading  url=" + url);
              /*
               * 对重定向进行标记为true
               */
                if (!loadingFinished) {
                    // A new navigation arriving while the previous load is unfinished is treated
                    // as a redirect.
                    redirect = true;
                }

                loadingFinished = false;
                view.loadUrl(url);
                // The view loads the URL itself and returns true, so the navigation stays in this
                // WebView.
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                LogUtils.d("url=" + url);
                // The tab logic runs only when the stored "homeIndex" value is "CRM" and this
                // fragment is visible.
                String mCurrentTab = (String) Hawk.get("homeIndex", "");
                if (mCurrentTab.equals("CRM")) { //CRM tab
                    if (isFragmentVisible() && !TextUtils.isEmpty(url)) {
                        if (url.contains("#")) {
                            int index = url.lastIndexOf("#");
                            String judge = url.substring(index, url.length());
                            if (!TextUtils.isEmpty(judge)) {
                                LogUtils.d("judge=" + judge);
                                if (judge.equals("#/") || judge.contains("#/home")
                                        || url.contains("#/task") || judge.equals("#/approval")) {
                                    RxBus.get().post(new RxBusShowTabBean(true));
                                } else {
                                    RxBus.get().post(new RxBusShowTabBean(false));
                                }
                            }
                        } else {
                            RxBus.get().post(new RxBusShowTabBean(true));

                        }
                    }
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }


        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
            }


            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(webView.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtils.d("shouldOverrideUrlLoading=" + url);
                        if (getActivity() != null && type == TYPE_COUPON && loadingFinished) {
                            Intent intent = new Intent(getActivity(), AppWebActivity.class);
                            intent.putExtra("type", 6);
                            intent.putExtra("title", "优惠券");
                            intent.putExtra("url", WebJsUtils.getInstance().urlLoginToken(url));
                            getActivity().startActivity(intent);

                        }

                        return true;
                    }
                });
                // The new view goes back to the engine through the message's transport, and
                // sendToTarget lets the engine continue creating the window.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                LogUtils.d("newWebView=" + transport.getWebView().getUrl());
                resultMsg.sendToTarget();
                return true;
            }


            // Unlike the other two openFileChooser variants, this one starts the chooser through
            // the fragment rather than mainAppActivity; all three use request code 2 and store the
            // callback in mUploadMessage.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mainAppActivity.mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 2);

            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A still-pending callback is answered with null first so that the earlier page
                // request does not stay open.
                if (mainAppActivity.uploadMessage != null) {
                    mainAppActivity.uploadMessage.onReceiveValue(null);
                    mainAppActivity.uploadMessage = null;
                }

                mainAppActivity.uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Uses request code 100, unlike the code 2 of the openFileChooser variants. If
                    // no app can handle the intent, the callback is cleared and false tells the
                    // page that no chooser opened.
                    mainAppActivity.startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    mainAppActivity.uploadMessage = null;
                    Toast.makeText(getContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mainAppActivity.mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                mainAppActivity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 2);

            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mainAppActivity.mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                mainAppActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 2);

            }

            public void onPermissionRequest(final PermissionRequest request) {

                // Below API 21 the method returns without granting or denying the request.
                if (Build.VERSION.SDK_INT < 21)
                    return;
                final String[] rr = request.getResources();
                // Only audio capture is mapped to an Android permission
                String droid = "";
                for (String r : rr) {
                    // Only audio capture maps to an Android permission; a request for any other
                    // resource alone is denied.
                    if ("android.webkit.resource.AUDIO_CAPTURE".equals(r))
                        droid = Manifest.permission.RECORD_AUDIO;
                }
                if (droid.length() == 0) {
                    request.deny();
                    return;
                }
                permissionReq.Request(new String[]{droid}, new Runnable() {
                    @Override
                    public void run() {
                        // Grants every requested resource, so a request for both audio and video
                        // capture gets both once RECORD_AUDIO is granted.
                        request.grant(rr);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        request.deny();
                    }
                });
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                switch (consoleMessage.messageLevel()) {

                    case ERROR:
                        // Errors are logged with their source and line; every other level logs
                        // only the message text.
                        logger.e("Console", consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + "\n" + consoleMessage.message());
                        break;

                    case LOG:
                    case TIP:
                    case DEBUG:
                    case WARNING:
                    default:
                        logger.i("Console", consoleMessage.message());
                        break;
                }

                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recordBridge != null) {
            recordBridge.stop();
        }
        if (mWebView != null && MyApplication.getCacheX5WebView(cacheKeyName) != mWebView) {
            parent.removeView(mWebView);
            mWebView.destroy();
        }
        unbinder.unbind();

        if (getContext() != null) {
            MainLocationServiceManager.getInstance().unBindService(getContext());
        }

    }

    /**
     * Called during initView, after mWebView is assigned, to hand the view to X5H5JsBridge.
     */
    public X5WebView getmWebView() {
        return mWebView;
    }


    //重新加载webview
    public void reloadUrl(String newUrl) {
        if (type == TYPE_ORDER_CRM) {
            mainAppActivity.setWebView(mWebView);
        }
        if (mWebView != null) {
            mWebView.loadUrl(newUrl);
        }
    }


    public void setCopyURL() {
        if (getActivity() != null) {
            clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the URL from the arguments, not the page the view is currently showing.
            clip.setText(url);

        } else {
            LogUtils.e("setCopyURL getActivity is null");
        }
    }


}
