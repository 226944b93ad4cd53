/*
 * Robolectric tests that feed hand-built group messages (relation 66, topic "t100") through
 * HandleGroupMessage.onHandle and then check the database and the callback. Each callback is
 * recorded as "bizType:notify:saved" in the calls list, so the order of handle calls is the order
 * the assertions expect. setUp makes 900001 the current IM account and clears stored messages,
 * conversations, room members and relation-66 friends, so each test starts from an empty store.
 */
package cn.quaviro.dfchatlib.service.handle;

import cn.quaviro.dfchatlib.db.DBManagerChatMsg;
import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.DBManagerRoom;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.db.model.RoomMember;
import cn.quaviro.dfchatlib.sp.SpChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class HandleGroupMessageTest {
    /**
     * JUnit builds a new instance for each test, so this list only holds the callbacks of the
     * running test, one entry per handled message.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The own account must be set before handling, because the first test counts stored
        // messages whose belong column is 900001.
        SpChat.setImAppAccount("900001");
        LitePal.deleteAll(ChatMsg.class);
        LitePal.deleteAll(ConversationDataBean.class);
        LitePal.deleteAll(RoomMember.class);
        // Only friends with relation 66 are removed; other friends stay in the store.
        LitePal.deleteAll(Friend.class, "relation = ?", "66");
    }

    /**
     * Every message gets the same topic, msgAccount "t100" and timestamp 1000, so all of them land
     * in one group conversation; only id, type, sender and payload vary.
     */
    private ChatMsg handle(String msgId, String bizType, String from, String message) {
        ChatMsg msg = new ChatMsg();
        msg.setMsgId(msgId);
        msg.setBizType(bizType);
        msg.setRelation(66);
        msg.setTopicId("t100");
        msg.setFromAccount(from);
        msg.setMsgAccount("t100");
        msg.setTimestamp(1000);
        msg.setMessage(message);
        // The callback's two flags go into the recorded string as they are, for example
        // "TEXT:true:true".
        HandleGroupMessage.getInstance().onHandle(RuntimeEnvironment.getApplication(), msg,
                (notify, saved) -> calls.add(bizType + ":" + notify + ":" + saved));
        return msg;
    }

    /** A new room is stored, its messages count unread in its conversation, renames and recalls apply. */
    @Test
    public void roomCreateMessageRenameRecall() {
        handle("m1", "ROOM_CREATE", "900002", "{\"roomNo\":100,\"topicId\":\"t100\",\"roomName\":\"店长群\"}");
        handle("m2", "TEXT", "900002", "大家好");
        handle("m3", "ROOM_NAME", "900002", "{\"roomNo\":100,\"roomName\":\"店长交流群\"}");
        handle("m4", "ROOM_RECALL", "900002", "{\"msgId\":\"m2\"}");

        // The recall is reported with notify true but saved false, so it is not stored as a
        // message of its own.
        assertEquals("[ROOM_CREATE:true:true, TEXT:true:true, ROOM_NAME:true:true, ROOM_RECALL:true:false]", calls.toString());
        assertEquals("店长交流群", DBManagerRoom.getInstance().getRoomsByTopicId("t100").getRoomName());
        ConversationDataBean conversation = DBManagerConversation.getInstance().getConversation("t100");
        // Only one message is counted unread here, and the payload is the text "大家好", not the
        // rename that came after it.
        assertEquals(1, conversation.getUnreadCount());
        assertEquals("大家好", conversation.getPayload());
        // A recall keeps the original row and sets its recall flag to 1 instead of deleting it.
        assertEquals(1, LitePal.where("msgId = ?", "m2").findFirst(ChatMsg.class).getRecall());
        // m1, m2 and m3 are stored under the own account; the recall m4 adds nothing, which gives
        // 3.
        assertEquals(3, LitePal.where("belong = ?", "900001").count(ChatMsg.class));
    }

    /** Members of a new room are stored silently; a removed member is marked gone; a read receipt is neither stored nor notified. */
    @Test
    public void membersAddedAndRemoved() {
        handle("m5", "ROOM_MEMBER_ADD", "900001",
                "{\"roomNo\":100,\"members\":[{\"account\":\"900002\",\"nickName\":\"李四\"},{\"account\":\"900003\",\"nickName\":\"王五\"}]}");
        handle("m6", "ROOM_REMOVE", "900001", "{\"roomNo\":100,\"account\":\"900003\"}");
        handle("m7", "ROOM_READ", "900002", "{\"msgIds\":[\"m6\"]}");

        // Adding members is silent (false:false), a removal notifies and is saved, and a read
        // receipt is neither notified nor saved.
        assertEquals("[ROOM_MEMBER_ADD:false:false, ROOM_REMOVE:true:true, ROOM_READ:false:false]", calls.toString());
        RoomMember removed = LitePal.where("account = ?", "900003").findFirst(RoomMember.class);
        assertNotNull(removed);
        // The removed member keeps its row with deleted = 1, while the member that stays has
        // deleted = 0.
        assertEquals(1, removed.getDeleted());
        assertEquals(0, LitePal.where("account = ?", "900002").findFirst(RoomMember.class).getDeleted());
        // The read receipt naming m6 neither removes m6 nor stores a second row with that id.
        assertEquals(1, LitePal.where("msgId = ?", "m6").count(ChatMsg.class));
    }
}
