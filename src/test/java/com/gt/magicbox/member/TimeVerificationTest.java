/*
 * Drives the member visit-count screen through its two deduction modes and its time-card recharge
 * path against the in-process test backend. Each test opens TimeVerificationActivity with a member
 * copied from the backend store, acts on the views, and then reads the same stored member back to
 * check the server side. The fixture snapshots member 7001's visit count, points and the number of
 * consume records before each test and puts them back afterwards, because the tests change that
 * shared store. The recharge test continues into TimeCardRechargeActivity and the cash payment
 * screen, ending on the success screen.
 */
package com.gt.magicbox.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.bean.MemberCardBean;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.widget.HintDismissDialog;
import com.gt.magicbox.widget.NumberButton;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member's visit-count and points deduction, and the time-card recharge plans.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeVerificationTest extends Screens {
    /**
     * Visit count of member 7001 before the test; restoreMember writes it back and deductsVisits
     * measures its drop from it.
     */
    private long frequency;
    /**
     * Points balance of member 7001 before the test, restored afterwards and used as the baseline
     * for the points deduction.
     */
    private double integral;
    /**
     * Length of the consume-record list before the test; records appended past this index are
     * removed after the test.
     */
    private int records;

    @Before
    public void logIn() {
        TestBackend.login("gtshop", "shop123456");
        Hawk.put("shopId", 201L);
        // member() reads the stored object itself, so these values are the backend's current state
        // rather than a copy made at startup.
        frequency = member(7001).get("frequency").getAsLong();
        integral = member(7001).get("integral").getAsDouble();
        records = TestBackend.store().list("memberConsumeRecords").size();
    }

    @After
    public void restoreMember() {
        // Writing into the stored object puts the backend back to its pre-test state for the next
        // test, whichever test changed it.
        member(7001).addProperty("frequency", frequency);
        member(7001).addProperty("integral", integral);
        com.google.gson.JsonArray done = TestBackend.store().list("memberConsumeRecords");
        // Trims from the tail so only records appended during the test go; for example, with 5
        // records before and 7 after, two removals bring it back to 5.
        while (done.size() > records) {
            done.remove(done.size() - 1);
        }
    }

    /**
     * Returns the live stored member object, so reads see server-side changes and addProperty
     * calls change the backend.
     */
    private static JsonObject member(long memberId) {
        return TestBackend.stored("members", "memberId", memberId);
    }

    private static TimeVerificationActivity open(long memberId, int type) {
        // The stored member JSON is wrapped in a {"code":0,"data":...} envelope so Gson can fill a
        // NewMemberInfoBean; both its data part and the whole bean go on the intent.
        NewMemberInfoBean card = new Gson().fromJson("{\"code\":0,\"data\":" + member(memberId) + "}", NewMemberInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeVerificationActivity.class)
                .putExtra("memberInfoBean", card.getData()).putExtra("NewMemberInfoBean", card).putExtra("type", type);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the screen's one-second tap guard
        return Robolectric.buildActivity(TimeVerificationActivity.class, intent).setup().get();
    }

    private static void afterToast(String text) throws Exception {
        // Toasts come from asynchronous backend answers, so this polls until the expected text is
        // the latest toast.
        TestBackend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Runs main-looper work posted up to 1.6 s after the toast, so a delayed close has
        // happened before the caller checks isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void deductsVisits() throws Exception {
        TimeVerificationActivity screen = open(7001, TimeVerificationActivity.TYPE_TIME_VERIFICATION);
        // The visit counter must show the stored count before any deduction.
        assertEquals(String.valueOf(frequency), ((TextView) screen.findViewById(R.id.timeNumber)).getText().toString());
        NumberButton count = screen.findViewById(R.id.numberButton);
        // Two taps on the NumberButton's third child add two; the expected drop of 3 below shows
        // the counter starts from one.
        tap(count.getChildAt(2));
        tap(count.getChildAt(2));
        tap(screen, R.id.confirmVerification);
        afterToast("扣次成功");
        assertTrue(screen.isFinishing());
        assertEquals(frequency - 3, member(7001).get("frequency").getAsLong());
    }

    @Test
    public void deductsPoints() throws Exception {
        TimeVerificationActivity screen = open(7001, TimeVerificationActivity.TYPE_INTEGRAL_VERIFICATION);
        ((EditText) screen.findViewById(R.id.inputIntegral)).setText("60");
        tap(screen, R.id.confirmVerification);
        afterToast("已核销60积分");
        assertTrue(screen.isFinishing());
        assertEquals(integral - 60, member(7001).get("integral").getAsDouble(), 0.001);
    }

    @Test
    public void refusesEmptyOrZeroPoints() {
        TimeVerificationActivity screen = open(7001, TimeVerificationActivity.TYPE_INTEGRAL_VERIFICATION);
        // With the field still empty the screen refuses and stays open.
        tap(screen, R.id.confirmVerification);
        assertEquals("积分不能为空", ShadowToast.getTextOfLatestToast());
        // Moves the clock past the one-second tap guard, otherwise the second confirm tap would be
        // swallowed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ((EditText) screen.findViewById(R.id.inputIntegral)).setText("0");
        tap(screen, R.id.confirmVerification);
        assertEquals("积分不能为0", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paysForATimeCardRechargePlan() throws Exception {
        TimeVerificationActivity screen = open(7001, TimeVerificationActivity.TYPE_TIME_VERIFICATION);
        // In visit mode the print view is relabelled as the time-card recharge button.
        assertEquals("次卡充值", screen.print.getText().toString());
        tap(screen.print);
        Intent next = started(TimeCardRechargeActivity.class);
        MemberCardBean card = (MemberCardBean) next.getSerializableExtra("memberCardBean");
        // The card passed on carries the member's three recharge plans.
        assertEquals(3, card.recharges.size());

        TimeCardRechargeActivity plans = Robolectric.buildActivity(TimeCardRechargeActivity.class, next).setup().get();
        assertEquals(String.valueOf(frequency), ((TextView) plans.findViewById(R.id.timeValue)).getText().toString());
        RecyclerView list = plans.findViewById(R.id.rechargeView);
        View collect = plans.findViewById(R.id.collectButton);
        // Tapping a plan selects it and enables collect; tapping the same plan again deselects it
        // and collect is disabled again.
        tap(list.getChildAt(1));
        assertTrue(collect.isEnabled());
        tap(list.getChildAt(1));
        assertFalse(collect.isEnabled());

        // the first plan (100 for 10 visits), paid in cash
        int orders = TestBackend.store().list("cashierOrders").size();
        // Selects the first plan so the payment carries its 100 for 10 visits.
        tap(list.getChildAt(0));
        tap(collect);
        Intent pay = started(NewCodePayActivity.class);
        // The payment screen is told it is a time-card recharge, so a completed payment adds
        // visits rather than closing a plain order.
        assertEquals(NewCodePayActivity.TYPE_MEMBER_TIME_RECHARGE, pay.getIntExtra("customerType", 0));
        MemberScreensTest.payInCash(pay, "100");
        // Paying in cash creates exactly one cashier order.
        assertEquals(orders + 1, TestBackend.store().list("cashierOrders").size());
        started(RechargeTimeSuccessActivity.class);
        // The plan's 10 visits are added to the stored count.
        assertEquals(frequency + 10, member(7001).get("frequency").getAsLong());
    }

    @Test
    public void memberWithoutTimeCardGetsAHint() throws Exception {
        // Member 7002 has no time card, so the recharge lookup fails.
        TimeVerificationActivity screen = open(7002, TimeVerificationActivity.TYPE_TIME_VERIFICATION);
        tap(screen.print);
        // The hint dialog appears only after the asynchronous lookup returns, hence the wait.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDismissDialog);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("获取次卡充值信息失败", ((HintDismissDialog) hint).getMessage().getText().toString());
    }
}
