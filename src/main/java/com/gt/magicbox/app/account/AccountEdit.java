package com.gt.magicbox.app.account;

import com.gt.magicbox.app.msg.UpdateUserInfoMsg;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.RxBus;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Shared steps of the account edit screens (name, phone/email verification, password): signing,
 * running a call with the loading dialog, and writing a changed profile value into the cached
 * LoginDataV2 so that AccountActivity and the "me" tab show it (UpdateUserInfoMsg).
 */
final class AccountEdit {
    static final String NAME = "realName", PHONE = "phone", EMAIL = "email";

    private AccountEdit() {
    }

    static String sign(Map<String, Object> map) {
        return GT_API_Utils.getYiJIanSign(map);
    }

    static String token() {
        return Hawk.get("token", "");
    }

    /** Runs the call; onOk runs on the main thread after code 0 while the screen is alive. */
    static void call(final BaseActivity activity, Observable<BaseResponse> call, final Runnable onOk) {
        activity.showLoadingProgressDialog("处理中..");
        call.compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        if (!activity.isDestroyed()) {
                            activity.dismissLoadingProgressDialog();
                            onOk.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!activity.isDestroyed()) activity.dismissLoadingProgressDialog();
                    }
                });
    }

    /** Stores the changed value in the cached login data and tells the profile screens. */
    static void saveBusData(String key, String value) {
        LoginDataV2 loginDataV2 = (LoginDataV2) Hawk.get("LoginDataV2");
        if (loginDataV2 != null && loginDataV2.getBusData() != null) {
            if (NAME.equals(key)) loginDataV2.getBusData().setRealName(value);
            if (PHONE.equals(key)) loginDataV2.getBusData().setPhone(value);
            if (EMAIL.equals(key)) loginDataV2.getBusData().setEmail(value);
            Hawk.put("LoginDataV2", loginDataV2);
        }
        RxBus.get().post(new UpdateUserInfoMsg());
    }

    /** The account's own phone as stored at login (the screens receive it masked). */
    static String ownPhone() {
        LoginDataV2 loginDataV2 = (LoginDataV2) Hawk.get("LoginDataV2");
        return loginDataV2 == null || loginDataV2.getBusData() == null ? "" : loginDataV2.getBusData().getPhone();
    }
}
