/*
 * Runs DfChatModel's industry-account download and its friend and customer refreshes against the
 * test backend, then checks what ends up in LitePal and SpChat. setUp logs in as a shop account,
 * puts shopId 201 in Hawk and sets the industry version to 0. Tests wait for the version or for
 * stored rows to change, because results come from other threads.
 */
package cn.quaviro.dfchatlib.ui.model;

import cn.quaviro.dfchatlib.db.DBManagerFriend;
import cn.quaviro.dfchatlib.db.DBManagerIndustry;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.db.model.Industry;
import cn.quaviro.dfchatlib.sp.SpChat;

import com.gt.magicbox.TestBackend;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DfChatModelTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.login("gtshop", "shop123456");
        // 201 is the logged-in account's own shop; the refusal test swaps in 301.
        Hawk.put("shopId", 201L);
        Hawk.put("product", "");
        // Starting from 0 lets the next wait treat 1 as proof that the save finished.
        SpChat.setDfChatIndustryVersion(0);
    }

    /** The shown industry accounts of the shop are stored, keyed 88888888888+tag; hidden ones are not. */
    @Test
    public void storesVisibleIndustryAccounts() throws Exception {
        new DfChatModel().getOrSaveIndustryAccount();
        TestBackend.waitUntil(() -> SpChat.getDfChatIndustryVersion() == 1);

        Industry helper = DBManagerIndustry.getInstance().findIndustry("88888888888100");
        assertNotNull(helper);
        assertEquals("小助手", helper.getName());
        // Keys are 88888888888 followed by the tag: tag 8 gives 888888888888 and is stored, tag 11
        // gives 8888888888811 and is not.
        assertNotNull(DBManagerIndustry.getInstance().findIndustry("888888888888"));
        assertNull(DBManagerIndustry.getInstance().findIndustry("8888888888811"));
    }

    /** A shop that is not the account's is refused: nothing stored, the version stays 0. */
    @Test
    public void foreignShopStoresNothing() throws Exception {
        // Emptied so the count of 0 below shows this run stored nothing.
        LitePal.deleteAll(Industry.class);
        Hawk.put("shopId", 301L);
        new DfChatModel().getOrSaveIndustryAccount();
        // A refusal changes nothing the test could wait for, so it sleeps a fixed 1.5 s before
        // checking.
        Thread.sleep(1500);
        TestBackend.waitUntil(() -> true);

        assertEquals(0, SpChat.getDfChatIndustryVersion());
        assertEquals(0, LitePal.where().count(Industry.class));
    }

    /** Friends and customers are replaced by the IM server's lists. */
    @Test
    public void refreshesFriendsAndCustomers() throws Exception {
        // Clears friends, then stores 900099, which the server's list lacks, so its removal shows
        // the list is replaced, not merged.
        DBManagerFriend.getInstance().deleteFriend(Friend.RELATION_FRIEND);
        DBManagerFriend.getInstance().saveFriend(new Friend(new com.google.gson.Gson().fromJson(
                "{\"account\":\"900099\",\"nickName\":\"旧好友\"}", cn.quaviro.netlibrary.http.bean.contact.FriendsBean.class)));

        DfChatModel model = new DfChatModel();
        model.onRefreshFriend();
        model.onRefreshCustomers();
        // Both refreshes run at once; the wait needs one entry from each list.
        TestBackend.waitUntil(() -> DBManagerFriend.getInstance().getFriend("900002") != null
                && DBManagerFriend.getInstance().getFriend("700001") != null);

        assertEquals("收银员李四", DBManagerFriend.getInstance().getFriend("900002").getRemarkName());
        assertNull(DBManagerFriend.getInstance().getFriend("900099"));
        Friend customer = DBManagerFriend.getInstance().getFriend("700001");
        assertEquals(Friend.RELATION_CUSTOMER, customer.getRelation());
        // The customer gets the shop id held in Hawk.
        assertEquals(201L, customer.getShopId());
        List<Friend> friends = LitePal.where("belong = ? and relation = ?", SpChat.getImAppAccount(), "1").find(Friend.class);
        // Only the server's friends remain for this account: 2 rows with relation 1, with 900099
        // gone.
        assertEquals(2, friends.size());
    }
}
