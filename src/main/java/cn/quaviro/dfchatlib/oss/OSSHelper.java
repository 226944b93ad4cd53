/*
 * Uploads byte arrays or local files to Alibaba Cloud OSS, and downloads files into a folder on
 * external storage, reporting results to listeners on the main thread. Before each upload,
 * checkInit reuses the STS credentials, folder and endpoint cached in SpOss if all are present and
 * unexpired. Otherwise it fetches new ones from the server and saves them. init then builds an
 * OSSClient on a pool thread, and only after that is the put request sent. The singleton shares
 * the client and the most recent upload task, which cancelUpload and waitUntilFinished act on.
 * Static helpers build random object names and OSS processing URLs.
 */
package cn.quaviro.dfchatlib.oss;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.sp.SpOss;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.RandomStringUtil;
import cn.quaviro.dfchatlib.util.SecretKey;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.dfchatlib.util.ThreadUtil;
import cn.quaviro.dfchatlib.util.TimeUtils;
import cn.quaviro.dfchatlib.util.down.DownloadListener;
import cn.quaviro.dfchatlib.util.down.DownloadUtils;
import cn.quaviro.netlibrary.http.bean.obtain.OssStsConfigObtain;
import cn.quaviro.netlibrary.http.retrofit.DfChatHttpCall;
import cn.quaviro.netlibrary.http.rxjava.observable.ResultTransformer;
import cn.quaviro.netlibrary.http.rxjava.observer.BaseObserver;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.TreeMap;

public class OSSHelper {

    /**
     * The single shared instance. getHelper creates it on first use.
     */
    private static OSSHelper helper;

    /**
     * Every listener callback is posted here as a Runnable, so it runs on the main thread. The
     * Callback only sees sent Messages, and returning false passes them on to the Handler's
     * default no-op handling.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public static OSSHelper getHelper() {

        // The check is repeated inside the lock so that, of two threads racing past the first
        // check, only one constructs the instance.
        if (helper == null) {
            synchronized (OSSHelper.class) {
                if (helper == null) {
                    helper = new OSSHelper();
                }
            }
        }
        return helper;
    }

    private OSSHelper() {
    }

    /**
     * Null until the first init finishes. Each init replaces it, and uploadCallBack uses it only
     * after init has assigned it.
     */
    private OSS oss;

    //视频首帧截图地址
    public String getVideoFirstFrame(String url){
        // The appended query asks OSS to return a JPEG snapshot of the video rather than the video
        // itself. For example, "v.mp4" becomes "v.mp4" followed by this query.
        String afterFix = "?x-oss-process=video/snapshot,t_500,f_jpg,w_0,h_0,m_fast,ar_auto";
        return StringUtils.getJoinString(url, afterFix);
    }

    public String getVideoFirstFrameNoSuffix(String url){
                String afterFix = "";
        return StringUtils.getJoinString(url, afterFix);
    }

    public String getImage(String url){
        // A non-null string without "http" is treated as a non-remote path and returned unchanged.
        // A null url skips this branch and goes straight to the join.
        if (url!=null && !url.contains("http")){
            return url;
        }
        String afterFix = "?x-oss-process=image/resize,l_300";
        return StringUtils.getJoinString(url, afterFix);
    }

    /**
     * 获取阿里云OSS相关参数
     *
     * @param observer 返回观察者
     */
    private void getOssSts(BaseObserver<OssStsConfigObtain> observer) {
        // The timestamp is the only request parameter. A TreeMap keeps keys in sorted order, so
        // the map handed to getSign has a fixed key order.
        long timestamp = System.currentTimeMillis();
        TreeMap param = new TreeMap<>();
        param.put("timestamp", timestamp);
        String sign = SecretKey.getSign(param);
        // The signature, the stored login token and the same parameters travel together. The
        // observer receives the response after ResultTransformer has been applied.
        DfChatHttpCall.getApiService().getOssSts(sign, SpChat.getToken(), param)
                .compose(ResultTransformer.transformer())
                .subscribe(observer);
    }

    //当前上传任务
    private volatile OSSAsyncTask uploadAsyncTask;

