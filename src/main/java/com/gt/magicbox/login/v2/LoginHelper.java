package com.gt.magicbox.login.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.main.SelectShopActivity;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.List;

import cn.quaviro.dfchatlib.sp.SpChat;

/**
 * What follows a successful login, shared by the login screens: the session is stored, then a shop
 * is chosen and the main screen opens.
 */
public class LoginHelper {
    private static final LoginHelper HELPER = new LoginHelper();

    public static LoginHelper getHelper() {
        return HELPER;
    }

    /**
     * A code-0 login answer: stores the session as SmsLoginFragment.doOnCode0 does, then goes on
     * to the shop choice.
     */
    public void doOnLoginSuccess(Context context, LoginModel model, BaseResponse baseResponse) {
        if (baseResponse.getData() != null && !TextUtils.isEmpty(baseResponse.getData().toString())) {
            LoginDataV2 loginDataV2 = JSON.parseObject(JSON.toJSONString(baseResponse.getData()),
                    new TypeReference<LoginDataV2>() {
                    });
            if (loginDataV2 == null || loginDataV2.getBusData() == null) {
                ToastUtil.getInstance().showToast("登录信息异常");
                return;
            }
            saveLoginData(loginDataV2);
            queryShop(context, model, loginDataV2.getBusData().getName(), loginDataV2);
        }
        model.experienceLogin();
    }

    /**
     * The Hawk entries of a logged-in session.
     */
    public void saveLoginData(LoginDataV2 loginDataV2) {
        if (!TextUtils.isEmpty(loginDataV2.getLoginToken())) {
            Hawk.put("token", loginDataV2.getLoginToken());
        }
        Hawk.put("userName", loginDataV2.getBusData().getName());
        Hawk.put("level", loginDataV2.getBusData().getLevel());
        Hawk.put("eqId", loginDataV2.getEqId());
        Hawk.put("bindId", loginDataV2.getBindId());
        Hawk.put("busId", loginDataV2.getMainBusId());
        Hawk.put("LoginDataV2", loginDataV2);
        Hawk.put("FutureTarget", loginDataV2.getTarget());
        Hawk.put("childBusId", loginDataV2.getUserId());
        Hawk.put("isMainUser", loginDataV2.getMainBusId() == loginDataV2.getUserId());
        Hawk.put("loginSuccessTime", System.currentTimeMillis());
        SpChat.setImAppAccount(String.valueOf(loginDataV2.getBusData().getImId()));
    }

    /**
     * Asks for the account's shops: with exactly one (or on OEM PAX, the first) it is taken
     * directly, otherwise the list is kept in Hawk "ShopList" and SelectShopActivity lets the user
     * choose.
     */
    public void queryShop(final Context context, LoginModel model, final String account, final LoginDataV2 loginDataV2) {
        model.queryShop().subscribe(new BaseObserver<List<ShopInfoBean.ShopsEntity>>() {
            @Override
            protected void onSuccess(List<ShopInfoBean.ShopsEntity> shops) {
                if (shops.size() == 1 || (BaseConstant.isOemPax() && !shops.isEmpty())) {
                    doOnSelectFirstShop(context, account, loginDataV2, shops, false);
                } else {
                    Hawk.put("ShopList", shops);
                    Intent intent = new Intent(context, SelectShopActivity.class);
                    intent.putExtra("shopList", (Serializable) shops);
                    context.startActivity(intent);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                super.onFailure(code, message);
                ToastUtil.getInstance().showToast("门店信息异常");
            }
        });
    }

    /**
     * Works in the first shop of shops for the logged-in account: stores it (Hawk shopId,
     * shopName, ShopInfoBean), marks the session logged in, remembers the account for the next
     * login, and opens the main screen over a cleared stack. isChosenShop: shops holds the one
     * shop the user chose (the stored ShopList stays); otherwise shops is the account's whole list,
     * which is stored as ShopList.
     */
    public void doOnSelectFirstShop(Context context, String account, LoginDataV2 loginDataV2, List<ShopInfoBean.ShopsEntity> shops, boolean isChosenShop) {
        if (loginDataV2 == null) {
            ToastUtil.getInstance().showToast("登录已失效，请重新登录");
            return;
        }
        if (shops == null || shops.isEmpty()) {
            ToastUtil.getInstance().showToast("门店信息异常");
            return;
        }
        ShopInfoBean.ShopsEntity shop = shops.get(0);
        Hawk.put("shopId", shop.getId());
        Hawk.put("shopName", shop.getBusinessName());
        Hawk.put("ShopInfoBean", new ShopInfoBean(shop));
        if (!isChosenShop) {
            Hawk.put("ShopList", shops);
        }
        if (!TextUtils.isEmpty(account)) {
            Hawk.put("lastLoginAccount", account);
        }
        Hawk.put("isLogin", true);

        Intent intent = new Intent(context, MainAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        AppManager.getInstance().finishAllActivity();
    }
}
