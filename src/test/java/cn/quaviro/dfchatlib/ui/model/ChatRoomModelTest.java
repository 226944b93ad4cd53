/*
 * Checks ChatRoomModel.loadRoomChatData against the IM backend by recording each listener callback
 * as a short string. The callbacks' order and content can then be compared as one list. Each test
 * clears stored room members first, so the first load of a room has nothing local to use.
 */
package cn.quaviro.dfchatlib.ui.model;

import cn.quaviro.dfchatlib.db.DBManagerRoom;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.db.model.RoomMember;
import cn.quaviro.dfchatlib.ui.impl.OnQueryRoomInfoListener;

import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.webview.WebTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomModelTest {
    /**
     * Written by the listener's callbacks; waits count its entries to know how many callbacks have
     * arrived.
     */
    private final List<String> results = new ArrayList<>();
    private final OnQueryRoomInfoListener listener = new OnQueryRoomInfoListener() {
        @Override
        public void onQueryRoomResult(List<ChatMsg> msgs, List<RoomMember> members, int count) {
            // Null members count as 0, so a failed load still gives a comparable line.
            results.add("members " + (members == null ? 0 : members.size()) + " count " + count);
        }

        @Override
        public void onQueryRoomInfo(boolean forbidden, Throwable error) {
            results.add("forbidden " + forbidden + (error == null ? "" : " error"));
        }
    };

    @Before
    public void setUp() throws Exception {
        WebTests.startLoggedIn();
        // Without stored members the first load has to go to the server.
        LitePal.deleteAll(RoomMember.class);
    }

    /** Without stored members the room comes from the IM server and its present members are stored; then they load locally. */
    @Test
    public void loadsRoomFromServerThenLocally() throws Exception {
        new ChatRoomModel().loadRoomChatData("t100", "100", true, listener);
        // A server load calls back twice, room info first and then the result, so the wait is for
        // two entries.
        TestBackend.waitUntil(() -> results.size() == 2);
        assertEquals("[forbidden false, members 3 count 2]", results.toString());

        // Cleared so the next wait counts only the second load's callbacks.
        results.clear();
        new ChatRoomModel().loadRoomChatData("t100", "100", true, listener);
        TestBackend.waitUntil(() -> results.size() == 1);
        assertEquals("[members 3 count 3]", results.toString());
    }

    /** An unknown room reports the server's error, then the stored messages; no friend relation means no server call at all. */
    @Test
    public void unknownRoomAndNoRelation() throws Exception {
        // Room 404 is unknown to the server; the error arrives in onQueryRoomInfo before the empty
        // result.
        new ChatRoomModel().loadRoomChatData("t404", "404", true, listener);
        TestBackend.waitUntil(() -> results.size() == 2);
        assertEquals("[forbidden false error, members 0 count 0]", results.toString());

        results.clear();
        new ChatRoomModel().loadRoomChatData("t404", "404", false, listener);
        TestBackend.waitUntil(() -> results.size() == 1);
        assertEquals("[members 0 count 0]", results.toString());
    }
}
