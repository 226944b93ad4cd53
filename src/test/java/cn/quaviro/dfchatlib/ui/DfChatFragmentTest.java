package cn.quaviro.dfchatlib.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.notice.KFReceptionBean;
import cn.quaviro.dfchatlib.ui.activity.AddFriendActivity;
import cn.quaviro.dfchatlib.ui.activity.AppSearchActivity;
import cn.quaviro.dfchatlib.util.RxBusChat;
import cn.quaviro.dfchatlib.widget.WorkOrderView;
import cn.quaviro.dfchatlib.widget.pop.ChatOnlinePop;

import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.webview.WebTests;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DfChatFragmentTest {
    private MainAppActivity main;
    private DfChatFragment chat;

    @Before
    public void setUp() throws Exception {
        WebTests.startLoggedIn();
        main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        ViewGroup bar = main.findViewById(com.gt.magicbox.R.id.mainBottomLayout);
        int index = -1;
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView name = bar.getChildAt(i).findViewById(com.gt.magicbox.R.id.main_bottom_text);
            if (main.getString(com.gt.magicbox.R.string.chat_name).equals(name.getText().toString())) {
                index = i;
            }
        }
        bar.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chat = (DfChatFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DfChatFragment).findFirst().get();
        // the delayed IM login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    private <T extends View> T view(int id) {
        return chat.getView().findViewById(id);
    }

    /** The chat tab logs in: a customer-service account sees its reception state and counters, and can start receiving. */
    @Test
    public void customerServiceReceptionAndCounters() throws Exception {
        TextView status = view(R.id.chatReceptionStatusTv);
        LinearLayout statusLayout = view(R.id.chatReceptionStatusLayout);
        WorkOrderView workOrder = view(R.id.workOrderView);
        TestBackend.waitUntil(() -> statusLayout.getVisibility() == View.VISIBLE
                && workOrder.getKeFuLayout().getText().toString().equals("排队 3  转交 1  接待中 2"));
        assertEquals("暂停接待", status.getText().toString());
        assertEquals(true, Hawk.get("ke_fu", false));

        status.performClick();
        ViewGroup choices = (ViewGroup) ChatOnlinePop.getInstance().getPopupWindow().getContentView();
        choices.getChildAt(0).performClick();
        TestBackend.waitUntil(() -> status.getText().toString().equals("接待中"));

        // a fan's reception ended (an IM event): one customer less in reception
        RxBusChat.get().post(new KFReceptionBean(0));
        TestBackend.waitUntil(() -> workOrder.getKeFuLayout().getText().toString().equals("排队 3  转交 1  接待中 1"));

        ChatOnlinePop.getInstance().initPop(main, status);
        ((ViewGroup) ChatOnlinePop.getInstance().getPopupWindow().getContentView()).getChildAt(1).performClick();
        TestBackend.waitUntil(() -> status.getText().toString().equals("暂停接待"));
    }

    /** The header's "+" adds a friend on the contacts tab; the search bar opens the app search. */
    @Test
    public void headerActionsFollowTheTab() throws Exception {
        ViewPager pager = view(R.id.df_chat_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("通讯录", pager.getAdapter().getPageTitle(1).toString());

        view(R.id.headSearchView).performClick();
        assertEquals(AppSearchActivity.class.getName(), WebTests.nextStarted().getComponent().getClassName());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.create_group_btn_layout).performClick();
        assertEquals(AddFriendActivity.class.getName(), WebTests.nextStarted().getComponent().getClassName());
    }
}
