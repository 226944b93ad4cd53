package cn.quaviro.dfchatlib.ui.view;

import cn.quaviro.dfchatlib.model.UploadMediaJsonBean;

import com.tencent.smtt.sdk.WebView;

/**
 * The moments web-page screen as its presenter sees it: the page, JS calls into it, the loading
 * dialog, and the camera and the album for a page's media upload.
 */
public interface IMomentView {
    WebView getWb();

    void callJs(String function, String json);

    void showLoading(String msg);

    void dismissLoading();

    void takePhoto(UploadMediaJsonBean bean);

    void showAlbum(UploadMediaJsonBean bean);
}
