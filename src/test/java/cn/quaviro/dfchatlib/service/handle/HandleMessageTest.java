/*
 * Robolectric tests that pass one-to-one messages (relation 1) through HandleMessage.onHandle,
 * with msgAccount set to the sender, so each conversation is keyed by the sender's account.
 * Callbacks are recorded as "bizType:notify:saved" in order. One test also listens on RxBusChat
 * for DfChatEventBean events. Work that finishes later is awaited with TestBackend.waitUntil.
 * setUp sets 900001 as the own account and clears messages and conversations.
 */
package cn.quaviro.dfchatlib.service.handle;

import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.notice.DfChatEventBean;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.RxBusChat;

import com.gt.magicbox.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HandleMessageTest {
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        SpChat.setImAppAccount("900001");
        LitePal.deleteAll(ChatMsg.class);
        LitePal.deleteAll(ConversationDataBean.class);
    }

    private ChatMsg handle(String msgId, String bizType, String from, String message) {
        ChatMsg msg = new ChatMsg();
        msg.setMsgId(msgId);
        msg.setBizType(bizType);
        msg.setRelation(1);
        msg.setFromAccount(from);
        msg.setMsgAccount(from);
        // The current time is used here, unlike the fixed timestamp in the group tests.
        msg.setTimestamp(System.currentTimeMillis());
        msg.setMessage(message);
        HandleMessage.getInstance().onHandle(RuntimeEnvironment.getApplication(), msg,
                (notify, saved) -> calls.add(bizType + ":" + notify + ":" + saved));
        return msg;
    }

    /** A chat message is stored and counted unread; its recall marks it; a moments notice only counts. */
    @Test
    public void chatMessageRecallAndMomentNotice() {
        List<Object> events = new ArrayList<>();
        // The subscription must exist before the messages are handled so their events are
        // captured; it is disposed right after so later tests add nothing.
        io.reactivex.disposables.Disposable bus = RxBusChat.get().toObservable(DfChatEventBean.class).subscribe(e -> events.add(e.getEvent()));
        // Resetting to 0 means the count of 1 checked below comes only from the REPO_NOTICE.
        SpChat.setMomentUnreadCount(0);

        handle("n1", "TEXT", "900002", "在吗");
        handle("n2", "MSG_RECALL", "900002", "{\"msgId\":\"n1\"}");
        handle("n3", "REPO_NOTICE", "900002", "{}");
        bus.dispose();

        // The text is saved and notified, the recall only notifies, and the moments notice does
        // neither.
        assertEquals("[TEXT:true:true, MSG_RECALL:true:false, REPO_NOTICE:false:false]", calls.toString());
        assertEquals(1, DBManagerConversation.getInstance().getConversation("900002").getUnreadCount());
        assertEquals(1, LitePal.where("msgId = ?", "n1").findFirst(ChatMsg.class).getRecall());
        assertEquals(1, SpChat.getMomentUnreadCount());
        // Across the three messages exactly one DfChatEventBean reached the bus, and its event is
        // 2.
        assertEquals("[2]", events.toString());
    }

    /** An industry notification opens/updates its industry conversation; removal from customer service drops the customers. */
    @Test
    public void industryNotificationAndKeFuRemoval() throws Exception {
        handle("n4", "INDUSTRY_MSG", "88888888888", "{\"projectTag\":21,\"messageId\":112,\"informTitle\":\"新会员加入\"}");
        // The industry conversation's key is the sender followed by projectTag: "88888888888" +
        // "21" = "8888888888821". It is created later, so the test polls for it.
        TestBackend.waitUntil(() -> DBManagerConversation.getInstance().getConversation("8888888888821") != null);
        ConversationDataBean industry = DBManagerConversation.getInstance().getConversation("8888888888821");
        assertEquals(1, industry.getUnreadCount());
        // The conversation takes its messageId, 112, from the payload.
        assertEquals(112, industry.getMessageId());

        // Marking the user as customer service and storing customer 700009 first gives the removal
        // something to clear.
        SpChat.setKeFu(true);
        DBManagerFriend.getInstance().saveFriend(new Friend(new com.google.gson.Gson().fromJson(
                "{\"account\":\"700009\",\"nickName\":\"顾客\"}", cn.quaviro.netlibrary.http.bean.contact.CustomersBean.class)));
        // KE_FU_DELETE names the own account 900001, so it applies to this user.
        handle("n5", "KE_FU_DELETE", "99999999999", "{\"account\":\"900001\"}");
        assertEquals(false, SpChat.getKeFu());
        // Removal turns the customer-service flag off and deletes the stored customer friend.
        assertNull(DBManagerFriend.getInstance().getFriend("700009"));
        assertEquals("[INDUSTRY_MSG:true:false, KE_FU_DELETE:true:false]", calls.toString());
    }
}
