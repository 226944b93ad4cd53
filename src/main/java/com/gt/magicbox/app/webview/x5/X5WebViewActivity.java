/*
 * Base activity for pages that host an X5WebView, handling the results those pages need.
 * File-chooser results go back to the pending ValueCallback, permission results run a stored
 * callback, and a loading dialog can be shown or hidden from any thread. The dialog is created in
 * onCreate, so show and dismiss calls made before that find it null and do nothing. Showing the
 * dialog normally arms a 30-second auto-dismiss, which onDestroy cancels.
 */
package com.gt.magicbox.app.webview.x5;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaviro.dfchatlib.widget.dialog.LoadingDialogUtil;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.utils.commonutil.LogUtils;

public class X5WebViewActivity extends BaseActivity {

    /**
     * Request code for the Lollipop-and-later chooser path, which returns Uri[].
     * FILECHOOSER_RESULTCODE is the older single-Uri path.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public final static int FILECHOOSER_RESULTCODE = 2;
    public X5WebView webView;
    public ValueCallback<Uri> mUploadMessage;
    public android.webkit.ValueCallback<Uri[]> uploadMessage;
    private Dialog loadingDialog;
    /**
     * Bound to the main looper, so the auto-dismiss runnable runs on the UI thread.
     */
    private final Handler autoDismissHandler = new Handler(Looper.getMainLooper());
    private Runnable autoDismissDialogRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoadingDialog();
        }
    };

    public X5WebView getWebView() {
        return webView;
    }

    public void setWebView(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending auto-dismiss so it cannot run after the activity is destroyed.
        autoDismissHandler.removeCallbacks(autoDismissDialogRunnable);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.d(("resultCode=" + resultCode));
        // Branches on the running API before the request code. On Lollipop and later, a
        // FILECHOOSER_RESULTCODE result is ignored; below it, REQUEST_SELECT_FILE is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null on cancel, and that null is still delivered. The callback
                // is then cleared so the next chooser can register a new one.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {

            if (null == mUploadMessage) {
                return;
            }
            // Null when there is no intent or the result is not RESULT_OK, so a cancelled picker
            // reports null.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult. PermissionCall is the action to run once
     * results for it arrive.
     */
    private static final int ReqCode = 123;
    private boolean HasPermission;
    private Runnable PermissionCall;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ReqCode: {
                if (PermissionCall != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];

                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (sb.length() > 0)
                                sb.append(",");
                            sb.append(permission);
                        }
                    }
                    // True only when nothing was denied. For example, results for A and B with B
                    // denied give sb = "B", so HasPermission is false and the toast names B. The
                    // callback runs either way and can read HasPermission.
                    HasPermission = sb.length() == 0;
                    if (!HasPermission) {
                        Toast.makeText(X5WebViewActivity.this, "请给app权限" + ":" + sb, Toast.LENGTH_LONG).show();
                    }
                    PermissionCall.run();
                    // Cleared so a later result with the same code does nothing until a new action
                    // is stored.
                    PermissionCall = null;
                }
            }

        }
    }

    private void initDialog() {
        loadingDialog = LoadingDialogUtil.createBigLoadingDialog(this, getString(R.string.loading));
        // The back key can cancel the dialog, but touches outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. A dialog that is not showing is
     * left as it is.
     */
    public void dismissLoadingDialog() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void showLoadingDialog(final String msg) {
        try {
            if (!isFinishing() && loadingDialog != null)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv_message = loadingDialog.findViewById(R.id.tv_message);
                        if (tv_message != null && !TextUtils.isEmpty(msg)) {
                            tv_message.setText(msg);
                        }
                        // Rechecked on the UI thread because the activity may finish between
                        // posting and running. An already showing dialog only gets its message
                        // updated and keeps its current timer.
                        if (!isFinishing() && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                            autoDismissHandler.removeCallbacks(autoDismissDialogRunnable);
                            // Restarts the timer, so 30 * 1000 ms = 30 s after this show,
                            // dismissLoadingDialog runs.
                            autoDismissHandler.postDelayed(autoDismissDialogRunnable, 30 * 1000);
                        }
                    }
                });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void showLoadingDialog(final String msg,
                                  final boolean needAutoDismiss) {
        try {
            if (!isFinishing() && loadingDialog != null)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv_message = loadingDialog.findViewById(R.id.tv_message);
                        if (tv_message != null && !TextUtils.isEmpty(msg)) {
                            tv_message.setText(msg);
                        }
                        if (!isFinishing() && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                            autoDismissHandler.removeCallbacks(autoDismissDialogRunnable);
                            // When needAutoDismiss is false, the removeCallbacks above also
                            // cancels any earlier timer. The dialog then stays until it is
                            // dismissed or cancelled with the back key.
                            if (needAutoDismiss) {
                                autoDismissHandler.postDelayed(autoDismissDialogRunnable, 30 * 1000);
                            }
                        }
                    }
                });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
