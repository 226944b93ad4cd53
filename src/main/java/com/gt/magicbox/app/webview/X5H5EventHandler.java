/*
 * Ties a web screen's lifecycle to the app-wide RxBus so that page requests are answered only
 * while that screen is resumed, and sends the results of the screens it opens back into the page
 * as JavaScript calls. attach adds a lifecycle observer that subscribes on resume, clears on pause
 * and releases on destroy, plus one scan-code subscription that lasts until destroy; the static
 * front field decides which live handler gets a scanned code. Bus events are moved to the UI
 * thread before handle runs. Slow work (downloads, photo compression) runs on a thread pool and
 * posts back through a main-thread Handler. Results come back only through onActivityResult, which
 * the screen must call; its request codes equal the request types that start them.
 */
package com.gt.magicbox.app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.quaviro.dfchatlib.util.TbsHelper;
import cn.quaviro.dfchatlib.util.ThreadUtil;
import cn.quaviro.dfchatlib.util.down.DownloadListener;
import cn.quaviro.dfchatlib.util.down.DownloadUtils;

import com.alibaba.fastjson.JSON;
import com.gt.magicbox.app.main.helper.MainAppUploadHelper;
import com.gt.magicbox.app.video.view.NormalProgressDialog;
import com.gt.magicbox.app.webview.x5.X5WebViewActivity;
import com.gt.magicbox.bean.H5DownloadFileBean;
import com.gt.magicbox.bean.H5ShareBean;
import com.gt.magicbox.bean.H5SwitchScanArgsBean;
import com.gt.magicbox.bean.MediaBean;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.bean.X5RxH5UpdateBean;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.SuffixUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.utils.task_queue.RxJavaBasedTaskQueue;
import com.lcw.library.imagepicker.ImagePicker;
import com.nanchen.compresshelper.CompressHelper;
import com.orhanobut.hawk.Hawk;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers what a page asks the app for through X5H5JsBridge (X5RxH5UpdateBean), for the screen
 * that shows the page (an X5WebViewActivity: AppWebActivity, or the main screen's CRM and 看板
 * tabs), while that screen is in front. Types: 1 scan a code, 4 add a member (arg: phone),
 * 5 mall scanner, 8 switchable scanner (H5SwitchScanArgsBean), 16 car plate, 18 share an image,
 * 19 share a page (H5ShareBean), 50 one photo, 64 upload photos/videos (UploadMediaBean), 66 save
 * a file, 67 save and open a file (H5DownloadFileBean); the screen's own bar (2 title, 3 back,
 * 9 menu, 17 header, 20 menu buttons) is left to its {@link PageUi}. Results go back to the page
 * as JS calls: scanQRCodeCallback, carCodeCallback, getPhotoCallback, didFinishUploadMedias. The
 * screen forwards its onActivityResult.
 */
public class X5H5EventHandler {
    /**
     * Each request code equals the page request type that opens the screen (16 plate, 50 photo, 64
     * upload), so onActivityResult can match on the same number.
     */
    static final int REQUEST_CAR_CODE = 16;
    static final int REQUEST_PHOTO = 50;
    static final int REQUEST_UPLOAD_MEDIA = 64;
    /** The car-plate screen's answer code, with the plate in extra "number". */
    static final int RESULT_CAR_CODE = 1000;

    /* Scan and plate screens belong to the camera/device area; named here by class. */
    static final String SCAN_ACTIVITY = "com.gt.magicbox.app.H5ScanActivity";
    /**
     * Used for both type 5 and type 8; only type 8 passes the page's arguments.
     */
    static final String SWITCH_SCAN_ACTIVITY = "com.gt.magicbox.app.H5SwitchScanActivity";
    static final String CAR_PLATE_ACTIVITY = "com.gt.magicbox.app.CarPlateDistinguishActivity";

    /** The screen's own part: its bar, and where a scanned code goes. */
    public interface PageUi {
        /** True when the screen took the request (its title, back, menu, header, buttons). */
        boolean onPageUiEvent(X5RxH5UpdateBean event);

        /** True when the screen took the scanned code itself. */
        boolean onScanCode(String code);
    }

    /** The web screen last in front; it takes the codes its scan screen reads while covering it. */
    private static X5H5EventHandler front;

