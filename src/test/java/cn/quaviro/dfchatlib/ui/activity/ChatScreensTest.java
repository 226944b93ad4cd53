/*
 * Robolectric tests that extend Screens and use its started, tap and text helpers to reach screens
 * the way a user would. Each test logs in through TestBackend, opens each screen from the intent
 * its entry started, and polls for results that arrive from IM or the network. ownerOnline() logs
 * in as the owner, syncs friends, waits for friend 900002 and then connects IM. After each test IM
 * is logged out.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.db.DBManagerChatMsg;
import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.DBManagerRoom;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.mimc.MimcManager;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.model.DfChatModel;
import cn.quaviro.dfchatlib.util.StringUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.account.AccountActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat's own screens from their entries: the account screen's QR code and profiles (and the
 * "future me"), a contact's profile and history search from its chat details, adding a friend and
 * the chat search, against the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends Screens {

    @After
    public void stopIm() {
        // Logging out keeps one test's IM connection from receiving messages in the next.
        MimcManager.getInstance().logout();
    }

    /**
     * The screen is built from the intent its entry started, so it gets the same extras.
     */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /**
     * The keyword is set before the tap, so the search runs on it.
     */
    private static void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(keyword);
        tap(screen, R.id.btnSearch);
    }

    /**
     * Each list item is followed by '|', so one row reads "text|".
     */
    private static String rows(Activity screen) {
        ListView list = screen.findViewById(R.id.lvResult);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append(list.getItemAtPosition(i)).append('|');
        }
        return out.toString();
    }

    /** Logs in as the shop owner (IM 900001) with its friends stored and its IM connection on. */
    private static void ownerOnline() throws Exception {
        TestBackend.login("gtshop", "shop123456");
        // The friend refresh must come before the IM login so incoming messages find their sender
        // stored.
        new DfChatModel().onRefreshFriend();
        TestBackend.waitUntil(() -> DBManagerFriend.getInstance().getFriend("900002") != null);
        MimcManager.getInstance().login(SpChat.getImAppAccount());
    }

    private static void send(String from, String json) throws Exception {
        // JSON naming a topicId goes out as a group message; anything else as a one-to-one
        // message.
        TestBackend.im(from, json.contains("topicId") ? "sendGroupMessage" : "sendMessage", json);
    }

    /** The account screen: the IM account's QR code and name; the inside profile, whose "future me" is the login's target. */
    @Test
    public void ownQrCodeProfileAndFutureTarget() throws Exception {
        TestBackend.login("gtshop", "shop123456");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The account row starts the QR screen, which open() picks up.
        tap(account, com.gt.magicbox.R.id.dfChatAccountLayout);
        ChatQrCodeActivity qr = open(ChatQrCodeActivity.class);
        TestBackend.waitUntil(() -> "张三".equals(text(qr, R.id.tvName)));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The pixels are copied into an int array, the form RGBLuminanceSource reads.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The PURE_BARCODE hint lets ZXing read an image holding only the code; it decodes to the
        // IM account 900001.
        assertEquals("900001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(),
                code.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        tap(account, com.gt.magicbox.R.id.dfChatDisplayInfoInsideLayout);
        DisplayMineDfChatInfoActivity inside = open(DisplayMineDfChatInfoActivity.class);
        assertEquals("内部资料", text(inside, R.id.tvTitle));
        TestBackend.waitUntil(() -> text(inside, R.id.tvInfo).contains("门店：多粉便利店（总店）"));
        // The profile text starts with the phone and later lists the shop.
        assertTrue(text(inside, R.id.tvInfo).startsWith("手机：13800000001"));
        tap(inside, R.id.tvAction);
        ChatMyFutureTargetActivity target = open(ChatMyFutureTargetActivity.class);
        // "future me" shows the login's own target, not values from the test.
        assertEquals("开出第三家分店", text(target, R.id.chat_future_target_work));
    }

    /** A contact's chat details: its avatar opens its profile, "find" searches the messages received from it. */
    @Test
    public void contactProfileAndHistorySearch() throws Exception {
        ownerOnline();
        send("gtshop_cashier", "{\"toAccount\":\"900001\",\"message\":\"" + StringUtils.strToBase64("今天盘点吗") + "\"}");
        send("gtshop_cashier", "{\"toAccount\":\"900001\",\"message\":\"" + StringUtils.strToBase64("收到") + "\"}");
        // Both messages must be stored before the history search can find them.
        TestBackend.waitUntil(() -> DBManagerChatMsg.getInstance().searchMsg("900002", "收到").size() > 0);

        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatDetailsActivity.class)
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_ACCOUNT, "900002")
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_REMARK_NAME, "收银员李四")
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_RELATION, 1);
        // The details screen is opened by hand with the contact's account, remark name and
        // relation 1.
        ChatDetailsActivity details = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup().get();
        tap(details, R.id.chat_details_head);
        ChatUserInfoActivity info = open(ChatUserInfoActivity.class);
        assertEquals("收银员李四", text(info, R.id.tvName));
        TestBackend.waitUntil(() -> text(info, R.id.tvInfo).endsWith("手机：13800000001"));
        // The profile loads later and shows the relation as friend.
        assertTrue(text(info, R.id.tvInfo).contains("关系：好友"));

        tap(details, R.id.chat_details_find);
        SearchChatHistoryActivity history = open(SearchChatHistoryActivity.class);
        search(history, "盘点");
        // Only the message with the keyword matches, shown as "sender：text".
        assertEquals("收银员李四：今天盘点吗|", rows(history));
        search(history, "下班");
        // With no match the hint shows the empty-result text.
        assertEquals("没有找到相关结果", text(history, R.id.tvHint));
    }

    /** Add a friend found by phone; the other side's acceptance comes back as an IM message and stores the friend. */
    @Test
    public void addFriendAndItsAcceptance() throws Exception {
        // This test logs in with a different account from the owner tests.
        TestBackend.login("gtsingle", "single123456");
        MimcManager.getInstance().login(SpChat.getImAppAccount());
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // The phone number finds one account, and its row offers to send a request.
        search(add, "13800000003");
        TestBackend.waitUntil(() -> rows(add).equals("体验账号（900005），点击发送好友申请|"));
        ((ListView) add.findViewById(R.id.lvResult)).performItemClick(null, 0, 0);
        TestBackend.waitUntil(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));

        // an earlier customer chat with the account
        ConversationDataBean earlier = new ConversationDataBean();
        // A customer conversation with 900005 exists before the acceptance.
        earlier.setAccount("900005");
        earlier.setRelation(Friend.RELATION_CUSTOMER);
        DBManagerConversation.getInstance().updateData(earlier);
        // The backend account dfty accepts the request from 900004, which comes back as an IM
        // message.
        TestBackend.im("dfty", "agreeFriend", "{\"account\":\"900004\"}");
        TestBackend.waitUntil(() -> DBManagerFriend.getInstance().getFriend("900005") != null);
        assertEquals(Friend.RELATION_FRIEND, DBManagerFriend.getInstance().getFriend("900005").getRelation());
        // Acceptance changes both the stored friend and the earlier conversation to
        // RELATION_FRIEND.
        assertEquals(Friend.RELATION_FRIEND, DBManagerConversation.getInstance().getConversation("900005").getRelation());
        assertEquals("体验账号", DBManagerFriend.getInstance().getFriend("900005").getNickName());
    }

    /** The chat search finds contacts, groups and messages; a contact opens its profile. */
    @Test
    public void searchesContactsGroupsAndMessages() throws Exception {
        ownerOnline();
        String topicId = TestBackend.im("gtshop_cashier", "createRoom", "{\"accounts\":[900001],\"roomName\":\"盘货小组\"}")
                .getAsJsonObject().get("topicId").getAsString();
        send("gtshop_cashier", "{\"topicId\":\"" + topicId + "\",\"message\":\"" + StringUtils.strToBase64("盘货从下午开始") + "\"}");
        // Both the room and its message must be stored before searching, or rows would be missing.
        TestBackend.waitUntil(() -> DBManagerRoom.getInstance().getRoomsByTopicId(topicId) != null
                && !DBManagerChatMsg.getInstance().searchMsg(topicId, "下午").isEmpty());

        AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
        search(search, "盘货");
        // The group row comes before the message row, which names its group and sender.
        assertEquals("群聊：盘货小组|聊天记录（盘货小组）李四：盘货从下午开始|", rows(search));
        search(search, "李四");
        assertEquals("联系人：收银员李四|", rows(search));
        ((ListView) search.findViewById(R.id.lvResult)).performItemClick(null, 0, 0);
        // The contact row opens the profile with the account under "info_account".
        assertEquals("900002", started(ChatUserInfoActivity.class).getStringExtra("info_account"));
    }
}
