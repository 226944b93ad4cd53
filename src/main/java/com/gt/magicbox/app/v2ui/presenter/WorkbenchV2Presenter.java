/*
 * Drives the account switcher for a WorkbenchV2Contract.View. doOnGetBusAccounts fetches the
 * account list and hands it to both SpChat and the view. doOnChooseLogin shows a loading dialog,
 * calls switchBusAccount, parses the raw JSON reply itself and saves the new login data. openShop
 * then queries the shops of that login and passes one of them to LoginHelper. Each failure branch
 * shown here dismisses the dialog, while the popup is dismissed only once the shop query succeeds.
 */
package com.gt.magicbox.app.v2ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.quaviro.dfchatlib.sp.SpChat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.gt.baselib.bean.BusAccountsBean;
import com.gt.magicbox.app.v2ui.contract.WorkbenchV2Contract;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.ErrorHelper;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.login.v2.LoginHelper;
import com.gt.magicbox.login.v2.LoginModel;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Business accounts of the workbench: getBusAccounts lists the accounts of the logged-in phone
 * (kept for the chat tab too, SpChat), switchBusAccount logs in as one of them; its shops are then
 * queried and the chosen shop opens the main screen anew (LoginHelper), as after a login.
 */
public class WorkbenchV2Presenter implements WorkbenchV2Contract.Presenter {
    /**
     * Handed on to LoginHelper when the chosen shop is opened.
     */
    private final Context context;
    private final WorkbenchV2Contract.View view;

    public WorkbenchV2Presenter(Context context, WorkbenchV2Contract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void doOnGetBusAccounts() {
        TreeMap<String, Object> map = new TreeMap<>();
        // The account list is requested for the current childBusId.
        map.put("busId", HawkUtils.getHawkData("childBusId"));
        HttpCall.getApiService().getBusAccounts(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<List<BusAccountsBean>>transformer())
                .subscribe(new BaseObserver<List<BusAccountsBean>>(false) {
                    @Override
                    protected void onSuccess(List<BusAccountsBean> list) {
                        // The list is stored for the chat tab before the view receives it.
                        SpChat.setBusAccounts(list);
                        view.setBusAccounts(list);
                    }
                });
    }

    @Override
    public void doOnChooseLogin(String mobile, long busId, final long shopId) {
        view.showLoadingDialog("切换中...");
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", busId);
        map.put("mobile", mobile);
        HttpCall.getApiService().switchBusAccount(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String raw) {
                        // The reply arrives as a raw string and is parsed here. Only code 0 with
                        // non-null data counts as success. Anything else shows the server's
                        // message, or a generic text when the body did not parse at all.
                        BaseResponse response = new Gson().fromJson(raw, BaseResponse.class);
                        if (response == null || response.getCode() != 0 || response.getData() == null) {
                            view.dismissLoadingDialog();
                            ToastUtil.getInstance().showToast(response == null ? "切换失败" : response.getMessage());
                            return;
                        }
                        // After Gson, data is a generic object, so it is serialized back to JSON
                        // and read again with fastjson as LoginDataV2.
                        LoginDataV2 loginDataV2 = JSON.parseObject(JSON.toJSONString(response.getData()), new TypeReference<LoginDataV2>() {
                        });
                        if (loginDataV2 == null || loginDataV2.getBusData() == null) {
                            view.dismissLoadingDialog();
                            ToastUtil.getInstance().showToast("登录信息异常");
                            return;
                        }
                        // The new login is saved before the shop query starts.
                        LoginHelper.getHelper().saveLoginData(loginDataV2);
                        openShop(loginDataV2, shopId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.dismissLoadingDialog();
                        ErrorHelper.handlerErrorMessage(throwable);
                    }
                });
    }

    /** Works in the shop shopId of the new account (its first shop if it has no such shop). */
    private void openShop(final LoginDataV2 loginDataV2, final long shopId) {
        // The loading dialog stays up through this second request and is closed in each of its
        // callbacks.
        new LoginModel().queryShop().subscribe(new BaseObserver<List<ShopInfoBean.ShopsEntity>>() {
            @Override
            protected void onSuccess(List<ShopInfoBean.ShopsEntity> shops) {
                view.dismissLoadingDialog();
                view.dismissSwitchAccountPopup();
                if (shops == null || shops.isEmpty()) {
                    ToastUtil.getInstance().showToast("门店信息异常");
                    return;
                }
                // The first shop is the fallback. Example: with shop ids 5, 7 and 9, a shopId of 7
                // picks 7, while a shopId of 8 matches none and keeps 5. When ids repeat, the last
                // match wins.
                ShopInfoBean.ShopsEntity chosen = shops.get(0);
                for (ShopInfoBean.ShopsEntity shop : shops) {
                    if (shop.getId() == shopId) {
                        chosen = shop;
                    }
                }
                // The whole shop list is stored, but only the chosen shop is passed on.
                Hawk.put("ShopList", new ArrayList<>(shops));
                // TextUtils.isEmpty turns both a null and an empty name into "".
                String account = loginDataV2.getBusData().getName();
                LoginHelper.getHelper().doOnSelectFirstShop(context, TextUtils.isEmpty(account) ? "" : account,
                        loginDataV2, Collections.singletonList(chosen), true);
            }

            @Override
            protected void onFailure(int code, String message) {
                view.dismissLoadingDialog();
                super.onFailure(code, message);
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoadingDialog();
                super.onError(e);
            }
        });
    }
}
