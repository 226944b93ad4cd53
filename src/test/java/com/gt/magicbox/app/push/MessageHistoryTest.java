/*
 * Covers the message-history screen for one industry's push messages, served from TestBackend's
 * "pushMessages" list. The first test opens the screen through its ARouter route, loads two pages
 * and opens a card's web page. The second adds six messages and rebinds row holders to other
 * positions. It checks that each view shows only its current message's parts, which exercises the
 * row reuse of RecyclerView. Every activity is finished after each test so none stays around for
 * the next.
 */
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageHistoryTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend and logs in through WebTests before each test.
        WebTests.startLoggedIn();
    }

    @After
    public void tearDown() {
        // Finishes every activity the app manager holds, including screens opened by route or by a
        // card tap.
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
        // The route resolves to an explicit intent for MessageInfoActivity, which is then built
        // with that intent so the extras reach it.
        Intent intent = WebTests.nextStarted();
        assertEquals(MessageInfoActivity.class.getName(), intent.getComponent().getClassName());

        MessageInfoActivity history = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
        // The toolbar shows the MSG_TITLE extra as given.
        assertEquals("会员", ((TextView) history.findViewById(R.id.toolbar_title)).getText().toString());
        final RecyclerView list = history.findViewById(R.id.recyclerView);
        // The first page loads 10 messages asynchronously.
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        SmartRefreshLayout refresh = history.findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        // Advancing the main looper lets the load-more request start. The second page brings the
        // total to 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // loading has ended (its finish animation runs on the layout's own clock)
        TestBackend.waitUntil(() -> refresh.getState() != RefreshState.Loading);

        // the second oldest card (an amount message) opens its page with the login added
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Position 10 of 12 is the second oldest, since messages are listed newest first.
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(10);
        assertEquals("会员充值", ((TextView) card.itemView.findViewById(R.id.title)).getText().toString());
        card.itemView.performClick();
        Intent page = WebTests.nextStarted();
        assertEquals(AppWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("type", 0));
        assertEquals("会员", page.getStringExtra("title"));
        // The card's URL is the backend base plus its own path, with a token appended for the
        // login.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(WebTests.BASE + "/h5/message.html?id=102&token="));
    }

    /** Cards reuse their rows: a card without a link or title shows none, and one with them shows them again. */
    @Test
    public void reusedCardsShowOnlyTheirOwnParts() throws Exception {
        JsonArray all = TestBackend.store().list("pushMessages");
        String[] cards = {
                "{'type':1,'template':{'title':'收到新评价','url':'/h5/message.html?id=901','urlTitle':'查看评价'}}",
                "{'type':1,'template':{'title':'收到新评价'}}",
                "{'type':3,'template':{'title':'会员充值','subContent':'¥101.00','subRemove':'¥121.00','url':'/h5/message.html?id=903'}}",
                "{'type':3,'template':{'subRemove':'99.00'}}",
                "{'type':4,'template':{'title':'会员消费','url':'/h5/message.html?id=905'}}",
                "{'type':4,'template':{}}"};
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < cards.length; i++) {
            // Gives the cards ids 901 to 906 in array order, all with the same push time and
            // project tag 22, so this screen shows only these six.
            added.add(JsonParser.parseString("{'id':" + (901 + i) + ",'busId':10001,'projectTag':22,'pushTime':1765000000000,'messageExtras':" + cards[i] + "}").getAsJsonObject());
        }
        // The store is modified while holding its own lock, and the finally block removes the same
        // objects the same way.
        synchronized (TestBackend.store()) {
            added.forEach(all::add);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageInfoActivity.class)
                    .putExtra(MessageInfoActivity.MSG_MESSAGE_ID, 906L).putExtra(MessageInfoActivity.MSG_TITLE, "会员")
                    .putExtra(MessageInfoActivity.MSG_PROJECT_TAG, 22);
            MessageInfoActivity history = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
            RecyclerView list = history.findViewById(R.id.recyclerView);
            // All six added messages arrive in one page.
            TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 6);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            // Holds the six row holders so each can be rebound to another position while the loop
            // runs.
            RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[6];
            for (int i = 0; i < 6; i++) {
                rows[i] = list.findViewHolderForAdapterPosition(i);
            }
            // newest first: 906 (bare) and 905 (full) are type 4, 904 and 903 type 3, 902 and 901 type 1
            for (int full = 1; full < 6; full += 2) {
                // Passes run with full at 1, 3 and 5. The type-1 card (id 901, position 5) uses
                // moreLayout, and the others use urlLayout.
                int link = full == 5 ? R.id.moreLayout : R.id.urlLayout;
                View bare = rows[full - 1].itemView;
                // Binds the holder that showed a bare card to the full card's position. Its link
                // and title must become visible, and a click opens id 906 minus full, so 905, 903
                // and 901.
                list.getAdapter().onBindViewHolder(rows[full - 1], full);
                assertEquals(View.VISIBLE, bare.findViewById(link).getVisibility());
                assertEquals(View.VISIBLE, bare.findViewById(R.id.title).getVisibility());
                bare.performClick();
                Intent page = WebTests.nextStarted();
                assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("id=" + (906 - full)));

                View reused = rows[full].itemView;
                // Binds the holder that showed a full card to the bare card's position. Its link
                // must hide, and a click must start nothing.
                list.getAdapter().onBindViewHolder(rows[full], full - 1);
                assertEquals(View.GONE, reused.findViewById(link).getVisibility());
                reused.performClick();
                assertEquals(null, WebTests.nextStarted());
            }
            // After the loop rows[3] shows message 904, whose subRemove is "99.00". rows[2] shows
            // 903, whose subRemove starts with "¥", and that symbol appears in the unit view.
            assertEquals("99.00", ((TextView) rows[3].itemView.findViewById(R.id.subRemove)).getText().toString());
            assertEquals("¥", ((TextView) rows[2].itemView.findViewById(R.id.subRemoveUnit)).getText().toString());
        } finally {
            // Removes the added messages even if an assertion failed, so later tests see the store
            // as it was before.
            synchronized (TestBackend.store()) {
                added.forEach(all::remove);
            }
        }
    }
}
