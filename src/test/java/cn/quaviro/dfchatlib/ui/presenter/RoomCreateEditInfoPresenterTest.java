/*
 * Tests RoomCreateEditInfoPresenter with a recording view: loading and dismiss calls go into
 * calls, a created room into created, and the view always returns the same RecyclerView for
 * displayHead to fill. Tests that reach the server wait on these records with
 * TestBackend.waitUntil.
 */
package cn.quaviro.dfchatlib.ui.presenter;

import androidx.recyclerview.widget.RecyclerView;

import cn.quaviro.dfchatlib.db.DBManagerRoom;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.ui.view.IRoomCreateEditInfoView;
import cn.quaviro.netlibrary.http.bean.obtain.CreateRoomObtain;

import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.webview.WebTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoomCreateEditInfoPresenterTest {
    private final List<String> calls = new ArrayList<>();
    private final AtomicReference<CreateRoomObtain> created = new AtomicReference<>();
    /**
     * Built when the test instance is created, so each test gets a fresh list whose adapter the
     * presenter sets.
     */
    private final RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
    private RoomCreateEditInfoPresenter presenter;

    @Before
    public void setUp() throws Exception {
        WebTests.startLoggedIn();
        presenter = new RoomCreateEditInfoPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(new IRoomCreateEditInfoView() {
            @Override
            public void showLoading(String msg) {
                calls.add("loading");
            }

            @Override
            public void dismissLoading() {
                calls.add("dismiss");
            }

            @Override
            public void createSuccessful(CreateRoomObtain room) {
                created.set(room);
            }

            @Override
            public RecyclerView getRv() {
                return rv;
            }
        });
    }

    /** A group is created on the IM server with its members and stored as a group contact. */
    @Test
    public void createsAndStoresGroup() throws Exception {
        // Two member accounts are sent; the server reports three members in the room.
        presenter.doOnCreateRoom(Arrays.asList(900002L, 900003L), 1, "店长群", null);
        TestBackend.waitUntil(() -> created.get() != null);

        assertEquals(3, created.get().getMemberCount());
        // The created room is looked up by the topic id the server returned, which shows it was
        // stored locally.
        Friend room = DBManagerRoom.getInstance().getRoomsByTopicId(created.get().getTopicId());
        assertEquals("店长群", room.getRoomName());
        assertEquals(Friend.RELATION_ROOM, room.getRelation());
    }

    /** Without members the server refuses: the loading ends and its reason is shown. */
    @Test
    public void refusedWithoutMembers() throws Exception {
        presenter.doOnCreateRoom(new ArrayList<Long>(), 1, "空群", null);
        // The dismiss call marks the end of the failed request; only after it is the toast shown.
        TestBackend.waitUntil(() -> calls.contains("dismiss"));
        assertEquals("缺少参数：accounts", ShadowToast.getTextOfLatestToast());
    }

    /** The members' avatars are listed, one per name. */
    @Test
    public void listsMemberHeads() {
        // Two names with empty avatar strings still give one item each.
        presenter.displayHead(Arrays.asList("李四", "王五"), Arrays.asList("", ""));
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
