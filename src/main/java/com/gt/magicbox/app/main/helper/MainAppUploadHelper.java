/*
 * Turns a picked media file into an uploaded OSS object plus a MediaBean record, and opens the
 * recorder or picker that supplies such files. getOssUploadTask wraps one path in a SeqAsyncTask
 * step. An .mp4 goes straight to ossUpload. A .jpg, .png or .jpeg is first re-encoded to JPEG on a
 * pool thread and then sent as bytes through ossUploadBytes. Any other suffix fails the step. Both
 * upload methods, on success, append a MediaBean to the caller's shared list and complete the
 * emitter, and on failure signal an error. uploadMedia handles an H5 request by showing a bottom
 * dialog whose choices lead, after permission checks, to the video recorder or to ImagePicker,
 * both started for result with the caller's requestCode.
 */
package com.gt.magicbox.app.main.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.quaviro.dfchatlib.oss.OSSHelper;
import cn.quaviro.dfchatlib.oss.OnOssUploadListener;
import cn.quaviro.dfchatlib.util.ThreadUtil;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.app.video.view.NormalProgressDialog;
import com.gt.magicbox.app.widget.DialogHelper;
import com.gt.magicbox.bean.MediaBean;
import com.gt.magicbox.bean.UploadMediaBean;
import com.gt.magicbox.bean.X5RxH5UpdateBean;
import com.gt.magicbox.utils.BitmapUtil;
import com.gt.magicbox.utils.PermissionHelper;
import com.gt.magicbox.utils.SuffixUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.image.GlideLoader;
import com.gt.magicbox.utils.task_queue.SeqAsyncTask;
import com.lcw.library.imagepicker.ImagePicker;
import com.nanchen.compresshelper.CompressHelper;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptButton;

/**
 * @desc moudle 首页上传文件类
 */
public class MainAppUploadHelper {
    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static MainAppUploadHelper uploadHelper;

    /**
     * Creates the instance on the first call and returns the same one afterwards. The second null
     * check inside the lock stops two threads that both passed the outer check from each creating
     * an instance.
     */
    public static MainAppUploadHelper getInstance() {
        if (uploadHelper == null) {
            synchronized (MainAppUploadHelper.class) {
                if (uploadHelper == null) {
                    uploadHelper = new MainAppUploadHelper();
                }
            }
        }
        return uploadHelper;
    }

