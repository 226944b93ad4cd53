/*
 * Tests MemberInfoActivity opened with a card number in the "strId" extra, after a login before
 * every test. A bound card loads its member, shows the discount and opens the visit-card screen
 * and the payment screen with the loaded member. An unbound card shows a tips popup whose negative
 * button closes the screen.
 */
package com.gt.magicbox.member;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.pay.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member card screen loaded by card number, and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoTest extends Screens {

    @Before
    public void logIn() {
        TestBackend.login("gtshop", "shop123456");
    }

    private static MemberInfoActivity open(String cardNo) {
        // The card number goes in "strId", the extra the card screen reads for its lookup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class).putExtra("strId", cardNo);
        return Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheMemberByCardNumberAndOpensItsScreens() throws Exception {
        MemberInfoActivity screen = open("88010001");
        TextView nick = screen.findViewById(R.id.memberNick);
        // The member arrives asynchronously; once the nickname shows, the discount from the same
        // reply is checked without another wait.
        TestBackend.waitUntil(() -> "李四".equals(nick.getText().toString()));
        assertEquals("可享折扣:8.5折", ((TextView) screen.findViewById(R.id.memberDiscount)).getText().toString());

        tap(screen, R.id.timeCardLayout);
        Intent visits = started(TimeVerificationActivity.class);
        // The -1 default makes a missing type extra fail the assertion instead of matching by
        // chance.
        assertEquals(TimeVerificationActivity.TYPE_TIME_VERIFICATION, visits.getIntExtra("type", -1));
        assertEquals(7001, ((NewMemberInfoBean.DataBean) visits.getSerializableExtra("memberInfoBean")).getMemberId());

        tap(screen, R.id.collectMoney);
        Intent pay = started(PaymentActivity.class);
        // Collecting money opens PaymentActivity with type 10 and passes the whole member bean,
        // card number included.
        assertEquals(10, pay.getIntExtra("type", 0));
        assertEquals("88010001", ((NewMemberInfoBean) pay.getSerializableExtra("memberInfoBean")).getData().getCardNo());
    }

    @Test
    public void anUnboundCardIsRefusedAndTheScreenCloses() throws Exception {
        MemberInfoActivity screen = open("99999999");
        // The refusal is a PopupWindow, not a dialog, so it is found through the application's
        // shadow.
        TestBackend.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView text = tips.getContentView().findViewById(R.id.tipsText);
        assertEquals("此实体卡未绑定会员信息，\n暂不支持使用", text.getText().toString());
        tap(tips.getContentView().findViewById(R.id.tipsNegative));
        // The negative button closes the card screen too, not just the popup.
        assertTrue(screen.isFinishing());
    }
}
