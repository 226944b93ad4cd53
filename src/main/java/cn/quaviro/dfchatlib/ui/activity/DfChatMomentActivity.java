/*
 * Extends the app's web screen with a JavaScript bridge that posts each page call to the main
 * thread and hands it to the MomentViewPresenter created with the bridge. The presenter drives the
 * screen back through IMomentView: it reaches the page via getWb, toggles loading, and asks for a
 * camera shot or an album pick. The chosen file paths come back through onActivityResult and
 * return to the presenter for upload. Location resumes in the presenter only after every requested
 * location permission is granted.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import cn.quaviro.dfchatlib.model.UploadMediaJsonBean;
import cn.quaviro.dfchatlib.ui.presenter.MomentViewPresenter;
import cn.quaviro.dfchatlib.ui.view.IMomentView;

import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.x5.X5H5JsBridge;
import com.gt.magicbox.app.webview.x5.X5WebView;
import com.gt.magicbox.utils.PermissionHelper;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.utils.image.GlideLoader;
import com.lcw.library.imagepicker.ImagePicker;
import com.tencent.smtt.sdk.WebView;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The chat's web pages (moments, work orders): the app's web screen (extras "url", "title") whose
 * page bridge, window.dfAndroidApp, also takes the moments' requests to MomentViewPresenter:
 * getLocation() (answered by locationCallback), appUploadFile(limitFileTypes)
 * (appUploadFileSuccessful or appUploadFileFail), multiUploadMedia(json) (didFinishUploadMedias)
 * and openTbsDocumentViewer(fileName, url) (the document in the device's viewer).
 */
public class DfChatMomentActivity extends AppWebActivity implements IMomentView {
    /** The code MomentViewPresenter asks for the location permissions with. */
    private static final int REQUEST_LOCATION_PERMISSIONS = 321;
    /**
     * onActivityResult matches these request codes to tell a camera result from an album result.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x301;
    private static final int REQUEST_ALBUM = 0x302;

    private MomentViewPresenter presenter;
    /**
     * This is the file the camera writes into. It is kept between takePhoto and onActivityResult
     * because a capture with EXTRA_OUTPUT returns no path in its result Intent.
     */
    private File photo;

    @Override
    protected X5H5JsBridge newJsBridge(X5WebView page) {
        // The presenter is created and attached when the bridge is requested, so it exists before
        // any page call reaches the bridge; onDestroy detaches it.
        presenter = new MomentViewPresenter(this);
        presenter.attachView(this);
        return new MomentJsBridge(this, page);
    }

    @Override
    public WebView getWb() {
        return getWebView();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void takePhoto(UploadMediaJsonBean bean) {
        PermissionHelper.checkPermissionAndInit(this, Manifest.permission.CAMERA, new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onGrantDo() {
                // Each shot gets a new timestamped name in the app cache, such as photo_<ms>.jpg,
                // so successive shots land in separate files.
                photo = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                // The camera app gets a content URI from the app's FileProvider (package name plus
                // ".fileprovider") rather than a raw path, and the write-grant flag lets it write
                // to that URI.
                Uri output = FileProvider.getUriForFile(DfChatMomentActivity.this, getPackageName() + ".fileprovider", photo);
                try {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_TAKE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    // Starting the intent with no camera app installed throws; the user gets a
                    // toast instead of a crash.
                    ToastUtil.getInstance().showToast("没有可用的相机");
                }
            }

            @Override
            public void onDenied() {
                ToastUtil.getInstance().showToast("用户拒绝了访问摄像头");
            }
        });
    }

    /** The album shows pictures and videos, or only pictures (albumMode 1) or only videos (2). */
    @Override
    public void showAlbum(UploadMediaJsonBean bean) {
        ImagePicker.getInstance().setTitle("")
                .showCamera(false)
                .showImage(bean.getAlbumMode() != 2)
                .showVideo(bean.getAlbumMode() != 1)
                .setSingleType(false)
                .setMaxCount(bean.getMaxImagesCount())
                .setImageLoader(new GlideLoader())
                .start(this, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album returns here, so nothing reaches the presenter.
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<String> chosen = null;
        // length() > 0 skips a photo file that exists but stayed empty. Album picks arrive as a
        // path list in the ImagePicker extra.
        if (requestCode == REQUEST_TAKE_PHOTO && photo != null && photo.length() > 0) {
            chosen = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            chosen = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
        }
        if (chosen != null && !chosen.isEmpty()) {
            presenter.doOnUploadSelectImageList(chosen);
        }
    }

    /** Once the user has granted the location permissions, the page's location request goes on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and an empty result array, which comes from an interrupted request,
        // are ignored.
        if (requestCode != REQUEST_LOCATION_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        // Every result must be granted; a single denial returns before presenter.getLocation is
        // called.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        presenter.getLocation();
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the presenter before the base web screen tears down.
        presenter.detachView();
        super.onDestroy();
    }

    /** The page's bridge with the moments' requests; they run on the main thread. */
    public static class MomentJsBridge extends X5H5JsBridge {
        /**
         * The bridge reaches its presenter through this owning activity.
         */
        private final DfChatMomentActivity host;

        MomentJsBridge(DfChatMomentActivity host, X5WebView page) {
            super(host, host, page);
            this.host = host;
        }

        @Override
        @JavascriptInterface
        public void getLocation() {
            // The WebView calls @JavascriptInterface methods on a background thread, so each call
            // is posted to the main thread before it touches the presenter or any view.
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.presenter.getLocation();
                }
            });
        }

        @JavascriptInterface
        public void appUploadFile(final String limitFileTypes) {
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.presenter.appUploadFile(limitFileTypes);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void multiUploadMedia(final String json) {
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.presenter.doOnParseMultiUploadMedia(json);
                }
            });
        }

        @JavascriptInterface
        public void openTbsDocumentViewer(final String fileName, final String url) {
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.presenter.openTbsDocumentViewer(fileName, url);
                }
            });
        }
    }
}
