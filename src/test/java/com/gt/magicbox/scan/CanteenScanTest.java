package com.gt.magicbox.scan;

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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The canteen's meal-ticket scan: a ticket read is written off once.
 */
@RunWith(RobolectricTestRunner.class)
public class CanteenScanTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login("gtshop", "shop123456");
        Hawk.put("shopId", 201L);
        ScanCodes.reset();
    }

    private static PayTimeoutDialog result() throws Exception {
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayTimeoutDialog);
        return (PayTimeoutDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void scannedTicketIsWrittenOffOnce() throws Exception {
        ScanCanteenActivity activity = Robolectric.buildActivity(ScanCanteenActivity.class, new Intent().putExtra("industry", 82)).setup().get();
        ScanCodes.show("MT20261216001");
        PayTimeoutDialog dialog = result();
        assertEquals("核销成功", dialog.getTitle().getText().toString());
        assertTrue(dialog.getContent().getText().toString().contains("工作餐（A套餐）"));
        dialog.dismiss();

        ScanCodes.click(activity.findViewById(R.id.scan_canteen_input));
        Intent input = shadowOf(activity).getNextStartedActivity();
        ScanCanteenInputActivity typing = Robolectric.buildActivity(ScanCanteenInputActivity.class, input).setup().get();
        ((EditText) typing.findViewById(R.id.scanCanteenInputCode)).setText("MT20261216001");
        typing.findViewById(R.id.scanCanteenInputConfirm).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("核销失败", result().getTitle().getText().toString());
        assertTrue(result().getContent().getText().toString().startsWith("该餐票已使用"));
    }
}
