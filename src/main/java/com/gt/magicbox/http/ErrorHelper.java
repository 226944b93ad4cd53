/*
 * Logs any failure of a backend call and picks one toast text by the exception's class, with a
 * generic data error as the fallback.
 */
package com.gt.magicbox.http;

import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Tells the user why a backend call failed outside the answer envelope.
 */
public class ErrorHelper {
    public static void handlerErrorMessage(Throwable e) {
        LogUtils.e(e);
        // Timeouts are tested first because SocketTimeoutException is itself an IOException. After
        // them come other I/O failures, then HttpException for a non-2xx status such as 502, and
        // then everything else, ServerException and parse errors included.
        if (e instanceof SocketTimeoutException) {
            ToastUtil.getInstance().showToast("网络请求超时");
        } else if (e instanceof IOException) {
            ToastUtil.getInstance().showToast("网络连接异常，请检查网络");
        } else if (e instanceof HttpException) {
            ToastUtil.getInstance().showToast("服务器异常(" + ((HttpException) e).code() + ")");
        } else {
            ToastUtil.getInstance().showToast("数据异常");
        }
    }
}
