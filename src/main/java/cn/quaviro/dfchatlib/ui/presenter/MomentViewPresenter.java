/*
 * Connects a web page in IMomentView to native features: picking a location, choosing files,
 * photos or videos and uploading them to OSS, and downloading a document to open in the TBS
 * viewer. Each public method starts one flow. Flows that upload or download show loading on the
 * view and end by dismissing it. Results go back to the page through getView().callJs with a named
 * JavaScript function and a fastjson-encoded payload. Upload callbacks check isViewAttached()
 * before touching the view, because they arrive some time after the request is sent. Multi-image
 * uploads compress each image on a new thread and queue the uploads as SeqAsyncTask items on one
 * RxJavaBasedTaskQueue. The collected list is sent once the queue reports completion.
 */
package cn.quaviro.dfchatlib.ui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.app.DfChatLibApp;
import cn.quaviro.dfchatlib.model.LocationChatData;
import cn.quaviro.dfchatlib.model.MediaJsonBean;
import cn.quaviro.dfchatlib.model.UploadMediaJsonBean;
import cn.quaviro.dfchatlib.model.msg.DfChatImage;
import cn.quaviro.dfchatlib.oss.OSSHelper;
import cn.quaviro.dfchatlib.oss.OnOssUploadListener;
import cn.quaviro.dfchatlib.ui.activity.MapLocationActivity;
import cn.quaviro.dfchatlib.ui.base.BasePresenter;
import cn.quaviro.dfchatlib.ui.view.IMomentView;
import cn.quaviro.dfchatlib.util.BitmapHelper;
import cn.quaviro.dfchatlib.util.FileUtils;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.MToast;
import cn.quaviro.dfchatlib.util.RxSchedulerHelper;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.dfchatlib.util.TbsHelper;
import cn.quaviro.dfchatlib.util.forresult.ActivityResultUtils;
import cn.quaviro.dfchatlib.util.forresult.Listener;
import cn.quaviro.dfchatlib.widget.pop.BottomMediaChoosePopup;
import cn.quaviro.dfchatlib.widget.pop.listener.OnPopupSelect;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gt.baselib.utils.task_queue.RxJavaBasedTaskQueue;
import com.gt.baselib.utils.task_queue.SeqAsyncTask;
import com.thl.filechooser.FileChooser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MomentViewPresenter extends BasePresenter<IMomentView> {
    public MomentViewPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * 获取定位
     */
    public void getLocation() {
        LogUtils.d("getLocation..");
        // The check and the request cover all three location permissions, and the map picker opens
        // only if every one is granted.
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The grant state is read from the application context, while the picker and the
            // permission request both use mActivity.
            boolean first = ContextCompat.checkSelfPermission(DfChatLibApp.getInstance().getAppContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED;
            boolean second = ContextCompat.checkSelfPermission(DfChatLibApp.getInstance().getAppContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED;
            boolean third = ContextCompat.checkSelfPermission(DfChatLibApp.getInstance().getAppContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED;
            // If any permission is missing, all three are requested with request code 321. The
            // result goes to the activity, and this method does not reopen the picker after a
            // grant.
            if (first && second && third) {
                //表示获取到权限
                ActivityResultUtils.startActivityForResult(mActivity, new Intent(mActivity, MapLocationActivity.class))
                        .activityResult(new Listener.ResultListener() {
                            @Override
                            public void onResult(Intent data) {
                                if (data == null) {
                                    return;
                                }
                                // The chosen place comes back as a Serializable LocationChatData
                                // under the key "location". If that extra is missing, the result
                                // is null and is dropped below.
                                LocationChatData location = (LocationChatData) data.getSerializableExtra("location");
                                // With no web view there is nothing to call into, so the result is
                                // discarded.
                                if (getView().getWb() == null || location == null) {
                                    return;
                                }
                                getView().callJs("locationCallback", JSON.toJSONString(location));
                            }

                            // A cancelled picker sends nothing to the page.
                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                // 提示用户开启权限
                ActivityCompat.requestPermissions(mActivity, permissions, 321);
            }
        }
    }

    /**
     * 上传文件
     *
     * @param limitFileTypes 限制文件类型  例如 pdf/doc
     */
    public void appUploadFile(String limitFileTypes) {
        // The callback runs with the chosen path and either uploads it or shows the error tip that
        // names the allowed types.
        FileChooser fileChooser = new FileChooser(mActivity, new FileChooser.FileChoosenListener() {
            @Override
            public void onFileChoosen(String path) {
                // An empty limit accepts every file type.
                if (StringUtils.isEmpty(limitFileTypes)){
                    doOnSelectFileUpload(path);
                }else {
                    // The extension taken from the path is the only thing checked. A path with no
                    // extension is rejected, because it cannot be matched.
                    String fileType = StringUtils.getFileType(path);
                    if (StringUtils.isEmpty(fileType)) {
                        MToast.getInstance().showError(mContext.getString(R.string.upload_file_error_tip, limitFileTypes));
                        return;
                    }
                    // This is a substring test on the whole limit string. For example, limit
                    // "pdf/doc" and path "a.doc" give type "doc", which is contained, so the file
                    // uploads.
                    if (limitFileTypes.contains(fileType)) {
                        doOnSelectFileUpload(path);
                    } else {
                        MToast.getInstance().showError(mContext.getString(R.string.upload_file_error_tip, limitFileTypes));
                    }
                }
            }
        });
        fileChooser.setBackIconRes(R.mipmap.back);
        fileChooser.setChooseType("type_file");
        fileChooser.open();
    }

    /**
     * Uploads one file under a name built by OSSHelper.universalFileSuffix from "." plus the
     * file's extension. The page is told either appUploadFileSuccessful or appUploadFileFail.
     */
    private void doOnSelectFileUpload(String filePath) {
        getView().showLoading("");
        String suffix = StringUtils.getFileType(filePath);
        OSSHelper.getHelper().upload(mContext, OSSHelper.universalFileSuffix("." + suffix), filePath, new OnOssUploadListener() {
            // Holds totalSize from the latest progress callback. It stays 0 if no progress is
            // reported before success.
            private long fileSize;

            @Override
            public void onSuccessful(String uploadMediaUrl) {
                LogUtils.d("doOnSelectFileUpload " + uploadMediaUrl);
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                // The page receives a JSON array even for a single file.
                List<MediaJsonBean> jsonBeans = new ArrayList<>();
                MediaJsonBean jsonBean = new MediaJsonBean();
                jsonBean.setContent(uploadMediaUrl);
                jsonBean.setName(FileUtils.getFileName(filePath));
                jsonBean.setSuffix(suffix);
                jsonBean.setFileSize(fileSize);
                jsonBeans.add(jsonBean);
                getView().callJs("appUploadFileSuccessful", JSON.toJSONString(jsonBeans));
            }

            @Override
            public void onFail() {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                getView().callJs("appUploadFileFail", "upload error");
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                this.fileSize = totalSize;
            }
        });
    }

    /**
     * 解析 招进相册参数 上传
     *
     * @param chooseImage
     */
    public void doOnParseMultiUploadMedia(String chooseImage) {
        // The argument is JSON from the page describing how media should be picked.
        if (StringUtils.isEmpty(chooseImage)) {
            MToast.getInstance().showError("调用相册调用出错");
            return;
        }
        try {
            UploadMediaJsonBean uploadMediaBean = new Gson().fromJson(chooseImage, UploadMediaJsonBean.class);
            if (uploadMediaBean != null) {
                // Type 1 opens the camera and 2 opens the album. Any other value, 0 included,
                // shows a popup that lets the user choose either.
                switch (uploadMediaBean.getType()) {
                    case 1:
                        //拍照上传
                        getView().takePhoto(uploadMediaBean);
                        break;
                    case 2:
                        //相册上传
                        getView().showAlbum(uploadMediaBean);
                        break;
                    case 0:
                    default:
                        //未设置任何内容-- 给两项选择
                        BottomMediaChoosePopup popup = new BottomMediaChoosePopup();
                        popup.show(mActivity, new OnPopupSelect() {
                            @Override
                            public void onShot() {
                                getView().takePhoto(uploadMediaBean);
                            }

                            @Override
                            public void onAlbum() {
                                getView().showAlbum(uploadMediaBean);
                            }
                        });
                        break;
                }
            }
        } catch (Exception e) {
            MToast.getInstance().showError("调用相册参数转换出错");
        }
    }

    /**
     * 执行上传图片文件
     *
     * @param path  文件地址
     * @param width 上传的时候 必传有效值
     */
    public void doOnUploadSelectImage(String path, int width, int height) {
        // width and height are copied unchanged into the result, so the caller must supply real
        // values.
        LogUtils.d("执行上传图片文件 path = " + path);
        getView().showLoading("");
        String suffix = StringUtils.getFileType(path);
        // This list only ever holds this one upload. It is still sent as an array, in the same
        // shape as the multi-image flow.
        List<MediaJsonBean> jsonBeans = new ArrayList<>();
        OSSHelper.getHelper().upload(mContext, OSSHelper.universalFileSuffix("." + suffix), path, new OnOssUploadListener() {
            private long fileSize;

            @Override
            public void onSuccessful(String uploadMediaUrl) {
                // An empty URL sends nothing to the page.
                if (StringUtils.isEmpty(uploadMediaUrl)) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                MediaJsonBean jsonBean = new MediaJsonBean();
                jsonBean.setContent(uploadMediaUrl);
                jsonBean.setName(FileUtils.getFileName(path));
                jsonBean.setSuffix(suffix);
                jsonBean.setWidth(width);
                jsonBean.setHeight(height);
                jsonBean.setFileSize(fileSize);
                // For mp4 uploads, a cover URL for the first frame is derived from the uploaded
                // URL.
                if (suffix != null && suffix.equals("mp4")) {
                    jsonBean.setCover(OSSHelper.getHelper().getVideoFirstFrameNoSuffix(uploadMediaUrl));
                }
                jsonBeans.add(jsonBean);
                getView().callJs("didFinishUploadMedias", JSON.toJSONString(jsonBeans));
            }

            @Override
            public void onFail() {
                // On failure, loading is dismissed and the page gets no callback.
                getView().dismissLoading();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                this.fileSize = totalSize;
            }
        });
    }

    /**
     * Uploads a list of picked media. Images are compressed first and then uploaded from their
     * bytes, one queued task per image. The page receives all results at once through
     * didFinishUploadMedias.
     */
    public void doOnUploadSelectImageList(ArrayList<String> images) {
        LogUtils.i("doOnUploadSelectImageList");
        getView().showLoading("");
        List<MediaJsonBean> jsonBeans = new ArrayList<>();
        RxJavaBasedTaskQueue taskQueue = new RxJavaBasedTaskQueue();

        addSubscription(Observable.create(new ObservableOnSubscribe<DfChatImage>() {
            @Override
            public void subscribe(ObservableEmitter<DfChatImage> e) {
                for (String img : images) {
                    LogUtils.i("doOnUploadSelectImageList = " + img);
                    // A non-image is handed to doOnUploadSelectImage with a fixed 200x200 size.
                    // That method reports to the page on its own, and the return leaves this loop
                    // at that point.
                    if (!FileUtils.isImage(img)) {
                        //不是图片 立即发送
                        LogUtils.d("执行上传非图片~");
                        doOnUploadSelectImage(img, 200, 200);
                        return;
                    }
                    //发送图片
                    BitmapHelper.compressImage(mContext, img, new BitmapHelper.CompressImageCallBack() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (bitmap == null) {
                                return;
                            }
                            DfChatImage image = new DfChatImage();
                            image.setContent(img);
                            // The upload uses these compressed bytes rather than the file. Width
                            // and height come from the compressed bitmap, not the original.
                            image.setUploadData(BitmapHelper.bitmapToByteAry(bitmap));
                            image.setWidth(bitmap.getWidth());
                            image.setHeight(bitmap.getHeight());
                            e.onNext(image);
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.newThreadToMain()).subscribe(new Consumer<DfChatImage>() {
            @Override
            public void accept(final DfChatImage image) throws Exception {
                // Each emitted image becomes one task. The task ends when its emitter completes on
                // success or errors on failure.
                SeqAsyncTask item = new SeqAsyncTask(mContext, new SeqAsyncTask.OnActionListener() {
                    @Override
                    public void onAction(ObservableEmitter<Void> e, int taskIndex) {
                        LogUtils.d("执行上传图片文件 path = " + image.getContent());
                        // The suffix comes from the original path, because the byte array carries
                        // no name.
                        String suffix = StringUtils.getFileType(image.getContent());
                        OSSHelper.getHelper().upload(mContext, OSSHelper.universalFileSuffix("." + suffix), image.getUploadData(), new OnOssUploadListener() {
                            private long fileSize;

                            @Override
                            public void onSuccessful(String uploadMediaUrl) {
                                if (StringUtils.isEmpty(uploadMediaUrl)) {
                                    return;
                                }
                                if (!isViewAttached()) {
                                    return;
                                }
                                MediaJsonBean jsonBean = new MediaJsonBean();
                                jsonBean.setContent(uploadMediaUrl);
                                jsonBean.setName(FileUtils.getFileName(image.getContent()));
                                jsonBean.setSuffix(suffix);
                                jsonBean.setWidth(image.getWidth());
                                jsonBean.setHeight(image.getHeight());
                                jsonBean.setFileSize(fileSize);
                                if (suffix != null && suffix.equals("mp4")) {
                                    jsonBean.setCover(OSSHelper.getHelper().getVideoFirstFrameNoSuffix(uploadMediaUrl));
                                }
                                // jsonBeans is shared by every task in this call, so entries
                                // appear in the order uploads succeed.
                                jsonBeans.add(jsonBean);
                                // Completing the emitter ends this task.
                                e.onComplete();
                            }

                            @Override
                            public void onFail() {
                                // Ends this task as failed, so the uploads after it still run.
                                e.onError(new IOException("upload failed: " + image.getContent()));
                                if (!isViewAttached()) {
                                    return;
                                }
                                MToast.getInstance().showError("错误啦～请重试一次吧");
                                getView().dismissLoading();
                            }

                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                this.fileSize = totalSize;
                            }
                        });
                    }
                });
                // Upload tasks are created on the main thread, one per image, as each compressed
                // image arrives.
                Observable<Void> task = taskQueue.addTask(item);
                addSubscription(task.subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
                // The listener is set again for every image. When the queue finishes, the page
                // gets every collected entry in one call.
                taskQueue.setOnCompleteListener(new RxJavaBasedTaskQueue.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().dismissLoading();
                        getView().callJs("didFinishUploadMedias", JSON.toJSONString(jsonBeans));
                    }
                });
            }
        }));

    }

    /**
     * 执行打开 tbs文件预览
     */
    public void openTbsDocumentViewer(String filePath, String uriPath) {
        // Downloads uriPath to filePath through OSSHelper and opens the result with TbsHelper. The
        // listener's success value is the local file path.
        getView().showLoading("");
        OSSHelper.getHelper().download(mContext, uriPath, filePath, new OnOssUploadListener() {

            @Override
            public void onSuccessful(String localPath) {
                LogUtils.i("result = " + localPath);
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                // An empty local path is treated the same as a failed download.
                if (!StringUtils.isEmpty(localPath)) {
                    TbsHelper.openFile(mContext, localPath);
                } else {
                    MToast.getInstance().showError("打开出错");
                }
            }

            @Override
            public void onFail() {
                LogUtils.i("onFail");
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                MToast.getInstance().showError("打开出错");
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                LogUtils.i("onProgress" + currentSize + "/" + totalSize);
            }
        });
    }
}
