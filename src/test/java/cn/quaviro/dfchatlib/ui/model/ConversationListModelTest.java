/*
 * Exercises ConversationListModel against LitePal tables and the test backend. It builds the
 * conversation list from stored conversations, friends and messages. It totals unread IM messages
 * of business accounts kept in SpChat. It routes an industry row to its message screen. Each test
 * starts logged in with the conversation table emptied. Results come from other threads, so the
 * tests poll with TestBackend.waitUntil.
 */
package cn.quaviro.dfchatlib.ui.model;

import android.content.Intent;

import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.model.ConvData;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.netlibrary.http.bean.contact.FriendsBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gt.baselib.bean.BusAccountsBean;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.push.MessageInfoActivity;
import com.gt.magicbox.app.webview.WebTests;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ConversationListModelTest {

    @Before
    public void setUp() throws Exception {
        WebTests.startLoggedIn();
        LitePal.deleteAll(ConversationDataBean.class);
    }

    /**
     * Stores one TEXT conversation with relation 1 and the given sticky flag and timestamp through
     * updateData.
     */
    private static void conversation(String account, int sticky, String timestamp) {
        ConversationDataBean bean = new ConversationDataBean();
        bean.setAccount(account);
        bean.setBizType("TEXT");
        bean.setRelation(1);
        bean.setSticky(sticky);
        bean.setTimestamp(timestamp);
        DBManagerConversation.getInstance().updateData(bean);
    }

    /** Sticky rows lead; rows take the contact's name and last message; evaluation and helper rows are added and stored. */
    @Test
    public void buildsConversationList() throws Exception {
        // The friend has both a nickname and a remark name, so the row shows which name it takes.
        DBManagerFriend.getInstance().saveFriend(new Friend(new Gson().fromJson(
                "{\"account\":\"900002\",\"nickName\":\"李四\",\"remarkName\":\"收银员李四\"}", FriendsBean.class)));
        // 900002 has the newer timestamp, but 900003 is sticky, so 900003 must still come first.
        conversation("900002", 0, "2000");
        conversation("900003", 1, "1000");
        ChatMsg msg = new ChatMsg();
        // The message belongs to the logged-in IM account, so it counts as that account's last
        // message with 900002.
        msg.setBelong(SpChat.getImAppAccount());
        msg.setMsgAccount("900002");
        msg.setFromAccount("900002");
        msg.setBizType("TEXT");
        msg.setMessage("今天几点开门？");
        msg.setTimestamp(2000);
        msg.save();

        AtomicReference<ConvData> result = new AtomicReference<>();
        // The callback sets the reference from whichever thread delivers the list.
        new ConversationListModel().getConversationList(false, result::set);
        TestBackend.waitUntil(() -> result.get() != null);

        List<ConversationDataBean> rows = result.get().getBeanList();
        assertEquals(1, result.get().getStickyCounts());
        assertEquals("900003", rows.get(0).getAccount());
        // The remark name wins over the nickname.
        assertEquals("收银员李四", rows.get(1).getName());
        assertEquals("今天几点开门？", rows.get(1).getPayload());
        // 4 rows: the two stored conversations plus the evaluation and helper rows the model adds.
        assertEquals(4, rows.size());
        // The added rows are stored after the callback, so the test waits for one; the keys are
        // 88888888888 followed by the tags 100 and 97.
        TestBackend.waitUntil(() -> DBManagerConversation.getInstance().getConversation("88888888888100") != null);
        assertNotNull(DBManagerConversation.getInstance().getConversation("8888888888897"));
    }

    /** Each other business account gets the number of IM messages it has not read; the sum is stored too. */
    @Test
    public void storesUnreadTotalsOfBusinessAccounts() throws Exception {
        // Only the imId of each business account is needed for the totals.
        List<BusAccountsBean> accounts = new Gson().fromJson("[{\"imId\":900001},{\"imId\":900003}]",
                new TypeToken<List<BusAccountsBean>>() { }.getType());
        SpChat.setBusAccounts(accounts);
        // Reset so the wait below sees the value this run stores.
        SpChat.setBusAccountsUnread(0);
        for (String account : new String[]{"900001", "900003"}) {
            // what earlier tests sent them is fetched (read)
            new java.net.URL("http://localhost:" + TestBackend.PORT + "/im/pull?account=" + account).openStream().close();
        }
        // 900001 gets one message and 900003 two; the expected sum of 2 equals 900003's count, so
        // 900001's message is not counted.
        for (String to : new String[]{"900001", "900003", "900003"}) {
            TestBackend.im("gtshop_cashier", "sendMessage", "{\"toAccount\":\"" + to + "\",\"message\":\"\"}");
        }

        new ConversationListModel().getAppUnreadTotalList();
        TestBackend.waitUntil(() -> SpChat.getBusAccountsUnread() == 2);
        // Index 1 is 900003, the second account in the stored list.
        assertEquals(2, SpChat.getBusAccounts().get(1).getTotal());
        // Removed so later tests do not see these accounts or their sum.
        SpChat.deleteBusAccounts();
        SpChat.deleteBusAccountsUnread();
    }

    /** An industry row opens that industry's message history with its name as the title. */
    @Test
    public void industryRowOpensMessageHistory() throws Exception {
        ConversationDataBean row = new ConversationDataBean();
        // Tag 21 and message id 112 must come back unchanged as the intent's extras.
        row.setProjectTag(21);
        row.setMessageId(112);
        // ARouter.init runs once per JVM and keeps the first test's Application; give it this one.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so set(null, …) writes it without an instance.
        context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        new ConversationListModel().jumpMessage(row);

        AtomicReference<Intent> started = new AtomicReference<>();
        TestBackend.waitUntil(() -> {
            // compareAndSet keeps the first started intent, since each call to nextStarted takes
            // the next one off the queue.
            started.compareAndSet(null, WebTests.nextStarted());
            return started.get() != null;
        });
        Intent intent = started.get();
        assertEquals(MessageInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(21, intent.getIntExtra(MessageInfoActivity.MSG_PROJECT_TAG, 0));
        assertEquals(112L, intent.getLongExtra(MessageInfoActivity.MSG_MESSAGE_ID, 0));
        assertEquals("消息通知", intent.getStringExtra(MessageInfoActivity.MSG_TITLE));
    }
}
