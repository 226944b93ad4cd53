package com.gt.magicbox.app.push;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebTests;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageHistoryTest {

    @Before
    public void setUp() throws Exception {
        WebTests.startLoggedIn();
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    @Test
    public void chatListOpensTheHistoryByRouteAndPagesThroughIt() throws Exception {
        // as the chat's conversation list opens an industry's messages
        ARouter.getInstance().build("/app/push/MessageInfoActivity")
                .withLong(MessageInfoActivity.MSG_MESSAGE_ID, 112)
                .withString(MessageInfoActivity.MSG_TITLE, "会员")
                .withInt(MessageInfoActivity.MSG_PROJECT_TAG, 21)
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = WebTests.nextStarted();
        assertEquals(MessageInfoActivity.class.getName(), intent.getComponent().getClassName());

        MessageInfoActivity history = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
        assertEquals("会员", ((TextView) history.findViewById(R.id.toolbar_title)).getText().toString());
        final RecyclerView list = history.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        SmartRefreshLayout refresh = history.findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // loading has ended (its finish animation runs on the layout's own clock)
        TestBackend.waitUntil(() -> refresh.getState() != RefreshState.Loading);

        // the second oldest card (an amount message) opens its page with the login added
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(10);
        assertEquals("会员充值", ((TextView) card.itemView.findViewById(R.id.title)).getText().toString());
        card.itemView.performClick();
        Intent page = WebTests.nextStarted();
        assertEquals(AppWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("type", 0));
        assertEquals("会员", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(WebTests.BASE + "/h5/message.html?id=102&token="));
    }
}
