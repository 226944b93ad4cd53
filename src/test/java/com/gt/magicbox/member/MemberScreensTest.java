/*
 * Tests the member screens end to end against TestBackend. Every test logs into shop 201, resets
 * ScanCodes and keeps deep copies of the members, memberCoupons and couponSendRecords lists, which
 * are written back after the test because checkouts, recharges and new members change them.
 * lookUpFromTheRegister reaches RecognitionActivity from the cash register with an amount typed.
 * payInCash pays a NewCodePayActivity payment in cash once its order exists. Each flow moves
 * between screens by building each activity from the intent the previous screen started.
 */
package com.gt.magicbox.member;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.member.MemberVerActivity;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.bean.ReceiveMemberCardBean;
import com.gt.magicbox.nfc.NFCApplyCardActivity;
import com.gt.magicbox.nfc.NFCApplyCardDetailActivity;
import com.gt.magicbox.pay.CashierTest;
import com.gt.magicbox.pay.PayResultActivity;
import com.gt.magicbox.pay.PaymentActivity;
import com.gt.magicbox.pay.RecognitionActivity;
import com.gt.magicbox.pay.new_pay.CashPayFragment;
import com.gt.magicbox.pay.new_pay.MemberValuePayFragment;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.scan.ScanCodes;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.gt.magicbox.TestBackend.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member screens: looking a member up for the cashier, the member checkout with its discounts,
 * a new member's card, recharging the stored-value card and the member's physical card.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest extends Screens {
    /**
     * The copies taken for this test, written back by restoreData.
     */
    private Map<String, JsonArray> kept;

    @Before
    public void logIn() throws Exception {
        // Logs in with the shop id and name the member screens read.
        login("gtshop", "shop123456", 201, "多粉便利店（总店）");
        // Clears scans left by an earlier test, since the look-up screens react to ScanCodes.show.
        ScanCodes.reset();
        kept = keep("members", "memberCoupons", "couponSendRecords");
    }

    @After
    public void restoreData() {
        restore(kept);
    }

    /** Copies of the stand-in's lists, for restore to put back. */
    public static Map<String, JsonArray> keep(String... lists) {
        // deepCopy is needed because tests change the stored JsonObjects in place; a shallow copy
        // would share them and restore nothing.
        Map<String, JsonArray> copies = new HashMap<>();
        for (String list : lists) {
            copies.put(list, TestBackend.store().list(list).deepCopy());
        }
        return copies;
    }

    /**
     * Empties each live list and refills it from the copy, so the JsonArray held by TestBackend
     * stays the same instance; lists not named in copies are left alone.
     */
    public static void restore(Map<String, JsonArray> copies) {
        for (Map.Entry<String, JsonArray> copy : copies.entrySet()) {
            JsonArray live = TestBackend.store().list(copy.getKey());
            // Removing index 0 until the list is empty clears it without replacing the array.
            while (live.size() > 0) {
                live.remove(0);
            }
            live.addAll(copy.getValue());
        }
    }

    /** The cash register's 会员收银 with that amount typed: the member look-up it opens. */
    private static RecognitionActivity lookUpFromTheRegister(String amount) throws Exception {
        // Type 0 opens the plain register; an empty amount makes the member look-up open the
        // member's card instead of a checkout.
        PaymentActivity register = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ((EditText) register.findViewById(R.id.paymentMoney)).setText(amount);
        tap(register, R.id.paymentMemberPay);
        // Built from the started intent so the look-up gets the amount typed on the register.
        return Robolectric.buildActivity(RecognitionActivity.class, started(RecognitionActivity.class)).setup().get();
    }

    /** Pays the payment screen's amount in cash, once its order is made. */
    static void payInCash(Intent payment, String received) throws Exception {
        NewCodePayActivity screen = Robolectric.buildActivity(NewCodePayActivity.class, payment).setup().get();
        // orderID becomes positive only once the payment screen has created its order, and paying
        // before that would have no order to pay.
        TestBackend.waitUntil(() -> screen.orderID > 0);
        // The cash tab is found by its title and fragment class.
        View cash = CashierTest.tab(screen, "现金", CashPayFragment.class).getView();
        ((EditText) cash.findViewById(R.id.cashPayReceived)).setText(received);
        tap(cash.findViewById(R.id.cashPayConfirm));
    }

    @Test
    public void findsAMemberByTypedNumberOrScannedCode() throws Exception {
        RecognitionActivity screen = lookUpFromTheRegister("100");
        EditText input = screen.findViewById(R.id.inputEditText);
        input.setText("13900000099");
        tap(screen, R.id.confirm);
        // An unknown number produces a logged failure with code 5005 under the "magicbox" tag; the
        // look-up stays open for another try.
        TestBackend.waitUntil(() -> ShadowLog.getLogsForTag("magicbox").stream().anyMatch(l -> l.msg.startsWith("onFailure code=5005")));
        assertFalse(screen.isFinishing());

        input.setText("13900000011");
        // the number keyboard's 确定 confirms as the button does
        for (View key : ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getTouchables()) {
            if ("确定".equals(key.getTag())) {
                tap(key);
            }
        }
        Intent checkout = started(MemberVerActivity.class);
        // The typed phone finds member 7001, and the register's amount reaches the checkout as a
        // double, 100.
        assertEquals(7001, ((MemberNfcBean) checkout.getSerializableExtra("MemberNfcBean")).getMemberId());
        assertEquals(100, checkout.getDoubleExtra("orderMoney", 0), 0.001);
        assertTrue(screen.isFinishing());

        RecognitionActivity scanning = lookUpFromTheRegister("30");
        // The switch is looked up inside R.id.main, and turning it on shows the scanner container.
        tap(scanning.findViewById(R.id.main).findViewById(R.id.switchScanCode));
        assertEquals(View.VISIBLE, scanning.findViewById(R.id.container).getVisibility());
        // The scanned card number finds member 7002 without any typing.
        ScanCodes.show("88010002");
        assertEquals(7002, ((MemberNfcBean) started(MemberVerActivity.class).getSerializableExtra("MemberNfcBean")).getMemberId());

        // without an amount the member found opens their card
        RecognitionActivity toCard = lookUpFromTheRegister("");
        ((EditText) toCard.findViewById(R.id.inputEditText)).setText("13900000012");
        // With no amount on the register, confirming opens the member's card screen instead of a
        // checkout.
        tap(toCard, R.id.confirm);
        card(started(MemberInfoActivity.class), "王芳");

        // back from a card found by scanning, the look-up takes the next scan
        tap(toCard.findViewById(R.id.main).findViewById(R.id.switchScanCode));
        // Each card scanned after returning from a card screen must start a card screen of its own
        // strId.
        ScanCodes.show("88010001");
        assertEquals("88010001", started(MemberInfoActivity.class).getStringExtra("strId"));
        // The second scan follows ScanCodes.wait(2000), and its card screen must carry the new
        // number, not the first one.
        ScanCodes.wait(2000);
        ScanCodes.show("88010002");
        assertEquals("88010002", started(MemberInfoActivity.class).getStringExtra("strId"));
    }

    @Test
    public void checksOutWithTheMemberDiscountAndPoints() throws Exception {
        // stored returns the live record, so changes made here reach TestBackend, and later reads
        // of li show what the payment did.
        JsonObject li = stored("members", "memberId", 7001);
        // The balance checks below expect 4.1 to the cent on screen and receipt, so the app must
        // round this difference.
        li.addProperty("money", 80.5); // 80.5 - 76.4 is 4.099999999999994 as doubles
        MemberNfcBean nfc = new Gson().fromJson(li, MemberNfcBean.class);
        MemberVerActivity screen = Robolectric.buildActivity(MemberVerActivity.class,
                new Intent().putExtra("MemberNfcBean", nfc).putExtra("orderMoney", 100d)).setup().get();
        TextView realPay = screen.findViewById(R.id.realPay);
        // The switch and a non-empty points tip together show that the points data has loaded;
        // setting the switch earlier would not change the price.
        TestBackend.waitUntil(() -> screen.findViewById(R.id.integralSwitchButton) != null
                && ((TextView) screen.findViewById(R.id.integralTip)).getText().length() > 0);
        // An order of 100 at the member's 8.5 discount is 100 × 0.85 = 85.0.
        assertEquals("¥85.0", realPay.getText().toString());
        ((SwitchButton) screen.findViewById(R.id.integralSwitchButton)).setChecked(true);
        // With points on, 85.0 − 76.4 = 8.6 is taken off; all the member's points are spent, and
        // the receipt later shows 860 points.
        assertEquals("¥76.4", realPay.getText().toString());

        tap(screen, R.id.confirmPay);
        Intent payment = started(NewCodePayActivity.class);
        assertEquals(NewCodePayActivity.TYPE_MEMBER_PAY_FROM_COUPON, payment.getIntExtra("customerType", 0));
        NewCodePayActivity pay = Robolectric.buildActivity(NewCodePayActivity.class, payment).setup().get();
        TestBackend.waitUntil(() -> pay.orderID > 0);
        // The 76.4 is paid from the stored-value card: 80.5 − 76.4 leaves 4.1.
        tap(CashierTest.tab(pay, "储值卡", MemberValuePayFragment.class).getView().findViewById(R.id.memberValueConfirm));
        MemberDoResultActivity result = Robolectric.buildActivity(MemberDoResultActivity.class, started(MemberDoResultActivity.class)).setup().get();
        assertEquals(4.1, li.get("money").getAsDouble(), 0.001);
        assertEquals(0, li.get("integral").getAsDouble(), 0.001);

        // screen and receipt show the balance to the cent; the receipt's points are the member's points
        assertTrue(((TextView) result.findViewById(R.id.resultDetail)).getText().toString().endsWith("储值卡余额 ¥4.1"));
        // Returns the text of the receipt job sent to the cloud printer for this result screen.
        String receipt = CashierTest.printedToTheCloud(result);
        // The receipt text is the failure message, so a failed check shows what was printed.
        assertTrue(receipt, receipt.contains("\"currentBalance：4.1\"") && receipt.contains("\"integral：860\""));
    }

    @Test
    public void aCheckoutPaidInCashSpendsThePointsAndListsInTheHistory() throws Exception {
        JsonObject li = stored("members", "memberId", 7001);
        MemberVerActivity screen = Robolectric.buildActivity(MemberVerActivity.class, new Intent()
                .putExtra("MemberNfcBean", new Gson().fromJson(li, MemberNfcBean.class)).putExtra("orderMoney", 90d)).setup().get();
        TestBackend.waitUntil(() -> screen.findViewById(R.id.integralSwitchButton) != null
                && ((TextView) screen.findViewById(R.id.integralTip)).getText().length() > 0);
        ((SwitchButton) screen.findViewById(R.id.integralSwitchButton)).setChecked(true);
        tap(screen, R.id.confirmPay);
        // 80 received in cash covers the 67.9 due.
        payInCash(started(NewCodePayActivity.class), "80");
        started(PayResultActivity.class);
        // The points are spent by the payment's asynchronous completion, so the test waits for
        // them to reach 0.
        TestBackend.waitUntil(() -> li.get("integral").getAsDouble() == 0);

        // the look-up's "+" menu: 历史消费记录 lists the payment
        RecognitionActivity lookUp = Robolectric.buildActivity(RecognitionActivity.class).setup().get();
        tap(lookUp, R.id.toolbar_member_add);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.historyLayout));
        MemberConsumeActivity history = Robolectric.buildActivity(MemberConsumeActivity.class, started(MemberConsumeActivity.class)).setup().get();
        ListView list = history.findViewById(R.id.memberConsumeList);
        TestBackend.waitUntil(() -> list.getAdapter() != null);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The history has several rows, so any row starting with this member, card and amount
            // is enough.
            listed |= list.getAdapter().getItem(i).toString().startsWith("李四（88010001）  消费 ¥67.9");
        }
        assertTrue(listed);
    }

    @Test
    public void addsAMemberWithAPaidCard() throws Exception {
        RecognitionActivity lookUp = Robolectric.buildActivity(RecognitionActivity.class).setup().get();
        tap(lookUp, R.id.toolbar_member_add);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addMemberLayout));
        AddMemberActivity screen = Robolectric.buildActivity(AddMemberActivity.class, started(AddMemberActivity.class)).setup().get();
        // The phone check comes first, so an empty form is refused before the choice rows matter.
        tap(screen, R.id.addMemberConfirm);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.addMemberPhone)).setText("13900000077");
        for (int row : new int[]{R.id.addMemberCardType, R.id.addMemberStaff}) {
            // The choice lists load asynchronously. Each poll taps the row, dismisses the dialog
            // it opened and checks whether the dialog had items. The latest dialog, now known to
            // have items, then has item 1 clicked.
            TestBackend.waitUntil(() -> {
                tap(screen, row);
                AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
                choices.dismiss();
                return choices.getListView().getCount() > 0;
            });
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        }
        // The second card type is a paid card costing 20.0, so the new member must pay before
        // joining.
        assertEquals("次卡（金卡会员） ¥20.0", ((TextView) screen.findViewById(R.id.addMemberCardType)).getText().toString());
        tap(screen, R.id.addMemberConfirm);
        Intent payment = started(NewCodePayActivity.class);
        assertEquals(NewCodePayActivity.TYPE_MEMBER_BUY_CARD, payment.getIntExtra("customerType", 0));
        // The payment carries the card purchase, including its operateBusId, to the cash payment.
        assertEquals(70002, ((ReceiveMemberCardBean) payment.getSerializableExtra("receiveMemberCardBean")).getOperateBusId());

        payInCash(payment, "20");
        Intent result = started(RechargeTimeSuccessActivity.class);
        assertTrue(result.getBooleanExtra("isSuccess", false));
        // The new member's stored record names the card type that was bought.
        assertEquals("次卡", stored("members", "phone", "13900000077").get("ctName").getAsString());

        // Paying the same purchase again fails, because the phone already belongs to a member; the
        // reason is passed to the result screen.
        payInCash(payment, "20");
        result = started(RechargeTimeSuccessActivity.class);
        assertFalse(result.getBooleanExtra("isSuccess", true));
        assertEquals("该手机号已是会员", result.getStringExtra("reason"));
    }

    /** The member card screen of that card number, once loaded. */
    private static MemberInfoActivity card(Intent intent, String nick) throws Exception {
        // Waits for the given nickname, because the card data arrives asynchronously.
        MemberInfoActivity screen = Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get();
        TestBackend.waitUntil(() -> nick.equals(((TextView) screen.findViewById(R.id.memberNick)).getText().toString()));
        return screen;
    }

    @Test
    public void rechargesTheStoredValueCardAndTheCardShowsTheNewBalance() throws Exception {
        MemberInfoActivity screen = card(new Intent().putExtra("strId", "88010002"), "王芳");
        tap(screen, R.id.balanceLayout);
        MemberRechargeNewActivity recharge = Robolectric.buildActivity(MemberRechargeNewActivity.class,
                started(MemberRechargeNewActivity.class)).setup().get();
        ((EditText) recharge.findViewById(R.id.paymentMoney)).setText("50");
        // Confirming a recharge closes the recharge screen and opens a payment of type
        // TYPE_MEMBER_RECHARGE.
        tap(recharge, R.id.paymentConfirm);
        Intent payment = started(NewCodePayActivity.class);
        assertEquals(NewCodePayActivity.TYPE_MEMBER_RECHARGE, payment.getIntExtra("customerType", 0));
        assertTrue(recharge.isFinishing());

        payInCash(payment, "50");
        started(RechargeTimeSuccessActivity.class);
        // The card screen stays open behind the payment and is refreshed; 106.5 is the card's
        // previous balance plus the 50 paid in cash.
        TestBackend.waitUntil(() -> "106.5".equals(((TextView) screen.findViewById(R.id.balanceValue)).getText().toString()));
    }

    @Test
    public void bindsAPhysicalCardThatThenOpensTheMembersCardAndUnbindsIt() throws Exception {
        MemberInfoActivity screen = card(new Intent().putExtra("strId", "88010001"), "李四");
        TextView applyCard = screen.findViewById(R.id.memberInfoActivity_textView_apply_card);
        // The label reads "制卡" while the member has no physical card and "已制卡" once one is bound.
        assertEquals("制卡", applyCard.getText().toString());
        tap(applyCard);
        ActivityController<NFCApplyCardActivity> apply = Robolectric.buildActivity(NFCApplyCardActivity.class,
                started(NFCApplyCardActivity.class)).setup();
        // a blank card held to the reader reaches the screen in front
        Tag blank = Tag.createMockTag(new byte[]{4, 0x11, 0x22, 0x33}, new int[]{1}, new Bundle[]{new Bundle()}, 0);
        // newIntent hands the discovered tag to the already open apply screen, as the system does
        // for the activity in front.
        apply.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, blank));
        TestBackend.waitUntil(() -> "已制卡".equals(applyCard.getText().toString()));
        // The tag's id becomes the member's stored nfcCardNo.
        assertEquals("04112233", stored("members", "memberId", 7001).get("nfcCardNo").getAsString());
        assertTrue(apply.get().isFinishing());

        // the card held to the reader elsewhere opens its member's card
        card(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, blank), "李四");

        tap(applyCard);
        NFCApplyCardDetailActivity detail = Robolectric.buildActivity(NFCApplyCardDetailActivity.class,
                started(NFCApplyCardDetailActivity.class)).setup().get();
        // The detail screen shows the bound card's number at the end of its text.
        assertTrue(((TextView) detail.findViewById(R.id.nfcCardText)).getText().toString().endsWith("已绑定实体卡：04112233"));
        // Tapping the button unbinds the card; the detail screen finishes with UPDATE_ACTIVITY so
        // the card screen can refresh, and the stored binding flag becomes 0.
        tap(detail, R.id.nfcCardButton);
        TestBackend.waitUntil(detail::isFinishing);
        assertEquals(MemberInfoActivity.UPDATE_ACTIVITY, shadowOf(detail).getResultCode());
        assertEquals(0, stored("members", "memberId", 7001).get("isbandingNFC").getAsInt());
    }
}
