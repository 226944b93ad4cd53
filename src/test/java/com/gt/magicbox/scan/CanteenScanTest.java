/*
 * Covers two scan screens that answer each read with a PayTimeoutDialog. One is the canteen
 * meal-ticket screen. The other is the ticket screen, which writes a ticket off or only looks it
 * up depending on isWriteOff. Each test logs in and puts the shop id in Hawk before any screen
 * opens. It then reads one code through the camera and types a second code on the typing screen.
 * The backend's stored ticket records show whether a write-off set the used flag.
 */
package com.gt.magicbox.scan;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The canteen's meal-ticket scan and the ERP 核销 menu's ticket scan: a ticket read is written off
 * once, or only looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class CanteenScanTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login("gtshop", "shop123456");
        // The scan screens read the shop id from Hawk, so it has to be stored before they are
        // built.
        Hawk.put("shopId", 201L);
        ScanCodes.reset();
    }

    private static PayTimeoutDialog result() throws Exception {
        // The backend answers off the main thread, so this polls until a dialog of the expected
        // type is the latest one shown.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayTimeoutDialog);
        return (PayTimeoutDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the code on the scan page's typing screen, once the answer before is shown. */
    private static PayTimeoutDialog typed(Activity scan, String code, PayTimeoutDialog before) throws Exception {
        ScanCodes.click(scan.findViewById(R.id.scan_canteen_input));
        // The typing screen is only recorded as started, not launched, so it is built here from
        // the intent the scan screen sent.
        Intent input = shadowOf(scan).getNextStartedActivity();
        ScanCanteenInputActivity typing = Robolectric.buildActivity(ScanCanteenInputActivity.class, input).setup().get();
        ((EditText) typing.findViewById(R.id.scanCanteenInputCode)).setText(code);
        typing.findViewById(R.id.scanCanteenInputConfirm).performClick();
        // The earlier answer stays the latest dialog until the new one appears. Waiting for a
        // different dialog keeps result() from handing back the old one.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return result();
    }

    private static ScanTicketActivity openTicketScan(boolean isWriteOff) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanTicketActivity.class).putExtra("isWriteOff", isWriteOff);
        return Robolectric.buildActivity(ScanTicketActivity.class, intent).setup().get();
    }

    private static boolean used(String ticketNo) {
        // Reads the used flag of the stored ticket record whose ticketNo matches.
        return TestBackend.stored("tickets", "ticketNo", ticketNo).get("used").getAsBoolean();
    }

    @Test
    public void scannedTicketIsWrittenOffOnce() throws Exception {
        ScanCanteenActivity activity = Robolectric.buildActivity(ScanCanteenActivity.class, new Intent().putExtra("industry", 82)).setup().get();
        ScanCodes.show("MT20261216001");
        PayTimeoutDialog dialog = result();
        assertEquals("核销成功", dialog.getTitle().getText().toString());
        assertTrue(dialog.getContent().getText().toString().contains("工作餐（A套餐）"));
        dialog.dismiss();

        // Typing the code just written off checks that the same ticket cannot be written off a
        // second time.
        PayTimeoutDialog again = typed(activity, "MT20261216001", dialog);
        assertEquals("核销失败", again.getTitle().getText().toString());
        assertTrue(again.getContent().getText().toString().startsWith("该餐票已使用"));
    }

    @Test
    public void writesOffAScannedTicketAndRefusesItTyped() throws Exception {
        ScanTicketActivity scan = openTicketScan(true);
        ScanCodes.show("TK20261216001");
        PayTimeoutDialog written = result();
        assertEquals("核销成功", written.getTitle().getText().toString());
        assertTrue(written.getContent().getText().toString().contains("双人套餐券"));
        // The success dialog alone does not prove the write-off, so the stored ticket's flag is
        // checked as well.
        assertTrue(used("TK20261216001"));

        PayTimeoutDialog refused = typed(scan, "TK20261216001", written);
        assertEquals("核销失败", refused.getTitle().getText().toString());
        assertTrue(refused.getContent().getText().toString().startsWith("该票券已使用"));
    }

    @Test
    public void looksUpATicketWithoutWritingItOff() throws Exception {
        ScanTicketActivity scan = openTicketScan(false);
        ScanCodes.show("TK20261216002");
        PayTimeoutDialog found = result();
        assertEquals("查询成功", found.getTitle().getText().toString());
        assertTrue(found.getContent().getText().toString().contains("代金券（50元）"));
        // A lookup with isWriteOff false must leave the stored ticket unused.
        assertFalse(used("TK20261216002"));

        // A code with no stored ticket gives the failure title and a content saying the ticket
        // does not exist.
        PayTimeoutDialog unknown = typed(scan, "TK404", found);
        assertEquals("查询失败", unknown.getTitle().getText().toString());
        assertEquals("票券不存在", unknown.getContent().getText().toString());
    }
}
