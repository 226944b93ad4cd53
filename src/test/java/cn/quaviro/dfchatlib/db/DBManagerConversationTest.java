/*
 * Robolectric tests of DBManagerConversation over LitePal. Each test starts with own account
 * 900001 and no conversation rows, and stores rows through updateData. It gathers the asynchronous
 * results into AtomicReferences and polls them with TestBackend.waitUntil. Together the tests pin
 * down which rows the lists and unread totals leave out, and how industry conversations are keyed
 * and named.
 */
package cn.quaviro.dfchatlib.db;

import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Industry;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.netlibrary.http.bean.obtain.IndustryBeanObtain;

import com.gt.magicbox.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBManagerConversationTest {
    private final DBManagerConversation dao = DBManagerConversation.getInstance();

    @Before
    public void setUp() {
        // Makes row 900001 below the user's own conversation.
        SpChat.setImAppAccount("900001");
        LitePal.deleteAll(ConversationDataBean.class);
    }

    private void row(String account, String bizType, int relation, int sticky, String timestamp, long unread, int disturbMode) {
        ConversationDataBean bean = new ConversationDataBean();
        bean.setAccount(account);
        bean.setBizType(bizType);
        bean.setRelation(relation);
        bean.setSticky(sticky);
        bean.setTimestamp(timestamp);
        bean.setUnreadCount(unread);
        bean.setDisturbMode(disturbMode);
        dao.updateData(bean);
    }

    private static List<String> accounts(List<ConversationDataBean> list) {
        List<String> out = new ArrayList<>();
        for (ConversationDataBean bean : list) {
            out.add(bean.getAccount());
        }
        return out;
    }

    /** The list is newest first without own, system and forwarded rows; customers only for workers; sticky rows apart. */
    @Test
    public void conversationListRules() throws Exception {
        row("900002", "TEXT", 1, 0, "1000", 2, 0);
        row("700001", "TEXT", 3, 0, "2000", 3, 0);
        row("900003", "TEXT", 1, 1, "3000", 0, 0);
        row("900001", "TEXT", 1, 0, "4000", 1, 0);
        row("99999999999", "TEXT", 1, 0, "5000", 1, 0);
        row("t1", "TRANSMIT", 1, 0, "6000", 4, 0);
        row("900004", "TEXT", 1, 0, "7000", 5, 1);

        AtomicReference<List<ConversationDataBean>> owner = new AtomicReference<>();
        AtomicReference<List<ConversationDataBean>> worker = new AtomicReference<>();
        AtomicReference<List<ConversationDataBean>> sticky = new AtomicReference<>();
        dao.getConversationListAsync(false, owner::set);
        dao.getConversationListAsync(true, worker::set);
        dao.getConversationStickyList(false, sticky::set);
        // The callbacks may arrive on another thread, so the test polls until all three lists are
        // set.
        TestBackend.waitUntil(() -> owner.get() != null && worker.get() != null && sticky.get() != null);

        // Owner view: 900004 (time 7000) comes before 900002 (time 1000). 900004 is muted but
        // still listed, 700001 (relation 3) is dropped, and sticky 900003 appears only in the
        // sticky list.
        assertEquals(java.util.Arrays.asList("900004", "900002"), accounts(owner.get()));
        assertEquals(java.util.Arrays.asList("900004", "700001", "900002"), accounts(worker.get()));
        assertEquals(Collections.singletonList("900003"), accounts(sticky.get()));

        // Unread totals leave out muted rows (disturbMode 1), and customers unless a worker asks.
        assertEquals(2, dao.getUnreadCount(false));
        // The worker total of 5 is 900002's 2 plus customer 700001's 3. The unread counts of 1, 1
        // and 4 on 900001, 99999999999 and t1 never count, nor does muted 900004's 5.
        assertEquals(5, dao.getUnreadCount(true));
        dao.setAllUnread();
        // After setAllUnread even the worker total reads 0.
        assertEquals(0, dao.getUnreadCount(true));
    }

    /** An industry conversation is stored under 88888888888+tag and shown with the industry's name. */
    @Test
    public void industryConversationTakesIndustryName() throws Exception {
        IndustryBeanObtain obtain = new IndustryBeanObtain();
        obtain.setProjectTag(8);
        obtain.setProjectDesc("多粉餐饮");
        // The industry for tag 8 is saved first so the conversation can take its name.
        DBManagerIndustry.getInstance().saveAll(Collections.singletonList(new Industry(obtain)));

        ConversationDataBean bean = new ConversationDataBean();
        bean.setUnreadCount(1);
        dao.saveProjectTagConversation(bean, 8);
        // The row is keyed "88888888888" followed by tag 8; polling waits for the save to land.
        TestBackend.waitUntil(() -> dao.getConversation("888888888888") != null);

        AtomicReference<ConversationDataBean> found = new AtomicReference<>();
        dao.getConversation(8L, found::set);
        TestBackend.waitUntil(() -> found.get() != null);
        // The name comes from the saved Industry's projectDesc, not from the bean, which had none
        // set.
        assertEquals("多粉餐饮", found.get().getName());
        assertEquals("INDUSTRY_MSG", found.get().getBizType());
    }
}
