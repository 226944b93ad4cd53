/*
 * Runs the checkout path from the cash register to a recorded payment: PaymentActivity turns a
 * typed amount into a cashier order and starts NewCodePayActivity, whose tabs pay by cash, scanned
 * code, the member's stored-value card or the card terminal. Helpers open the payment screen for
 * an amount, pick a tab's fragment and answer requests sent to the terminal app; the tests then
 * check the stored order's status and type, balances, daily cash totals and print jobs in the test
 * backend. Constant.product is a static switch that some tests change to act as a different
 * device, so it is saved before and restored after every test.
 */
package com.gt.magicbox.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.allinpay.usdk.core.data.BaseData;
import com.allinpay.usdk.core.data.RequestData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.CardTypeInfoBean;
import com.gt.magicbox.exchange.ExchangeChooseDialog;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.member.MemberDoResultActivity;
import com.gt.magicbox.member.MemberInfoActivity;
import com.gt.magicbox.pay.new_pay.CashPayFragment;
import com.gt.magicbox.pay.new_pay.CodePayFragment;
import com.gt.magicbox.pay.new_pay.MemberValuePayFragment;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.pay.new_pay.PosPayFragment;
import com.gt.magicbox.scan.ScanCodes;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import androidx.recyclerview.widget.RecyclerView;

