/*
 * Opens MainAppActivity on its CRM tab, with the page address first stored in Hawk, and checks how
 * that page's bridge acts on the main screen. The first test covers the shared toolbar's title and
 * back button, and the location service, which is bound only once the page finishes loading and is
 * unbound when the screen is destroyed. The second covers crmInitChat bringing the message tab
 * forward and opening the customer's chat. The service is built and registered with Robolectric
 * beforehand, so a bind to it reaches a real created instance.
 */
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
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.ui.activity.ChatDetailsActivity;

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
import static org.junit.Assert.assertNull;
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
        // Stops push so that the main screen's registration does not reach later tests, then
        // closes every tracked screen.
        JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        AppManager.getInstance().finishAllActivity();
    }

    /** The main screen with its CRM tab, the page at crmUrl, in front. */
    private static ActivityController<MainAppActivity> openCrmTab(String crmUrl) {
        // Stored before the activity is built, so it is in place when setup runs.
        Hawk.put("WorkbenchIndexBeanCrmUrl", crmUrl);
        ActivityController<MainAppActivity> main = Robolectric.buildActivity(MainAppActivity.class).setup();
        ViewGroup bar = main.get().findViewById(R.id.mainBottomLayout);
        // Clicks each bottom tab whose label reads "CRM"; if none matches, nothing is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView name = bar.getChildAt(i).findViewById(R.id.main_bottom_text);
            if ("CRM".equals(name.getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        return main;
    }

    @Test
    public void crmPageTitlesTheBarAndBindsTheLocationServiceUntilItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        String crmUrl = WebTests.BASE + "/h5/crm/index.html";
        ServiceController<MainLocationService> service = Robolectric.buildService(MainLocationService.class).create();
        // Any bindService with this intent now connects to the binder from the created service's
        // onBind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MainLocationService.class),
                new ComponentName(app, MainLocationService.class), service.get().onBind(null));

        ActivityController<MainAppActivity> main = openCrmTab(crmUrl);
        android.webkit.WebView page = (android.webkit.WebView) main.get().getWebView().getView();
        String loaded = shadowOf(page).getLastLoadedUrl();
        // Only the prefix is checked, so parameters added after the address do not fail the test.
        assertTrue(loaded, loaded.startsWith(crmUrl));
        // Nothing is bound while the page is still loading.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // The page titles the main screen's bar and hides its back button.
        X5H5JsBridge bridge = (X5H5JsBridge) shadowOf(page).getJavascriptInterface("dfAndroidApp");
        bridge.setTitleText("客户跟进");
        bridge.hideBackButton("1");
        // Runs the work the bridge posted to the main thread before the toolbar is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.toolbar).getVisibility());
        assertEquals("客户跟进", ((TextView) main.get().findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, main.get().findViewById(R.id.toolbar_finish).getVisibility());

        // Firing onPageFinished by hand is what triggers the bind: exactly one connection, with
        // the service locating.
        shadowOf(page).getWebViewClient().onPageFinished(page, loaded);
        // Copied, because the shadow's list changes once the screen is destroyed.
        List<ServiceConnection> bound = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        assertEquals(1, bound.size());
        assertTrue(service.get().isLocating());

        main.pause().stop().destroy();
        // Destroying the screen unbinds that same connection, and nothing is left bound.
        assertEquals(bound, shadowOf(app).getUnboundServiceConnections());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * A CRM page's customer brings the main screen's chat tab forward and opens the chat with that
     * customer; an empty customer is ignored.
     */
    @Test
    public void crmCustomerOpensTheChatTabAndTheCustomersChat() {
        ActivityController<MainAppActivity> main = openCrmTab(WebTests.BASE + "/h5/crm/index.html");
        X5H5JsBridge bridge = (X5H5JsBridge) shadowOf((android.webkit.WebView) main.get().getWebView().getView())
                .getJavascriptInterface("dfAndroidApp");
        bridge.crmInitChat("");
        // Whatever the empty call started is delivered back to the main screen; no further start
        // follows, so no chat is opened.
        main.newIntent(WebTests.nextStarted());
        assertNull(WebTests.nextStarted());
        bridge.crmInitChat("{\"account\":\"700001\",\"nickName\":\"顾客小王\",\"industry\":\"8\",\"shopId\":201}");
        Intent back = WebTests.nextStarted();
        assertEquals(MainAppActivity.class.getName(), back.getComponent().getClassName());
        // Delivering this intent as a new intent brings the message tab, tagged
        // "main_tab_MESSAGE", forward and starts the chat.
        main.newIntent(back);

        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("main_tab_MESSAGE").isVisible());
        Intent chat = WebTests.nextStarted();
        assertEquals(ChatDetailsActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("700001", chat.getStringExtra(ChatDetailsActivity.CHAT_DETAILS_ACCOUNT));
        assertEquals("顾客小王", chat.getStringExtra(ChatDetailsActivity.CHAT_DETAILS_REMARK_NAME));
        // The chat opens with the customer relation.
        assertEquals(Friend.RELATION_CUSTOMER, chat.getIntExtra(ChatDetailsActivity.CHAT_DETAILS_RELATION, 0));
    }
}
