package cn.quaviro.dfchatlib.util;

import cn.quaviro.netlibrary.http.rxjava.observable.ResultTransformer;

/**
 * Tells the user why a chat call failed: the server's message, or that the network failed.
 */
public final class HttpErrorHelper {
    static final String NETWORK_ERROR = "网络异常，请稍后重试";

    private HttpErrorHelper() {
    }

    public static void onError(Throwable e) {
        LogUtils.e(e);
        if (e instanceof ResultTransformer.ApiException && !StringUtils.isEmpty(e.getMessage())) {
            MToast.getInstance().showError(e.getMessage());
        } else {
            MToast.getInstance().showError(NETWORK_ERROR);
        }
    }
}