    /**
     * The screen whose WebView receives callJs and which starts the pickers, scanners and share
     * chooser.
     */
    private final X5WebViewActivity host;
    /**
     * May be null; handle and onScanCode then skip the screen's own handling.
     */
    private final PageUi ui;
    /**
     * Holds the page-request subscription; clear() disposes it on pause but keeps the container
     * reusable for the next resume.
     */
    private final CompositeDisposable whileInFront = new CompositeDisposable();
    /**
     * Holds the scan subscription and upload tasks; dispose() in release makes it final, so
     * anything added afterwards is disposed at once.
     */
    private final CompositeDisposable untilDestroyed = new CompositeDisposable();
    /**
     * Download and compression callbacks arrive on pool threads; toasts and WebView calls are
     * posted through this to the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Only one upload batch runs at a time; a new batch destroys the previous queue.
     */
    private RxJavaBasedTaskQueue uploadQueue;

    private X5H5EventHandler(X5WebViewActivity host, PageUi ui) {
        this.host = host;
        this.ui = ui;
    }

    /**
     * Answers the pages of host from now on, while it is resumed, until it is destroyed; scanned
     * codes while it is the web screen last in front.
     */
    public static X5H5EventHandler attach(X5WebViewActivity host, PageUi ui) {
        // The handler is final so the observer and scan subscription can both refer to it and
        // compare it with front.
        final X5H5EventHandler handler = new X5H5EventHandler(host, ui);
        host.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // A resumed screen becomes front and starts taking page requests; a later screen
                // resuming takes front from it.
                if (event == Lifecycle.Event.ON_RESUME) {
                    front = handler;
                    handler.listen();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    // Paused screens stop answering page requests, so a covered web screen does
                    // not act on requests meant for the screen in front.
                    handler.whileInFront.clear();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // front is cleared only if it still points here, so a destroyed screen does
                    // not wipe out a newer screen that has already taken front.
                    if (front == handler) {
                        front = null;
                    }
                    handler.release();
                }
            }
        });
        // Kept in untilDestroyed, not whileInFront, because the scan screen covers this one and
        // pauses it; the subscription must stay alive to receive the code while paused. The front
        // check on the UI thread picks which web screen gets it.
        handler.untilDestroyed.add(RxBus.get().toObservable(RxH5ScanCodeBean.class).subscribe(new Consumer<RxH5ScanCodeBean>() {
            @Override
            public void accept(final RxH5ScanCodeBean scan) {
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (front == handler) {
                            handler.onScanCode(scan.getCode());
                        }
                    }
                });
            }
        }));
        return handler;
    }

    private void listen() {
        // Called on every resume, adding a fresh subscription each time; pause clears the previous
        // one, so only one is live at a time.
        whileInFront.add(RxBus.get().toObservable(X5RxH5UpdateBean.class).subscribe(new Consumer<X5RxH5UpdateBean>() {
            @Override
            public void accept(final X5RxH5UpdateBean event) {
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handle(event);
                    }
                });
            }
        }));
    }

    void handle(X5RxH5UpdateBean event) {
        // The screen sees each request first; a true answer (its title, back, menu, header,
        // buttons) stops it here.
        if (ui != null && ui.onPageUiEvent(event)) {
            return;
        }
        Object arg = event.getArg();
        switch (event.getType()) {
            case 1:
                host.startActivity(new Intent().setClassName(host, SCAN_ACTIVITY));
                break;
            case 4:
                openMemberPage(String.valueOf(arg));
                break;
            case 5:
                host.startActivity(new Intent().setClassName(host, SWITCH_SCAN_ACTIVITY));
                break;
            case 8:
                // The cast assumes type 8 always carries an H5SwitchScanArgsBean as arg.
                host.startActivity(new Intent().setClassName(host, SWITCH_SCAN_ACTIVITY)
                        .putExtra("H5SwitchScanArgsBean", (H5SwitchScanArgsBean) arg));
                break;
            case 16:
                // Started for a result; the plate comes back in onActivityResult under
                // REQUEST_CAR_CODE.
                host.startActivityForResult(new Intent().setClassName(host, CAR_PLATE_ACTIVITY), REQUEST_CAR_CODE);
                break;
            case 18:
            case 19:
                // Type 18 shares the image address, type 19 the page address with its description.
                share((H5ShareBean) arg, event.getType() == 19);
                break;
            case 50:
                // Single-type picker limited to one image and no camera; the chosen path returns
                // in onActivityResult under REQUEST_PHOTO.
                ImagePicker.getInstance().setTitle("").showCamera(false).showImage(true).showVideo(false)
                        .setSingleType(true).setMaxCount(1).start(host, REQUEST_PHOTO);
                break;
            case 64:
                // The helper opens the picker with REQUEST_UPLOAD_MEDIA; the chosen files return
                // through onActivityResult, which then calls upload.
                MainAppUploadHelper.getInstance().uploadMedia(host, event, REQUEST_UPLOAD_MEDIA);
                break;
            case 66:
            case 67:
                // Both types download; whether the file is opened depends only on the bean's
                // isSaveOnly, not on the type.
                download((H5DownloadFileBean) arg);
                break;
            default:
                LogUtils.d("X5H5EventHandler: page request " + event.getType() + " not for this screen");
                break;
        }
    }

    private void onScanCode(String code) {
        // Empty codes are dropped; otherwise the screen may take the code, else it goes to the
        // page's scanQRCodeCallback.
        if (TextUtils.isEmpty(code) || (ui != null && ui.onScanCode(code))) {
            return;
        }
        callJs("scanQRCodeCallback", code);
    }

    /** Calls the page's JS function with one text argument. */
    void callJs(String function, String arg) {
        if (host.getWebView() != null) {
            // JSONObject.quote turns the text into a quoted, escaped JS string literal, e.g. abc"1
            // becomes scanQRCodeCallback("abc\"1"); null is sent as an empty string. Nothing
            // happens when the screen has no WebView.
            host.getWebView().loadUrl("javascript:" + function + "(" + JSONObject.quote(arg == null ? "" : arg) + ")");
        }
    }

    private void openMemberPage(String phone) {
        // The member page's base address comes from the workbench data stored in Hawk; without it
        // the user sees a toast and nothing opens.
        WorkbenchIndexBean index = Hawk.get("WorkbenchIndexBean");
        if (index == null || index.getIndexData() == null || TextUtils.isEmpty(index.getIndexData().getMemberUrl())) {
            ToastUtil.getInstance().showToast("会员数据异常");
            return;
        }
        // Uri.encode percent-encodes the phone, e.g. "+86 138" becomes "%2B86%20138", so it cannot
        // break the query.
        String url = WebJsUtils.getInstance().getSimpleUrl(index.getIndexData().getMemberUrl()) + "&phone=" + Uri.encode(phone);
        host.startActivity(new Intent(host, AppWebActivity.class).putExtra("type", AppWebActivity.TYPE_APP)
                .putExtra("title", "会员").putExtra("url", url));
    }

    private void share(H5ShareBean bean, boolean webPage) {
        // Text is the title line, then (page share only) the description line, then the link; e.g.
        // title "A" with image share gives "A\n" followed by the image address.
        String link = webPage ? bean.getWebPageUrl() : bean.getImageUrl();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getTitle())) {
            text.append(bean.getTitle()).append('\n');
        }
        if (webPage && !TextUtils.isEmpty(bean.getDescription())) {
            text.append(bean.getDescription()).append('\n');
        }
        text.append(link == null ? "" : link);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(bean.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
        }
        host.startActivity(Intent.createChooser(send, "分享到"));
    }

    private void download(final H5DownloadFileBean bean) {
        if (TextUtils.isEmpty(bean.getUrl())) {
            ToastUtil.getInstance().showToast("文件地址异常");
            return;
        }
        // getExternalFilesDir returns null when shared storage is not available; the app's
        // internal files directory is used instead.
        File dir = host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(host.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // An existing folder is used as it is; the download stops with a toast only when the
        // folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.getInstance().showToast("无法保存文件");
            return;
        }
        final String folder = dir.getAbsolutePath();
        // initDownload and startDownload run on a pool thread with the folder fixed here; each
        // listener callback posts its UI work to main.
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                DownloadUtils.getInstance().initDownload(folder);
                DownloadUtils.getInstance().startDownload(bean.getUrl(), new DownloadListener() {
                    @Override
                    public void startDownload() {
                    }

                    @Override
                    public void downloadProgress(long progress) {
                    }

                    @Override
                    public void downloadSuccess(final File file, boolean isDown) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast("已保存到" + file.getAbsolutePath());
                                // The file is opened only when the bean asks for more than saving
                                // and the screen is still alive; the toast with the saved path
                                // shows either way.
                                if (!bean.isSaveOnly() && !host.isFinishing()) {
                                    TbsHelper.openFile(host, file.getAbsolutePath());
                                }
                            }
                        });
                    }

                    @Override
                    public void stopDownload() {
                    }

                    @Override
                    public void downloadFailed() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast("下载失败");
                            }
                        });
                    }
                });
            }
        });
    }

    /** The screen's activity results; true when they were the pages' (upload, photo, plate). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both picker results are accepted: a list under ImagePicker.EXTRA_SELECT_IMAGES, or a
        // single file under "path" turned into a one-item list.
        if (requestCode == REQUEST_UPLOAD_MEDIA) {
            if (resultCode == X5WebViewActivity.RESULT_OK && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
                if (paths == null && data.getStringExtra("path") != null) {
                    paths = new ArrayList<>(Arrays.asList(data.getStringExtra("path")));
                }
                if (paths != null && !paths.isEmpty()) {
                    upload(paths);
                }
            }
            // Each of the three request codes returns true even when cancelled, so the screen does
            // not handle these results again.
            return true;
        } else if (requestCode == REQUEST_PHOTO) {
            // data may be null on cancel; only the first picked path is sent, matching the
            // single-pick picker.
            ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
            if (resultCode == X5WebViewActivity.RESULT_OK && paths != null && !paths.isEmpty()) {
                sendPhoto(paths.get(0));
            }
            return true;
        } else if (requestCode == REQUEST_CAR_CODE) {
            // The plate screen answers with its own RESULT_CAR_CODE, not RESULT_OK; any other code
            // sends nothing.
            if (resultCode == RESULT_CAR_CODE && data != null) {
                callJs("carCodeCallback", data.getStringExtra("number"));
            }
            return true;
        }
        return false;
    }

    /**
     * Uploads the picked files one after another (images compressed, mp4 videos as they are) and
     * then tells the page: didFinishUploadMedias('[MediaBean...]').
     */
    private void upload(List<String> paths) {
        // Files are kept by suffix; the rest are dropped with a toast, e.g. 3 picks with one .gif
        // upload 2 files.
        final List<String> supported = new ArrayList<>();
        for (String path : paths) {
            String suffix = SuffixUtils.getSuffixByPath(path);
            if (suffix.equals(".mp4") || suffix.equals(".jpg") || suffix.equals(".jpeg") || suffix.equals(".png")) {
                supported.add(path);
            }
        }
        // The warning shows whenever at least one file was dropped, even if others remain to
        // upload.
        if (supported.size() < paths.size()) {
            ToastUtil.getInstance().showToast("仅支持jpg、png图片和mp4视频");
        }
        if (supported.isEmpty()) {
            return;
        }
        NormalProgressDialog.showLoading(host, "上传中…");
        final ArrayList<MediaBean> uploaded = new ArrayList<>();
        // A running batch is destroyed before the new one starts, so only the newest batch's tasks
        // remain queued.
        if (uploadQueue != null) {
            uploadQueue.destroy();
        }
        uploadQueue = new RxJavaBasedTaskQueue();
        // A one-element array lets the anonymous Runnable change the count of finished tasks.
        final int[] ended = {0};
        final Runnable oneEnded = new Runnable() {
            @Override
            public void run() {
                // Successes and failures both count, so the loader stops and the page is told once
                // every task has ended; e.g. 3 files with one failing end after the third call,
                // sending what the tasks put in uploaded.
                if (++ended[0] == supported.size()) {
                    NormalProgressDialog.stopLoading();
                    callJs("didFinishUploadMedias", JSON.toJSONString(uploaded));
                }
            }
        };
        for (String path : supported) {
            // Each task's subscription goes into untilDestroyed so that destroying the screen
            // cancels it.
            untilDestroyed.add(uploadQueue.addTask(MainAppUploadHelper.getInstance().getOssUploadTask(host, path, uploaded))
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer index) {
                            oneEnded.run();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) {
                            // A failed file is reported by its error message; the batch carries on
                            // with the others.
                            ToastUtil.getInstance().showToast(error.getMessage());
                            oneEnded.run();
                        }
                    }));
        }
    }

    /** One photo for the page, compressed, as Base64 JPEG: getPhotoCallback('data:...'). */
    private void sendPhoto(final String path) {
        // Compression and encoding run off the main thread; only the toast and the JS call are
        // posted back.
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Scales the photo to fit 1440 x 2560 at JPEG quality 80 before it is encoded for
                // the page.
                new CompressHelper.Builder(host).setMaxWidth(1440f).setMaxHeight(2560f).setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(host.getCacheDir().getAbsolutePath())
                        .build().compressToBitmap(new File(path), new CompressHelper.CompressCallBack() {
                            @Override
                            public void fail() {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.getInstance().showToast("图片读取失败");
                                    }
                                });
                            }

                            @Override
                            public void saveFileSuccess(File file) {
                            }

                            @Override
                            public void finishBitmap(Bitmap bitmap) {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                // NO_WRAP keeps the Base64 on one line, so the data URI stays a
                                // single string when passed through callJs.
                                final String base64 = "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result is dropped if the screen is finishing by the
                                        // time compression ends.
                                        if (!host.isFinishing()) {
                                            callJs("getPhotoCallback", base64);
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void release() {
        // Stops page requests, then ends the scan subscription and the upload task subscriptions
        // for good.
        whileInFront.clear();
        untilDestroyed.dispose();
        if (uploadQueue != null) {
            uploadQueue.destroy();
        }
        // Closes the upload loader in case a batch was still running when the screen was
        // destroyed.
        NormalProgressDialog.stopLoading();
    }
}
