package com.gt.magicbox.login.v2;

import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.bean.login.ThirdWxAuthBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.SystemUtil;
import com.gt.magicbox.utils.commonutil.AESUtil;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.magicbox.wxapi.WxUtil;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The backend calls of logging in. The login calls answer the raw text of the answer on the main
 * thread, for the caller to route its code (0 logged in, 5002 choose an account, ...); queryShop
 * answers the account's shops.
 */
public class LoginModel {
    /**
     * The demo accounts the "experience" login uses.
     */
    private static final List<String> EXPERIENCE_ACCOUNTS = Arrays.asList("dfty", "wzoem");

    /**
     * Account and password login (loginV2). With encrypt the password is sent AES-encrypted
     * (AESUtil), otherwise as given.
     */
    public Observable<String> loginNew(String account, String pwd, boolean encrypt) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("account", account);
        String password = pwd;
        if (encrypt) {
            try {
                password = AESUtil.encrypt(AESUtil.PASSWORD_KEY.getBytes(), pwd);
            } catch (Exception e) {
                return Observable.error(e);
            }
        }
        map.put("password", password);
        putDevice(map);
        String sign = GT_API_Utils.getYiJIanSign(map);
        return HttpCall.getApiService().loginV2(sign, Hawk.get("token", ""), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * SMS code login (codeLoginV2) with one of the phone's accounts, as chosen after a 5002 answer.
     */
    public Observable<String> codeLogin(String phone, String code, String account) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("account", account);
        putDevice(map);
        String sign = GT_API_Utils.getYiJIanSign(map);
        return HttpCall.getApiService().codeLoginV2(sign, Hawk.get("token", ""), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * WeChat login (authLogin) with the openId WeChat gave, and the account chosen among those
     * bound to it ("" when none was chosen yet).
     */
    public Observable<String> authLogin(String openId, String account) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", 1);
        map.put("openId", openId);
        map.put("account", account);
        putDevice(map);
        String sign = GT_API_Utils.getYiJIanSign(map);
        return HttpCall.getApiService().authLogin(sign, Hawk.get("token", ""), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The openId a WeChat authorisation code stands for (wxAuth).
     */
    public Observable<String> wxAuth(String code) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("code", code);
        map.put("appId", WxUtil.APP_ID);
        String sign = GT_API_Utils.getYiJIanSign(map);
        return HttpCall.getApiService().wxAuth(sign, Hawk.get("token", ""), map)
                .compose(ResultTransformer.<ThirdWxAuthBean>transformer())
                .map(new Function<ThirdWxAuthBean, String>() {
                    @Override
                    public String apply(ThirdWxAuthBean bean) {
                        return bean.getOpenId();
                    }
                });
    }

    /**
     * The shops of the logged-in account (Hawk token).
     */
    public Observable<List<ShopInfoBean.ShopsEntity>> queryShop() {
        TreeMap<String, Object> map = new TreeMap<>();
        String sign = GT_API_Utils.getYiJIanSign(map);
        return HttpCall.getApiService().queryShop(sign, Hawk.get("token", ""), map)
                .compose(ResultTransformer.<List<ShopInfoBean.ShopsEntity>>transformer());
    }

    /**
     * Runs after each stored login: whether the session is a demo ("experience") one. The flag
     * holds only for a demo account; one left from an earlier demo session that was never logged
     * out is cleared here.
     */
    public boolean experienceLogin() {
        boolean experience = Hawk.get("experience", false) && EXPERIENCE_ACCOUNTS.contains(Hawk.get("userName", ""));
        if (!experience) {
            Hawk.delete("experience");
        }
        return experience;
    }

    /**
     * The device fields every login sends.
     */
    private void putDevice(TreeMap<String, Object> map) {
        map.put("eqType", 1);
        map.put("eqDesc", "Android");
        map.put("eqCode", PhoneUtils.getDeviceUniqueID());
        map.put("eqName", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        map.put("ident", 67);
    }
}
