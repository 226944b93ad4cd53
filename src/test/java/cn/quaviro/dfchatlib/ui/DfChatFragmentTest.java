/*
 * Robolectric tests of the chat tab inside the host app's MainAppActivity, run against
 * TestBackend, which the tests use to log in, send IM messages, create rooms and read stored data.
 * setUp logs in, clicks the bottom-bar item labelled chat_name, finds the DfChatFragment and
 * advances the clock two seconds so the delayed IM login runs. tearDown logs out of IM, destroys
 * the activity, finishes all activities and waits for background work, in that order, so no test
 * leaks into the next. rows() renders every conversation row as text, and next() polls for the
 * intent that starts a given screen.
 */
package cn.quaviro.dfchatlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.model.ChatMsg;
import cn.quaviro.dfchatlib.mimc.MimcManager;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.activity.ChatDetailsActivity;
import cn.quaviro.dfchatlib.ui.activity.ChatRoomActivity;
import cn.quaviro.dfchatlib.ui.activity.DfChatMomentActivity;
import cn.quaviro.dfchatlib.ui.activity.RoomCreateEditInfoActivity;
import cn.quaviro.dfchatlib.ui.fragment.ConversationListFragment;
import cn.quaviro.dfchatlib.ui.fragment.MomentFragment;
import cn.quaviro.dfchatlib.util.StringUtils;
import cn.quaviro.dfchatlib.widget.pop.ChatAddMorePop;
import cn.quaviro.dfchatlib.notice.KFReceptionBean;
import cn.quaviro.dfchatlib.ui.activity.AddFriendActivity;
import cn.quaviro.dfchatlib.ui.activity.AppSearchActivity;
import cn.quaviro.dfchatlib.util.RxBusChat;
import cn.quaviro.dfchatlib.widget.WorkOrderView;
import cn.quaviro.dfchatlib.widget.pop.ChatOnlinePop;