    /**
     * Runs on a pool thread and creates a new OSSClient on every call, replacing the previous one.
     * onInitState.onSuccess therefore runs on that pool thread, and the upload request is started
     * from there.
     */
    private void init(final Context mContext, final String keyID, final String keySecret,
                      final String securityToken, final OnInitState onInitState) {

        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                OSSCredentialProvider credentialProvider =
                        new OSSStsTokenCredentialProvider(keyID, keySecret, securityToken);

                ClientConfiguration conf = new ClientConfiguration();
                // 60 * 1000 ms is 60 seconds, both for connecting and for socket reads.
                conf.setConnectionTimeout(60 * 1000); // 连接超时
                conf.setSocketTimeout(60 * 1000); // socket超时
                conf.setMaxConcurrentRequest(9); // 最大并发请求数
                conf.setMaxErrorRetry(2); // 失败后最大重试次数

                // The endpoint is read from SpOss at this moment, so an endpoint just saved by
                // checkInit's refresh is the one used.
                oss = new OSSClient(mContext, SpOss.getOssEndpoint(), credentialProvider, conf);
                OSSLog.enableLog();

                if (onInitState != null) {
                    onInitState.onSuccess();
                }
            }
        });
    }

    /**
     * Swaps the credential provider on the existing client instead of building a new one. If no
     * client exists yet, neither onSuccess nor onFail is ever called.
     */
    private void updateOss(final String keyID, final String keySecret,
                           final String securityToken, final OnInitState onInitState) {

        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (oss != null) {
                    OSSCredentialProvider credentialProvider =
                            new OSSStsTokenCredentialProvider(keyID, keySecret, securityToken);
                    oss.updateCredentialProvider(credentialProvider);
                    if (onInitState != null) {
                        onInitState.onSuccess();
                    }
                }
            }
        });
    }

    //检查sts参数
    private void checkInit(final Context mContext, final OnInitState onInitState) {

        // All six values come from SpOss. If any string is empty, or the expiry has passed, new
        // credentials are fetched.
        final String keyId = SpOss.getAccessKeyId();
        final String accessKeySecret = SpOss.getAccessKeySecret();
        final String ossToken = SpOss.getOssToken();
        final String fixationDir = SpOss.getOssFixationDir();
        final String ossEndPoint = SpOss.getOssEndpoint();
        final long stsExpiration = SpOss.getStsExpiration();

        // stsExpiration is compared with currentTimeMillis, so it is treated as epoch
        // milliseconds. Example: an expiry of 1000 checked at time 2000 fails this test and takes
        // the fetch branch.
        if (!StringUtils.isEmpty(keyId) && !StringUtils.isEmpty(accessKeySecret) &&
                !StringUtils.isEmpty(ossToken) && !StringUtils.isEmpty(fixationDir) &&
                !StringUtils.isEmpty(ossEndPoint) && stsExpiration >= System.currentTimeMillis()) {
            init(mContext, keyId, accessKeySecret, ossToken, onInitState);
        } else {

            getOssSts(new BaseObserver<OssStsConfigObtain>() {
                @Override
                protected void onSuccess(OssStsConfigObtain stsObtain) {
                    // A null response saves nothing and reports failure.
                    if (stsObtain == null) {
                        if (onInitState != null) {
                            onInitState.onFail();
                        }
                        return;
                    }

                    // These three values are saved even when getSts() is null below. So the
                    // endpoint and callback URL can change while the stored keys stay as they
                    // were.
                    SpOss.setStsExpiration(stsObtain.getStsExpiration());
                    SpOss.setCallbackUrl(stsObtain.getCallBackUrl());
                    SpOss.setOssEndpoint(stsObtain.getOssEndpoint());

                    // The keys, bucket and folder are saved before init runs, so the later bucket
                    // lookup and detailFileName see these new values.
                    if (stsObtain.getSts() != null) {
                        SpOss.setAccessKeyId(stsObtain.getSts().getAccessKeyId());
                        SpOss.setAccessKeySecret(stsObtain.getSts().getAccessKeySecret());
                        SpOss.setOssToken(stsObtain.getSts().getSecurityToken());
                        SpOss.setBucketName(stsObtain.getSts().getBucketName());
                        SpOss.setOssFixationDir(stsObtain.getSts().getFixationDir());
                        init(mContext, stsObtain.getSts().getAccessKeyId(), stsObtain.getSts()
                                .getAccessKeySecret(), stsObtain.getSts()
                                .getSecurityToken(), onInitState);
                    } else {
                        if (onInitState != null) {
                            onInitState.onFail();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The failure goes to onInitState, which each upload method forwards to its
                    // listener on the main thread.
                    if (onInitState != null) {
                        onInitState.onFail();
                    }
                    LogUtils.e("获取OSS服务参数报错 = " + e);
                }
            });
        }
    }

    /**
     * 上传文件
     *
     * @param fileName   文件名称
     * @param uploadData 上传Byte
     * @param listener   返回上传进度和文件路径
     */
    public void upload(final Context context, final String fileName, final byte[] uploadData,
                       final OnOssUploadListener listener) {

        // The object key is built only after initialisation succeeds, so the folder used is the
        // one current after any refresh.
        checkInit(context, new OnInitState() {
            @Override
            public void onSuccess() {
                final String detailFileName = detailFileName(fileName);
                PutObjectRequest putRequest = new PutObjectRequest(SpOss.getBucketName(),
                        detailFileName, uploadData);
                uploadCallBack(putRequest, listener, detailFileName);
            }

            @Override
            public void onFail() {
                // onFail can arrive on a network or pool thread. Posting it moves the listener
                // call onto the main thread.
                if (listener != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param fileName       文件名称
     * @param uploadFilePath 上传文件路径
     * @param listener       返回上传进度和文件路径
     */
    public void upload(final Context context, final String fileName, final String uploadFilePath,
                       final OnOssUploadListener listener) {

        // Same flow as the byte-array upload; only the request's data source differs, here a local
        // file path.
        checkInit(context, new OnInitState() {
            @Override
            public void onSuccess() {
                final String detailFileName = detailFileName(fileName);
                // 构造上传请求
                PutObjectRequest putRequest = new PutObjectRequest(SpOss.getBucketName(),
                        detailFileName, uploadFilePath);
                uploadCallBack(putRequest, listener, detailFileName);
            }

            @Override
            public void onFail() {
                if (listener != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }
        });
    }

    /**
     * The object key: the file name in the upload folder. The folder is read once checkInit has
     * the credentials, which the credentials answer stores it with. With a non-empty dir "d",
     * fileName "a.jpg" becomes the key "d/a.jpg".
     */
    private static String detailFileName(String fileName) {
        String fixationDir = SpOss.getOssFixationDir();
        if (!StringUtils.isEmpty(fixationDir)) {
            fileName = StringUtils.getJoinString(fixationDir, "/", fileName);
        }
        LogUtils.i("detailFileName = " + fileName);
        return fileName;
    }

    /**
     * Attaches a progress callback, starts the async put, and stores the task in uploadAsyncTask.
     * Each new upload overwrites that field, so cancelUpload and waitUntilFinished act only on the
     * newest one.
     */
    private void uploadCallBack(PutObjectRequest putRequest, final OnOssUploadListener listener,
                                final String detailFileName) {
        putRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize,
                                   final long totalSize) {
                // One post per progress report from the SDK, carrying the bytes sent so far and
                // the total.
                if (listener != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(currentSize, totalSize);
                        }
                    });
                }
            }
        });
        uploadAsyncTask = oss.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest,
                PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult putResult) {
                LogUtils.d("UploadSuccess");

                if (listener != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The reported URL is the endpoint string followed directly by the
                            // key, with nothing added between. For example, endpoint "E/" and key
                            // "d/a.jpg" give "E/d/a.jpg".
                            listener.onSuccessful(SpOss.getOssEndpoint() + detailFileName);
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // Either exception may be null, so each is logged only if it is present.
                if (clientExcepion != null) {
                    LogUtils.e("clientExcepion " + clientExcepion);
                }

                if (serviceException != null) {
                    LogUtils.e("ErrorCode " + serviceException.getErrorCode());
                    LogUtils.e("RequestId " + serviceException.getRequestId());
                    LogUtils.e("HostId " + serviceException.getHostId());
                    LogUtils.e("RawMessage" + serviceException.getRawMessage());
                }

                if (listener != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取文件
     *
     * @param fileName         文件名称
     * @param onUploadListener 返回文件路径
     */
    public void download(final Context context, final String url, final String fileName,
                         final OnOssUploadListener onUploadListener) {

        // All the work, including the file-existence check, runs on a pool thread. Only the
        // listener calls go back to the main thread.
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Files go into a "chat" folder under external storage. The result of mkdirs is
                // not checked.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "chat" + File.separator;

                File filePath = new File(path);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                // DownloadUtils is given the target folder before any download starts.
                DownloadUtils.getInstance().initDownload(path);

                // If a file with this name already exists, its path is returned without contacting
                // the url, whatever the file contains.
                if (new File(path + fileName).exists()) {
                    if (onUploadListener != null && mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onUploadListener.onSuccessful(path + fileName);
                            }
                        });
                    }
                    return;
                }

                // Only success and failure are forwarded. The progress and stop callbacks are
                // empty, so the listener's onProgress is never called for downloads.
                DownloadUtils.getInstance().startDownload(url, new DownloadListener() {
                    @Override
                    public void startDownload() {

                    }

                    @Override
                    public void downloadProgress(long progress) {

                    }

                    @Override
                    public void downloadSuccess(final File file, boolean isDown) {
                        // A null file produces no callback at all: neither success nor failure.
                        if (file != null) {
                            if (onUploadListener != null && mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onUploadListener.onSuccessful(file.getAbsolutePath());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void stopDownload() {

                    }

                    @Override
                    public void downloadFailed() {
                        if (onUploadListener != null && mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onUploadListener.onFail();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        // Cancels only the most recently started upload.
        if (uploadAsyncTask != null) {
            uploadAsyncTask.cancel();
        }

        if (mHandler != null) {
            // Removes every pending Runnable on this Handler, including queued download results.
            // The affected listeners then hear nothing.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 等待上传直到完成
     */
    public void waitUntilFinished() {
        // Blocks the calling thread until the latest upload completes. It returns at once if there
        // is no task or the task has already completed.
        if (uploadAsyncTask != null && !uploadAsyncTask.isCompleted()) {
            uploadAsyncTask.waitUntilFinished();
        }
    }

    /**
     * 通用文件名称
     */
    public static String universalFileName() {

        // Builds "app/", the business id, "/", the formatted upload time, "_", then the output of
        // getRandString(6). For example, business id "7", time "T" and random part "R" give
        // "app/7/T_R".
        return StringUtils.getJoinString("app/",
                SpChat.getBusId(),
                "/",
                TimeUtils.ossUploadFormat(),
                "_",
                RandomStringUtil.getRandString(6));
    }


    public static String universalFileSuffix(String suffix) {

        // Same name as universalFileName, with suffix appended directly, so the caller must
        // include the dot, e.g. ".png".
        return StringUtils.getJoinString("app/",
                SpChat.getBusId(),
                "/",
                TimeUtils.ossUploadFormat(),
                "_",
                RandomStringUtil.getRandString(6),
                suffix);
    }

    public static String universalVideoFileName() {

        // Like universalFileName but under a "/video/" folder and ending in ".mp4".
        return StringUtils.getJoinString("app/",
                SpChat.getBusId(),
                "/video/",
                TimeUtils.ossUploadFormat(),
                "_",
                RandomStringUtil.getRandString(6),
                ".mp4");
    }

    public static String universalAudioFileName() {

        // Like universalFileName but under an "/audio/" folder and ending in ".mp3".
        return StringUtils.getJoinString("app/",
                SpChat.getBusId(),
                "/audio/",
                TimeUtils.ossUploadFormat(),
                "_",
                RandomStringUtil.getRandString(6), ".mp3");
    }

    //获取下载名webUrl
    private static String downFileName(String url) {
        // Removes every occurrence of the endpoint text, then one leading slash. For example,
        // endpoint "E" and url "E/d/a.jpg" give "d/a.jpg".
        String getOssEndpoint = SpOss.getOssEndpoint();
        LogUtils.i("downFileName getOssEndpoint = " + getOssEndpoint);
        String fileUrl = url.replace(getOssEndpoint, "");
        if (fileUrl.startsWith("/")) {
            fileUrl = fileUrl.substring(1);
        }
        LogUtils.i("downFileName url = " + fileUrl);
        return fileUrl;
    }

}
