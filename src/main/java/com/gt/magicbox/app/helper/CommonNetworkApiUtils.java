package com.gt.magicbox.app.helper;

import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * Backend calls made from several screens.
 */
public class CommonNetworkApiUtils {

    /**
     * Ends the login on the backend (loginOut with the stored token). Fire and forget: the app
     * clears its own login whatever the answer.
     */
    public static void loginOutNew() {
        String token = Hawk.get("token", "");
        if (token.isEmpty()) {
            return;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        HttpCall.getApiService().loginOut(GT_API_Utils.getYiJIanSign(map), token, map)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>(false) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        LogUtils.d("loginOut: " + response.getMessage());
                    }
                });
    }
}