import com.google.gson.JsonObject;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.push.MessageInfoActivity;
import com.gt.magicbox.app.webview.WebTests;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.lcw.library.imagepicker.ImagePicker;
import com.orhanobut.hawk.Hawk;
import com.xiaomi.mimc.MIMCMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DfChatFragmentTest {
    /**
     * The controller is kept so tearDown can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainAppActivity> controller;
    private MainAppActivity main;
    private DfChatFragment chat;

    @Before
    public void setUp() throws Exception {
        WebTests.startLoggedIn();
        controller = Robolectric.buildActivity(MainAppActivity.class).setup();
        main = controller.get();
        ViewGroup bar = main.findViewById(com.gt.magicbox.R.id.mainBottomLayout);
        // If no label matches, index stays -1 and the click below has no view to act on; if
        // several match, the last one wins.
        int index = -1;
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView name = bar.getChildAt(i).findViewById(com.gt.magicbox.R.id.main_bottom_text);
            if (main.getString(com.gt.magicbox.R.string.chat_name).equals(name.getText().toString())) {
                index = i;
            }
        }
        bar.getChildAt(index).performClick();
        // Idling runs the pending fragment transaction, so the chat fragment exists before the
        // search below.
        shadowOf(Looper.getMainLooper()).idle();
        // findFirst().get() throws if the chat tab did not attach a DfChatFragment.
        chat = (DfChatFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DfChatFragment).findFirst().get();
        // the delayed IM login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() throws InterruptedException {
        // IM logout comes first, before the activity it reports to is torn down.
        MimcManager.getInstance().logout();
        // the chat tab stops listening (its IM events would reach it in later tests)
        controller.pause().stop().destroy();
        AppManager.getInstance().finishAllActivity();
        // The test waits for background work so none of it finishes during the next test.
        TestBackend.awaitBackgroundWork();
    }

    /** The conversation rows as shown. */
    private String rows() {
        // The list fragment is looked up anew on each call, because the tests call this after
        // views change.
        ConversationListFragment list = (ConversationListFragment) chat.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConversationListFragment).findFirst().get();
        RecyclerView view = list.getListView();
        // The output starts and ends with '|', for example "|收银员李四（1）|进货群（1）|", so contains("|x|")
        // matches a whole row and not part of one.
        StringBuilder out = new StringBuilder("|");
        rowViews.clear();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            // A new holder is created and bound for each position with view type 0, so rows that
            // are off screen are read too; each row's view is taken to be a TextView.
            RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
            view.getAdapter().bindViewHolder(holder, i);
            out.append(((TextView) holder.itemView).getText()).append('|');
            // Rows with the same text overwrite each other here, so only the last one can be
            // clicked through rowViews.
            rowViews.put(((TextView) holder.itemView).getText().toString(), holder.itemView);
        }
        return out.toString();
    }

    /** The rows of the last rows(), by their text. */
    private final Map<String, View> rowViews = new HashMap<>();

    /**
     * Intents for other screens are taken from the queue and dropped while polling, so calls must
     * ask for screens in the order they start.
     */
    private static Intent next(Class<?> screen) throws Exception {
        // The one-element array holds the intent because the lambda can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        TestBackend.waitUntil(() -> {
            found[0] = WebTests.nextStarted();
            return found[0] != null && found[0].getComponent().getClassName().equals(screen.getName());
        });
        return found[0];
    }

    /**
     * Another user's message and a group message arrive from the IM server while the list is open,
     * named and counted unread; the user's row opens the chat and clears its count, the group opens
     * with its members; another account's unread count reaches the header; a message without a
     * sender is dropped.
     */
    @Test
    public void incomingMessagesShowWithUnreadCounts() throws Exception {
        // Message bodies go to TestBackend Base64-encoded by strToBase64.
        TestBackend.im("gtshop_cashier", "sendMessage", "{\"toAccount\":\"900001\",\"message\":\"" + StringUtils.strToBase64("在吗") + "\"}");
        // createRoom answers with a JSON object; its topicId is used to address the group message.
        String topicId = TestBackend.im("gtshop_cashier", "createRoom", "{\"accounts\":[900001],\"roomName\":\"进货群\",\"category\":1,\"type\":0}")
                .getAsJsonObject().get("topicId").getAsString();
        TestBackend.im("gtshop_cashier", "sendGroupMessage", "{\"topicId\":\"" + topicId + "\",\"message\":\"" + StringUtils.strToBase64("明天进货") + "\"}");
        // Each row shows its name followed by the unread count in full-width brackets.
        TestBackend.waitUntil(() -> rows().contains("|收银员李四（1）|") && rows().contains("|进货群（1）|"));

        rowViews.get("收银员李四（1）").performClick();
        // Opening a contact clears its count, so the row loses the "（1）" suffix.
        assertTrue(rows().contains("|收银员李四|"));
        assertEquals("900002", next(ChatDetailsActivity.class).getStringExtra(ChatDetailsActivity.CHAT_DETAILS_ACCOUNT));
        rowViews.get("进货群（1）").performClick();
        // The room screen is built from the intent the row click started, so it gets the same
        // extras.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, next(ChatRoomActivity.class)).setup().get();
        assertEquals("进货群", ((TextView) room.findViewById(R.id.tvTitle)).getText().toString());
        ListView messages = room.findViewById(R.id.lvResult);
        // The room's messages load later; the only item is "sender：text".
        TestBackend.waitUntil(() -> messages.getCount() == 1);
        assertEquals("李四：明天进货", messages.getItemAtPosition(0));
        assertEquals("群成员（2）：李四、张三", ((TextView) room.findViewById(R.id.tvHint)).getText().toString());

        // The other-account list must be loaded first, or the message to 900003 below is not
        // counted as another account's.
        TestBackend.waitUntil(() -> SpChat.getBusAccounts() != null && !SpChat.getBusAccounts().isEmpty());
        TestBackend.im("gtshop_cashier", "sendMessage", "{\"toAccount\":\"900003\",\"message\":\"" + StringUtils.strToBase64("咖啡豆到了") + "\"}");
        // The second child of the work-order header is the text line for other accounts.
        TextView busAccounts = (TextView) ((WorkOrderView) view(R.id.workOrderView)).getChildAt(1);
        // The header text must carry the same number as SpChat, for example "其他账号有 1 条未读消息".
        TestBackend.waitUntil(() -> SpChat.getBusAccountsUnread() > 0
                && busAccounts.getText().toString().equals("其他账号有 " + SpChat.getBusAccountsUnread() + " 条未读消息"));

        // A message with a null sender is passed straight to handleMessage and leaves no row with
        // its id.
        MimcManager.getInstance().handleMessage(Collections.singletonList(new MIMCMessage("no-sender", null, "TEXT", new byte[0], 1L)));
        assertEquals(0, LitePal.where("msgId = ?", "no-sender").count(ChatMsg.class));
    }

    /** The "+" menu creates a group: refused without members; with a friend, a name and an avatar (on OSS) it opens. */
    @Test
    public void createsGroupFromThePlusMenu() throws Exception {
        // The friend must be synced first, or the create screen has nobody to pick.
        TestBackend.waitUntil(() -> DBManagerFriend.getInstance().getFriend("900002") != null);
        // This button opens the "+" popup; its first entry starts group creation.
        view(R.id.create_group_btn_layout).performClick();
        ((ViewGroup) ChatAddMorePop.getInstance().getPopupWindow().getContentView()).getChildAt(0).performClick();
        RoomCreateEditInfoActivity create = Robolectric.buildActivity(RoomCreateEditInfoActivity.class,
                next(RoomCreateEditInfoActivity.class)).setup().get();
        create.findViewById(R.id.btnCreate).performClick();
        // Creating with no members is refused, and the backend's error text is shown as a toast.
        TestBackend.waitUntil(() -> "缺少参数：accounts".equals(ShadowToast.getTextOfLatestToast()));

        ListView friends = create.findViewById(R.id.lvFriends);
        // The friend is picked by its row label, whatever its position in the list.
        for (int i = 0; i < friends.getCount(); i++) {
            if ("收银员李四".equals(friends.getItemAtPosition(i))) {
                friends.performItemClick(null, i, i);
            }
        }
        assertEquals(1, create.getRv().getAdapter().getItemCount());
        ((EditText) create.findViewById(R.id.etRoomName)).setText("收银组");
        // A small file in the cache directory is returned below as the picked image.
        File head = new File(create.getCacheDir(), "head.png");
        Files.write(head.toPath(), new byte[]{1, 2, 3});
        create.findViewById(R.id.tvRoomHead).performClick();
        // The avatar tap starts the image picker for a result; the result sends back the path of
        // that file.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(Collections.singletonList(head.getPath()))));
        create.findViewById(R.id.btnCreate).performClick();

        // The new room's topicId comes from the intent that opens it.
        String topicId = next(ChatRoomActivity.class).getStringExtra(ChatRoomActivity.EXTRA_TOPIC_ID);
        // The backend stores rooms under the topicId without its first character.
        JsonObject room = TestBackend.store().object("imRooms").getAsJsonObject(topicId.substring(1));
        assertEquals("收银组", room.get("roomName").getAsString());
        // The avatar's URL points under BASE + "/magicbox/", so the picked file was uploaded.
        assertTrue(room.get("roomHeadUrl").getAsString().startsWith(WebTests.BASE + "/magicbox/"));
        // The room has two members, though only one friend was picked.
        assertEquals(2, room.getAsJsonArray("roomMembers").size());
    }

    /**
     * Views are looked up in the fragment's own root, not the whole activity.
     */
    private <T extends View> T view(int id) {
        return chat.getView().findViewById(id);
    }

    /**
     * The chat tab logs in: "连接中…" goes once the IM connection is online; a customer-service account
     * sees its reception state and counters, and can start receiving.
     */
    @Test
    public void customerServiceReceptionAndCounters() throws Exception {
        // The loading view is hidden once the IM connection is online.
        TestBackend.waitUntil(() -> view(R.id.chat_load_view).getVisibility() == View.GONE);
        TextView status = view(R.id.chatReceptionStatusTv);
        LinearLayout statusLayout = view(R.id.chatReceptionStatusLayout);
        WorkOrderView workOrder = view(R.id.workOrderView);
        // Both the reception bar and the counters must appear before the state is read.
        TestBackend.waitUntil(() -> statusLayout.getVisibility() == View.VISIBLE
                && workOrder.getKeFuLayout().getText().toString().equals("排队 3  转交 1  接待中 2"));
        assertEquals("暂停接待", status.getText().toString());
        // Hawk's "ke_fu" flag is true for this account, with false as the default when unset.
        assertEquals(true, Hawk.get("ke_fu", false));

        status.performClick();
        ViewGroup choices = (ViewGroup) ChatOnlinePop.getInstance().getPopupWindow().getContentView();
        // The first choice of the popup starts reception.
        choices.getChildAt(0).performClick();
        TestBackend.waitUntil(() -> status.getText().toString().equals("接待中"));

        // a fan's reception ended (an IM event): one customer less in reception
        RxBusChat.get().post(new KFReceptionBean(0));
        // The event lowers the reception count from 2 to 1; the queue and handover counts stay.
        TestBackend.waitUntil(() -> workOrder.getKeFuLayout().getText().toString().equals("排队 3  转交 1  接待中 1"));

        // initPop builds the popup again on the same anchor before its second choice, which pauses
        // reception.
        ChatOnlinePop.getInstance().initPop(main, status);
        ((ViewGroup) ChatOnlinePop.getInstance().getPopupWindow().getContentView()).getChildAt(1).performClick();
        TestBackend.waitUntil(() -> status.getText().toString().equals("暂停接待"));
    }

    /** The header's "+" adds a friend on the contacts tab; the search bar opens the app search. */
    @Test
    public void headerActionsFollowTheTab() throws Exception {
        ViewPager pager = view(R.id.df_chat_view_pager);
        // The pager has three pages; page 1 is the contacts tab.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("通讯录", pager.getAdapter().getPageTitle(1).toString());

        view(R.id.headSearchView).performClick();
        // The search opens at once, so the intent is read without polling.
        assertEquals(AppSearchActivity.class.getName(), WebTests.nextStarted().getComponent().getClassName());

        // After switching to contacts and idling, the same "+" button starts AddFriendActivity
        // instead of the popup.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.create_group_btn_layout).performClick();
        assertEquals(AddFriendActivity.class.getName(), WebTests.nextStarted().getComponent().getClassName());
    }

    /** 工单 opens the work-order page of the account's shop and industry; the moments tab and its "+" open the moments pages. */
    @Test
    public void workOrdersAndMomentsOpenTheirPages() throws Exception {
        // The work-order URL must be loaded first, or the page opens with an empty address.
        TestBackend.waitUntil(() -> !SpChat.getH5WordUrl("").isEmpty());
        // On the conversations page the popup's second entry is the work order.
        view(R.id.create_group_btn_layout).performClick();
        ((ViewGroup) ChatAddMorePop.getInstance().getPopupWindow().getContentView()).getChildAt(1).performClick();
        // The URL carries the token, shopId 201 and industryId 8.
        assertEquals(WebTests.BASE + "/h5/work/index.html?token=" + SpChat.getToken() + "&shopId=201&industryId=8",
                next(DfChatMomentActivity.class).getStringExtra("url"));

        ViewPager pager = view(R.id.df_chat_view_pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // On the moments page (index 2) the popup's first entry opens the publish page.
        view(R.id.create_group_btn_layout).performClick();
        ((ViewGroup) ChatAddMorePop.getInstance().getPopupWindow().getContentView()).getChildAt(0).performClick();
        assertEquals(WebTests.BASE + "/h5/moment/index.html#/publish", next(DfChatMomentActivity.class).getStringExtra("url"));

        // Clicking the moments view opens the moments list and resets the unread count from 2 to
        // 0.
        SpChat.setMomentUnreadCount(2);
        chat.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MomentFragment).findFirst().get()
                .getView().performClick();
        assertEquals(WebTests.BASE + "/h5/moment/index.html#/", next(DfChatMomentActivity.class).getStringExtra("url"));
        assertEquals(0, SpChat.getMomentUnreadCount());
    }

    /** The appraisal (97) and helper (100) rows show their names from the first view on and open those industries' message lists. */
    @Test
    public void appraisalAndHelperRowsOpenTheirMessages() throws Exception {
        // ARouter.init runs once per JVM and keeps the first test's Application; give it this one.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, main.getApplication());
        // The assertFalse inside the wait fails at once if a raw key such as "8888888888897" shows
        // even once, instead of waiting until the names appear.
        TestBackend.waitUntil(() -> {
            String shown = rows();
            assertFalse(shown, shown.contains("|8888888888897|") || shown.contains("|88888888888100|"));
            return shown.contains("|评价消息|") && shown.contains("|小助手|");
        });
        String[] names = {"评价消息", "小助手"};
        // The lists are expected to hold 2 appraisal items and 1 helper item.
        int[] counts = {2, 1};
        for (int i = 0; i < names.length; i++) {
            rowViews.get(names[i]).performClick();
            MessageInfoActivity list = Robolectric.buildActivity(MessageInfoActivity.class, next(MessageInfoActivity.class)).setup().get();
            RecyclerView items = list.findViewById(com.gt.magicbox.R.id.recyclerView);
            // The count is copied to a local so the lambda can capture it.
            int count = counts[i];
            TestBackend.waitUntil(() -> items.getAdapter().getItemCount() == count);
        }
    }
}