    /**
     * 构造上传任务队列
     *
     * @param mContext
     * @param path
     * @param mediaBeanArrayList
     */
    public SeqAsyncTask getOssUploadTask(final Context mContext, final String path, final ArrayList<MediaBean> mediaBeanArrayList) {
        // Each branch ends the step in one of two ways: it passes the emitter to an upload
        // listener that later completes it or fails it, or it fails the step directly with an
        // error.
        return new SeqAsyncTask(mContext, false, new SeqAsyncTask.OnActionListener() {
            @Override
            public void onAction(final ObservableEmitter<Void> emitter, int taskIndex) {
                // Videos are uploaded from the file path as they are, with no recompression.
                if (SuffixUtils.getSuffixByPath(path).equals(".mp4")) {
                    ossUpload(mContext, path, mediaBeanArrayList, emitter);
                } else if (SuffixUtils.getSuffixByPath(path).equals(".jpg") ||
                        SuffixUtils.getSuffixByPath(path).equals(".png") ||
                        SuffixUtils.getSuffixByPath(path).equals(".jpeg")) {
                    // Compression runs on ThreadUtil's pool instead of the calling thread. Its
                    // callbacks then start the upload from that pool.
                    ThreadUtil.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Every accepted image format, PNG included, is limited to 1440x2560
                            // and re-encoded as JPEG at quality 80 before upload.
                            new CompressHelper.Builder(mContext)
                                    .setMaxWidth(1440f)
                                    .setMaxHeight(2560f)
                                    .setQuality(80)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.
                                            getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .build()
                                    .compressToBitmap(new File(path), new CompressHelper.CompressCallBack() {
                                        @Override
                                        public void fail() {
                                            // A compression failure fails this step with a message
                                            // asking the user to retry.
                                            if (emitter != null) {
                                                emitter.onError(new Throwable("压缩图片失败，请重试"));
                                            }
                                        }

                                        // Left empty because the upload uses the bitmap from
                                        // finishBitmap, not a saved file.
                                        @Override
                                        public void saveFileSuccess(File file) {

                                        }

                                        @Override
                                        public void finishBitmap(Bitmap bitmap) {
                                            if (bitmap != null) {
                                                // The bitmap is serialized to bytes for the upload.
                                                // The original path is still passed along, because
                                                // ossUploadBytes takes the suffix and the existence
                                                // check from it.
                                                byte[] bytes = BitmapUtil.bitmapToByteAry(bitmap);
                                                ossUploadBytes(mContext, path, mediaBeanArrayList, bytes, emitter);
                                            }
                                        }
                                    });
                        }
                    });
                } else if (emitter != null) {
                    // A suffix outside mp4/jpg/png/jpeg fails the step at once, without any
                    // upload.
                    emitter.onError(new Throwable("不支持的文件类型"));
                }
            }
        });
    }

    /**
     * Uploads the file at path under a suffix derived from its extension. On success it records
     * the returned URL and file metadata as a new MediaBean.
     */
    private void ossUpload(Context context, final String path, final ArrayList<MediaBean> mediaBeanArrayList, final ObservableEmitter<Void> emitter) {
        LogUtils.d("ossUpload path=" + path);
        //上传视频
        OSSHelper.getHelper().upload(context, OSSHelper.universalFileSuffix(SuffixUtils.getSuffixByPath(path)), path, new OnOssUploadListener() {
            // Holds the last total reported by onProgress. It stays 0 if success arrives before
            // any progress callback.
            private long fileSize;

            @Override
            public void onSuccessful(String url) {
                // Closes the shared loading dialog before the result is recorded.
                NormalProgressDialog.stopLoading();
                MediaBean mediaBean = new MediaBean();
                mediaBean.setContent(url);
                //视频获第一帧
                if (SuffixUtils.getSuffixByPath(path).equals(".mp4")) {
                    // For a video, the cover is a first-frame URL derived from the uploaded URL,
                    // so no local frame extraction is needed.
                    mediaBean.setCover(OSSHelper.getHelper().getVideoFirstFrameNoSuffix(url));
                } else if (SuffixUtils.getSuffixByPath(path).equals(".jpg") ||
                        SuffixUtils.getSuffixByPath(path).equals(".png") ||
                        SuffixUtils.getSuffixByPath(path).equals(".jpeg")) {
                    // Image dimensions come from decoding the local file. If the file is missing
                    // or cannot be decoded, width and height are simply not set.
                    if (new File(path).exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            mediaBean.setWidth(bitmap.getWidth());
                            mediaBean.setHeight(bitmap.getHeight());
                        }
                    }
                }

                // The suffix comes from the local path, not from the returned URL.
                mediaBean.setSuffix(SuffixUtils.getSuffixByPath(path));
                mediaBean.setFileSize(fileSize);

                // The list is owned by the caller and may be null. Each successful upload adds
                // exactly one entry.
                if (mediaBeanArrayList != null) {
                    mediaBeanArrayList.add(mediaBean);
                }

                // Completing the emitter is what marks this step of the task as finished.
                if (emitter != null) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail() {
                // A disposed emitter is not signalled, so a cancelled task gets no error.
                if (emitter != null && !emitter.isDisposed()) {
                    // 上传失败
                    LogUtils.d("ossUpload throw new RuntimeException上传失败");
                    emitter.onError(new Throwable("上传失败"));
                }
            }

            @Override
            public void onProgress(long current, long total) {
                // Only the total is kept; it becomes the file size stored on the MediaBean.
                fileSize = total;
            }

        });
    }

    /**
     * Same flow as ossUpload, but it sends in-memory bytes. In this class it is called only from
     * the image branch of getOssUploadTask, so its mp4 branch is not reached from here.
     */
    private void ossUploadBytes(Context context, final String path, final ArrayList<MediaBean> mediaBeanArrayList, final byte[] dataBytes, final ObservableEmitter<Void> emitter) {
        LogUtils.d("ossUpload path=" + path);
        OSSHelper.getHelper().upload(context, OSSHelper.universalFileSuffix(SuffixUtils.getSuffixByPath(path)), dataBytes, new OnOssUploadListener() {
            // Size as reported by the upload's progress total, which means the compressed byte
            // count rather than the size of the original file.
            private long fileSize;

            @Override
            public void onSuccessful(String url) {
                NormalProgressDialog.stopLoading();

                MediaBean mediaBean = new MediaBean();
                mediaBean.setContent(url);
                //视频获第一帧
                if (SuffixUtils.getSuffixByPath(path).equals(".mp4")) {
                    mediaBean.setCover(OSSHelper.getHelper().getVideoFirstFrameNoSuffix(url));
                } else if (SuffixUtils.getSuffixByPath(path).equals(".jpg") ||
                        SuffixUtils.getSuffixByPath(path).equals(".png") ||
                        SuffixUtils.getSuffixByPath(path).equals(".jpeg")) {
                    // Existence is checked on the original path, even though the dimensions below
                    // are decoded from the uploaded bytes.
                    if (new File(path).exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
                        if (bitmap != null) {
                            // These are the size of the uploaded bytes, which fit within
                            // 1440x2560, not the original image's size.
                            mediaBean.setWidth(bitmap.getWidth());
                            mediaBean.setHeight(bitmap.getHeight());
                        }
                    }
                }
                // Stores the original file's suffix even though the uploaded bytes are JPEG.
                mediaBean.setSuffix(SuffixUtils.getSuffixByPath(path));
                mediaBean.setFileSize(fileSize);

                if (mediaBeanArrayList != null) {
                    mediaBeanArrayList.add(mediaBean);
                }

                // Ends the step once the result has been appended.
                if (emitter != null) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail() {
                // Skips signalling when the task has already been disposed.
                if (emitter != null && !emitter.isDisposed()) {
                    // 上传失败
                    LogUtils.d("ossUpload throw new RuntimeException上传失败");
                    emitter.onError(new Throwable("上传失败"));
                }
            }

            @Override
            public void onProgress(long current, long total) {
                fileSize = total;
            }
        });
    }

    /**
     * 上传多媒体
     */
    public void uploadMedia(final Activity mActivity, X5RxH5UpdateBean x5JSBean, final int requestCode) {
        // Rejects a missing request or a missing argument with a toast and opens no dialog.
        if (x5JSBean == null || x5JSBean.getArg() == null) {
            BaseToast.getInstance().showToast("参数出错啦");
            return;
        }

        // The argument must be an UploadMediaBean. Any other type makes this cast throw
        // ClassCastException.
        final UploadMediaBean uploadMediaBean = (UploadMediaBean) x5JSBean.getArg();
        if (uploadMediaBean == null) {
            BaseToast.getInstance().showToast("参数出错啦");
            return;
        }

        LogUtils.d("ACTION_UPLOAD_MEDIA dialog");

        String[] dialogContent;

        // Type 1 offers only shooting and type 2 only the album. Type 0 and any unknown value fall
        // to the default, which offers both.
        switch (uploadMediaBean.getType()) {
            default:
            case 0:
                dialogContent = new String[]{"取消", "从手机相册选择", "拍摄"};
                break;
            case 1:
                dialogContent = new String[]{"取消", "拍摄"};
                break;
            case 2:
                dialogContent = new String[]{"取消", "从手机相册选择"};
                break;
        }

        // Clicks are dispatched by button text, so the case labels below must match the
        // dialogContent strings exactly.
        DialogHelper.showBottomDialog(mActivity, dialogContent, new DialogHelper.onButtonClickListener() {
            @Override
            public void onClick(PromptButton button) {
                if (button == null) {
                    BaseToast.getInstance().showToast("参数出错啦");
                    return;
                }
                switch (button.getText()) {
                    case "拍摄":
                        // The camera permission is checked first, and the microphone only after
                        // the camera is granted. The recorder opens only when both are granted,
                        // and each denial shows its own toast.
                        PermissionHelper.checkPermissionAndInit(mActivity, Manifest.permission.CAMERA, new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onGrantDo() {
                                PermissionHelper.checkPermissionAndInit(mActivity, Manifest.permission.RECORD_AUDIO, new PermissionHelper.OnPermissionGrantedListener() {
                                    @Override
                                    public void onGrantDo() {
                                        // The route is resolved to its activity class so that a
                                        // plain Intent carrying the UploadMediaBean can be started
                                        // for result, with the result returned to mActivity under
                                        // requestCode.
                                        Postcard postcard = ARouter.getInstance().build("/app/RecordVideoActivity");
                                        LogisticsCenter.completion(postcard);
                                        Class<?> targetFunctionUnityMuseumActivityClass = postcard.getDestination();
                                        Intent intent = new Intent(mActivity, targetFunctionUnityMuseumActivityClass);
                                        intent.putExtra("UploadMediaBean", uploadMediaBean);
                                        mActivity.startActivityForResult(intent, requestCode);
                                    }

                                    @Override
                                    public void onDenied() {
                                        BaseToast.getInstance().showToast("用户拒绝了访问麦克风");
                                    }
                                });
                            }

                            @Override
                            public void onDenied() {
                                BaseToast.getInstance().showToast("用户拒绝了访问摄像头");
                            }
                        });
                        break;

                    case "从手机相册选择":
                        boolean loadVideo;
                        boolean loadImg;

                        // albumMode 0 shows both images and videos, 1 only images, and 2 only
                        // videos. Any other value always shows images and shows videos only when
                        // isAllowPickingMultipleVideo is true.
                        if (uploadMediaBean.getAlbumMode() == 0) {
                            loadVideo = true;
                            loadImg = true;
                        } else if (uploadMediaBean.getAlbumMode() == 1) {
                            loadVideo = false;
                            loadImg = true;
                        } else if (uploadMediaBean.getAlbumMode() == 2) {
                            loadVideo = true;
                            loadImg = false;
                        } else {
                            loadVideo = uploadMediaBean.isAllowPickingMultipleVideo();
                            loadImg = true;
                        }

                        // The picker opens in multi-select mode with an empty title and no camera
                        // button. The selection limit comes from the request, and the picked files
                        // return to mActivity under requestCode.
                        ImagePicker.getInstance().setTitle("")
                                //设置是否显示拍照按钮
                                .showCamera(false)
                                //设置是否展示图片
                                .showImage(loadImg)
                                //设置是否展示视频
                                .showVideo(loadVideo)
                                //设置是否是多选模式
                                .setSingleType(false)
                                //设置照片最多选择张数，多选模式下才有效
                                .setMaxCount(uploadMediaBean.getMaxImagesCount())
                                //设置自定义的图片加载器
                                .setImageLoader(new GlideLoader())
                                .start(mActivity, requestCode);
                        break;
                    // Cancel only closes the dialog, starting nothing.
                    case "取消":
                        break;
                }
            }
        });
    }
}
