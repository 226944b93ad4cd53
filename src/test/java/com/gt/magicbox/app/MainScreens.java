package com.gt.magicbox.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.login.v2.LoginHelper;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the main-screen tests: a login against the backend stand-in stored the way the
 * login screens store it, tapping, and the screen a step opens.
 */
abstract class MainScreens {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() {
        AppManager.getInstance().finishAllActivity();
    }

    /** Logs in with the account's password and works in the shop, as after the login screens. */
    static LoginDataV2 login(String account, String password, long shopId, String shopName) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("eqCode", "robolectric");
        map.put("eqType", 1);
        map.put("eqName", "Robolectric");
        map.put("eqDesc", "Android");
        map.put("ident", 67);
        String raw = HttpCall.getApiService().loginV2(GT_API_Utils.getYiJIanSign(map), "", map).blockingFirst();
        BaseResponse response = new Gson().fromJson(raw, BaseResponse.class);
        LoginDataV2 data = JSON.parseObject(JSON.toJSONString(response.getData()), LoginDataV2.class);
        LoginHelper.getHelper().saveLoginData(data);
        Hawk.put("shopId", shopId);
        Hawk.put("shopName", shopName);
        Hawk.put("isLogin", true);
        return data;
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the view and runs what the tap posted (ButterKnife drops a second tap until then). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a screen of that class is started and returns its intent. */
    static Intent started(final Class<? extends Activity> screen) throws Exception {
        final Intent[] found = new Intent[1];
        TestBackend.waitUntil(() -> {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
