package com.gt.magicbox.app.webview;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.services.MainLocationService;
import com.gt.magicbox.app.webview.x5.X5H5JsBridge;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrmLocationServiceTest {

    @Before
    public void setUp() {
        TestBackend.start();
        WebTests.login();
    }

    @After
    public void tearDown() {
        JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        AppManager.getInstance().finishAllActivity();
    }

    @Test
    public void crmPageTitlesTheBarAndBindsTheLocationServiceUntilItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        String crmUrl = WebTests.BASE + "/h5/crm/index.html";
        Hawk.put("WorkbenchIndexBeanCrmUrl", crmUrl);
        ServiceController<MainLocationService> service = Robolectric.buildService(MainLocationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MainLocationService.class),
                new ComponentName(app, MainLocationService.class), service.get().onBind(null));

        ActivityController<MainAppActivity> main = Robolectric.buildActivity(MainAppActivity.class).setup();
        ViewGroup bar = main.get().findViewById(R.id.mainBottomLayout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView name = bar.getChildAt(i).findViewById(R.id.main_bottom_text);
            if ("CRM".equals(name.getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        android.webkit.WebView page = (android.webkit.WebView) main.get().getWebView().getView();
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(crmUrl));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // The page titles the main screen's bar and hides its back button.
        X5H5JsBridge bridge = (X5H5JsBridge) shadowOf(page).getJavascriptInterface("dfAndroidApp");
        bridge.setTitleText("客户跟进");
        bridge.hideBackButton("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.toolbar).getVisibility());
        assertEquals("客户跟进", ((TextView) main.get().findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, main.get().findViewById(R.id.toolbar_finish).getVisibility());

        shadowOf(page).getWebViewClient().onPageFinished(page, loaded);
        List<ServiceConnection> bound = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        assertEquals(1, bound.size());
        assertTrue(service.get().isLocating());

        main.pause().stop().destroy();
        assertEquals(bound, shadowOf(app).getUnboundServiceConnections());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