import static com.gt.magicbox.TestBackend.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cash register and the payment screen: an amount becomes an order, paid by cash, scan,
 * stored-value card or the POS terminal, and the result shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest extends Screens {
    /**
     * Constant.product as it was before the test, put back in restoreProduct.
     */
    private String product;

    @Before
    public void logIn() throws Exception {
        product = Constant.product;
        // Logs into shop 201 and resets the scanner so codes shown by an earlier test do not carry
        // over.
        login("gtshop", "shop123456", 201, "多粉便利店（总店）");
        ScanCodes.reset();
    }

    @After
    public void restoreProduct() {
        // Constant.product is static, so a test that switches device type would otherwise leak it
        // into later tests.
        Constant.product = product;
    }

    /** Types the amount on the cash register and collects: the payment screen of its order. */
    private static NewCodePayActivity collect(Intent register, String amount) throws Exception {
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, register).setup().get();
        ((EditText) screen.findViewById(R.id.paymentMoney)).setText(amount);
        tap(screen, R.id.paymentConfirm);
        // Confirming must start the payment screen; its intent carries the new order's number.
        Intent pay = started(NewCodePayActivity.class);
        NewCodePayActivity payScreen = Robolectric.buildActivity(NewCodePayActivity.class, pay).setup().get();
        // Runs work the payment screen posts during setup before the caller looks at its tabs.
        shadowOf(Looper.getMainLooper()).idle();
        return payScreen;
    }

    private static Intent register() {
        // Type 0 opens the register for a plain sale, not tied to a member.
        return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("type", 0);
    }

    /** Shows the tab with that title and answers its page. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(NewCodePayActivity screen, String title, Class<T> page) {
        ViewPager pager = screen.findViewById(R.id.newCodePayViewPager);
        // Selects the page whose title matches; if several match, the last one stays selected.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        // Lets the pager attach the selected page's fragment before the fragment manager is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Matches by class, so the first fragment of that type is returned.
            if (page.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static String orderNo(NewCodePayActivity screen) {
        return screen.getIntent().getStringExtra("orderNo");
    }

    private static double todaysCash() {
        TreeMap<String, Object> map = new TreeMap<>();
        // A TreeMap keeps keys sorted, which the signing call receives together with the same map.
        map.put("busId", Hawk.get("childBusId"));
        map.put("countWay", 1);
        map.put("erpType", 0);
        map.put("eqCode", PhoneUtils.getDeviceUniqueID());
        map.put("shopId", 201L);
        // Blocks on the first emission of the statistics call and returns today's cash total for
        // this device and shop.
        return HttpCall.getApiService().getEqOrderCount(GT_API_Utils.getYiJIanSign(map), map)
                .blockingFirst().getData().getCountData().getCashMoney();
    }

    @Test
    public void takesCashFromTheWorkbenchTile() throws Exception {
        double cashBefore = todaysCash();
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        // Workbench tiles load asynchronously; tile 0 opens the cash register.
        TestBackend.waitUntil(() -> tiles.getChildCount() > 0);
        tap(tiles.getChildAt(0));
        NewCodePayActivity screen = collect(started(PaymentActivity.class), "25.5");
        // A new order is stored with status 0, unpaid.
        assertEquals(0, stored("cashierOrders", "orderNo", orderNo(screen)).get("status").getAsInt());

        View cash = tab(screen, "现金", CashPayFragment.class).getView();
        ((EditText) cash.findViewById(R.id.cashPayReceived)).setText("20");
        tap(cash.findViewById(R.id.cashPayConfirm));
        // 20 received against 25.5 due is refused.
        assertEquals("实收金额不足", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.cashPayReceived)).setText("30");
        // 30 received against 25.5 due shows 4.5 change.
        assertEquals("找零 ¥4.5", ((TextView) cash.findViewById(R.id.cashPayChange)).getText().toString());
        tap(cash.findViewById(R.id.cashPayConfirm));

        Intent result = started(PayResultActivity.class);
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("¥25.5", ((TextView) shown.findViewById(R.id.payNumber)).getText().toString());
        JsonObject order = stored("cashierOrders", "orderNo", orderNo(screen));
        assertEquals(1, order.get("status").getAsInt());
        // The paid order is marked status 1 with type 2, the cash type.
        assertEquals(2, order.get("type").getAsInt());
        // The device's cash total for the day grows by exactly this sale.
        assertEquals(cashBefore + 25.5, todaysCash(), 0.001);
    }

    @Test
    public void refusesAnEmptyOrZeroAmount() {
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, register()).setup().get();
        tap(screen, R.id.paymentConfirm);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.paymentMoney)).setText("0");
        tap(screen, R.id.paymentConfirm);
        // No toast is checked for zero; the point is that after pending work runs, no screen was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paxChoosesTheShopAndTheRecommendingStaff() throws Exception {
        // Product index 6 switches the register to the layout with shop and recommender pickers.
        Constant.product = BaseConstant.PRODUCTS[6];
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, register()).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.app_payment_pax_layout).getVisibility());
        tap(screen, R.id.app_payment_pax_select_shop);
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog shops = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the second entry selects the other branch, which later shows up as shop 202 on
        // the order.
        shadowOf(shops).clickOnItem(1);
        assertEquals("多粉便利店（江北店）", ((TextView) screen.findViewById(R.id.pax_select_no)).getText().toString());

        tap(screen, R.id.app_payment_pax_recommended);
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ExchangeChooseDialog);
        ExchangeChooseDialog staff = (ExchangeChooseDialog) ShadowDialog.getLatestDialog();
        assertEquals("请选择推荐人", ((TextView) staff.findViewById(R.id.exchange_dialog_choose_name)).getText().toString());
        RecyclerView rows = staff.findViewById(R.id.exchange_dialog_choose_rv);
        // The dialog's list needs a layout pass before its first row exists to tap.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 600);
        tap(rows.getChildAt(0));
        tap(staff.findViewById(R.id.exchange_dialog_choose_go));
        assertEquals("赵店长", ((TextView) screen.findViewById(R.id.pax_recommended)).getText().toString());

        ((EditText) screen.findViewById(R.id.paymentMoney)).setText("9");
        tap(screen, R.id.paymentConfirm);
        Intent pay = started(NewCodePayActivity.class);
        // The chosen recommender travels to the payment screen on the intent.
        assertEquals("赵店长", ((CardTypeInfoBean.StaffListBean) pay.getSerializableExtra("CardTypeInfoBean.StaffListBean")).getRealName());
        assertEquals(202, stored("cashierOrders", "orderNo", pay.getStringExtra("orderNo")).get("shopId").getAsInt());

        // The delete buttons clear both choices.
        tap(screen, R.id.pax_del_no);
        tap(screen, R.id.pax_del_recommended);
        assertEquals("", ((TextView) screen.findViewById(R.id.pax_select_no)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.pax_recommended)).getText().toString());
    }

    @Test
    public void takesAScannedPaymentCode() throws Exception {
        NewCodePayActivity screen = collect(register(), "12");
        tab(screen, "扫码支付", CodePayFragment.class);
        // A code too short to be a payment code is refused with a toast.
        ScanCodes.show("9999");
        TestBackend.waitUntil(() -> "付款码无效".equals(ShadowToast.getTextOfLatestToast()));
        ScanCodes.wait(1600);
        // A well-formed code pays the order, which is then stored with type 1.
        ScanCodes.show("284567890123456789");
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, started(PayResultActivity.class)).setup().get();
        assertEquals(1, stored("cashierOrders", "orderNo", orderNo(screen)).get("type").getAsInt());

        // the receipt goes to the shop's printer
        JsonArray jobs = TestBackend.store().list("printJobs");
        int before = jobs.size();
        tap(result, R.id.printButtonNew);
        // Printing runs asynchronously, so this waits for a new job and reads the one at the old
        // list length.
        TestBackend.waitUntil(() -> jobs.size() > before);
        String receipt = jobs.get(before).getAsJsonObject().get("data").getAsString();
        assertTrue(receipt, receipt.contains("消费小票") && receipt.contains("单号：" + orderNo(screen)));
    }

    @Test
    public void paysFromTheMembersStoredValueCard() throws Exception {
        // The live stored member, so its money field shows server-side changes.
        JsonObject member = stored("members", "memberId", 7002);
        double balance = member.get("money").getAsDouble();
        MemberInfoActivity card = Robolectric.buildActivity(MemberInfoActivity.class,
                new Intent().putExtra("strId", "88010002")).setup().get();
        // The card screen is ready once the member's name has loaded.
        TestBackend.waitUntil(() -> "王芳".equals(((TextView) card.findViewById(R.id.memberNick)).getText().toString()));
        tap(card, R.id.collectMoney);
        // The same register intent is reused for both attempts, so both payments belong to this
        // member.
        Intent register = started(PaymentActivity.class);

        // One more than the balance must be refused and leave the balance unchanged.
        NewCodePayActivity tooMuch = collect(register, String.valueOf(balance + 1));
        tap(tab(tooMuch, "储值卡", MemberValuePayFragment.class).getView().findViewById(R.id.memberValueConfirm));
        TestBackend.waitUntil(() -> "储值卡余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(balance, member.get("money").getAsDouble(), 0.001);

        NewCodePayActivity screen = collect(register, "20");
        tap(tab(screen, "储值卡", MemberValuePayFragment.class).getView().findViewById(R.id.memberValueConfirm));
        MemberDoResultActivity result = Robolectric.buildActivity(MemberDoResultActivity.class, started(MemberDoResultActivity.class)).setup().get();
        assertEquals(balance - 20, member.get("money").getAsDouble(), 0.001);
        // A stored-value payment gives order type 3 and closes the payment screen.
        assertEquals(3, stored("cashierOrders", "orderNo", orderNo(screen)).get("type").getAsInt());
        assertTrue(screen.isFinishing());
        // Puts the stored balance back for later tests; the result screen already built its text,
        // which the following checks still expect to show balance minus 20.
        member.addProperty("money", balance);

        // the receipt carries the balance the screen shows
        assertTrue(((TextView) result.findViewById(R.id.resultDetail)).getText().toString().endsWith("储值卡余额 ¥" + (balance - 20)));
        assertTrue(printedToTheCloud(result).contains("currentBalance：" + (balance - 20)));
    }

    /** Taps 打印 on a member payment's result: the cloud receipt it sends, as JSON. */
    public static String printedToTheCloud(Activity result) throws Exception {
        // Counts cloud jobs before the tap so the new job is the one at that index.
        JsonArray jobs = TestBackend.store().list("cloudPrintJobs");
        int before = jobs.size();
        tap(result, R.id.printButton);
        TestBackend.waitUntil(() -> jobs.size() > before);
        return jobs.get(before).toString();
    }

    /** A device that has the POS terminal's app. */
    private static void onPosTerminal() {
        // Product index 3 together with an installed terminal package lets the payment screen
        // offer the POS tab.
        Constant.product = BaseConstant.PRODUCTS[3];
        PackageInfo usdk = new PackageInfo();
        usdk.packageName = "com.allinpay.usdk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(usdk);
    }

    /** The terminal answers the next request the screen sends it; answers that request. */
    private static RequestData terminalAnswers(Activity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        // A one-element array because the lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        TestBackend.waitUntil(() -> {
            // Each poll takes the next started-for-result intent, so intents aimed at other
            // packages are passed over and dropped.
            request[0] = shadow.getNextStartedActivityForResult();
            return request[0] != null && "com.allinpay.usdk".equals(request[0].intent.getComponent().getPackageName());
        });
        RequestData data = (RequestData) request[0].intent.getSerializableExtra("REQUEST");
        shadow.receiveResult(request[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE", com.allinpay.usdk.MainActivity.transact(data)));
        // Returns the request so a caller can check what kind of transaction was asked for.
        return data;
    }

    @Test
    public void sellsOnThePosTerminal() throws Exception {
        onPosTerminal();
        NewCodePayActivity screen = collect(register(), "66");
        PosPayFragment pos = tab(screen, "POS机", PosPayFragment.class);
        // With the working key expired, the first card request is answered and then a key-load
        // request follows.
        com.allinpay.usdk.MainActivity.expireWorkingKey();
        tap(pos.getView().findViewById(R.id.confirmPay));
        terminalAnswers(screen);
        // The second request must be a master-key load.
        assertEquals(BaseData.TRANSTYPE_LOAD_MKEY, terminalAnswers(screen).getValue("BUSINESS_ID"));

        // Lets time pass before the retry tap.
        ScanCodes.wait(1000);
        tap(pos.getView().findViewById(R.id.confirmPay));
        terminalAnswers(screen);
        started(PayResultActivity.class);
        JsonObject order = stored("cashierOrders", "orderNo", orderNo(screen));
        assertEquals(1, order.get("status").getAsInt());
        // A card sale on the terminal gives order type 5.
        assertEquals(5, order.get("type").getAsInt());
    }

    @Test
    public void aCancelledCardLeavesTheOrderUnpaid() throws Exception {
        onPosTerminal();
        NewCodePayActivity screen = collect(register(), "18");
        PosPayFragment pos = tab(screen, "POS机", PosPayFragment.class);
        // The next card transaction comes back cancelled.
        com.allinpay.usdk.MainActivity.failNextCard("交易取消");
        tap(pos.getView().findViewById(R.id.confirmPay));
        terminalAnswers(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // The order stays unpaid and the payment screen stays open.
        assertEquals(0, stored("cashierOrders", "orderNo", orderNo(screen)).get("status").getAsInt());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void preAuthorisesOnThePosTerminal() throws Exception {
        onPosTerminal();
        int before = TestBackend.store().list("posAuthOrders").size();
        NewCodePayActivity screen = collect(register(), "300");
        PosPayFragment pos = tab(screen, "POS机", PosPayFragment.class);
        // The auth button asks for a pre-authorisation rather than a sale.
        tap(pos.getView().findViewById(R.id.authButton));
        terminalAnswers(screen);
        // The screen closes once the pre-authorisation is recorded.
        TestBackend.waitUntil(screen::isFinishing);
        assertEquals(before + 1, TestBackend.store().list("posAuthOrders").size());
        // The new record is the one appended at the old list length.
        JsonObject auth = TestBackend.store().list("posAuthOrders").get(before).getAsJsonObject();
        assertEquals(300, auth.get("authMoney").getAsDouble(), 0.001);
        // A successful pre-authorisation carries a non-empty authorisation number, unlike the
        // refused one in AuthOrderInfoTest.
        assertNotEquals("", auth.get("authNo").getAsString());
    }
}
