/*
 * Tests the shift handover from the work screen to a new shift. openChoose logs in through
 * TestBackend, puts the shop in Hawk and builds the chooser from the intent that the work screen's
 * tap started. handOverShift41 picks the second staff row in the chooser dialog and confirms. It
 * then waits for the screen to finish and for one new cloud print job, and returns that job's
 * lines. The two print tests differ only in whether a printer is already in Hawk or has to be
 * looked up from the backend's data.
 */
package com.gt.magicbox.exchange;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.exchange.SelectExchangeWorkActivity;
import com.gt.magicbox.bean.YilianyunDeviceBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shift handover: choose who takes over from the shop's staff, hand over: the closing shift's
 * records print and the new shift is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeWorkTest extends Screens {

    /**
     * Builds the chooser from the intent the work screen started, rather than a bare one, so the
     * chooser gets the same extras the app gives it.
     */
    private static ExchangeChooseActivity openChoose() throws Exception {
        TestBackend.login("gtshop", "shop123456");
        // shopId is put as a long (201L), and the login must come before these puts so the screens
        // find both a session and a shop.
        Hawk.put("shopId", 201L);
        Hawk.put("shopName", "多粉便利店（总店）");
        // The "me" tab's 交班 opens this screen.
        ExchangeWorkActivity work = Robolectric.buildActivity(SelectExchangeWorkActivity.class).setup().get();
        tap(work, R.id.exchange_change);
        return Robolectric.buildActivity(ExchangeChooseActivity.class, started(ExchangeChooseActivity.class)).setup().get();
    }

    @Test
    public void handsTheShiftOverAndPrintsTheClosingShift() throws Exception {
        // A printer bean holding only a machine code is enough to print to that device with no
        // lookup.
        Hawk.put("printerBean", new Gson().fromJson("{\"machineCode\":\"4004500001\"}", YilianyunDeviceBean.class));
        assertEquals("[\"班次记录\",\"班次：41\"]", handOverShift41());
    }

    @Test
    public void looksThePrinterUpFirstAndStillPrintsTheClosingShift() throws Exception {
        // No printer stored, and the business keeps one: the lookup stores it, then prints.
        JsonObject second = TestBackend.stored("yilianyunPrinters", "machineCode", "4004500002");
        // The second stored printer's busId is changed for this test only; the finally block
        // writes 10001 back, even when the assertion fails, so later tests see the shared
        // TestBackend data unchanged.
        second.addProperty("busId", 0);
        try {
            assertEquals("[\"班次记录\",\"班次：41\"]", handOverShift41());
        } finally {
            second.addProperty("busId", 10001);
        }
    }

    /** Hands shift 41 over to 陈店员 and returns the lines of the cloud job it printed. */
    private static String handOverShift41() throws Exception {
        // Shift 41 is the closing shift, and the expected printed line "班次：41" comes from this
        // value.
        Hawk.put("shiftId", 41L);
        JsonArray jobs = TestBackend.store().list("cloudPrintJobs");
        // Counting the jobs first lets the test pick out the one job this handover adds, at index
        // before, even if earlier tests left jobs in the list.
        int before = jobs.size();
        final ExchangeChooseActivity screen = openChoose();
        tap(screen, R.id.choose_person);
        final ExchangeChooseDialog dialog = (ExchangeChooseDialog) ShadowDialog.getLatestDialog();
        final RecyclerView staff = dialog.findViewById(R.id.exchange_dialog_choose_rv);
        // The staff list arrives asynchronously. Each poll refreshes the adapter and lays the
        // RecyclerView out at 600x600, because without a layout pass it has no child views and
        // getChildCount stays 0.
        TestBackend.waitUntil(() -> {
            staff.getAdapter().notifyDataSetChanged();
            staff.measure(0, 0);
            staff.layout(0, 0, 600, 600);
            return staff.getChildCount() == 2;
        });
        // Child 1 is the second staff row; the dialog's name field must show that person before
        // "go" copies the choice onto the screen's button.
        tap(staff.getChildAt(1));
        assertEquals("陈店员", ((TextView) dialog.findViewById(R.id.exchange_dialog_choose_name)).getText().toString());
        tap(dialog.findViewById(R.id.exchange_dialog_choose_go));
        assertEquals("陈店员", ((Button) screen.findViewById(R.id.choose_person)).getText().toString());

        tap(screen, R.id.exchange_choose_ok);
        // Finishing alone is not enough, because the print job is added separately, so the wait
        // also needs exactly one more job.
        TestBackend.waitUntil(() -> screen.isFinishing() && jobs.size() == before + 1);
        assertTrue(ShadowToast.showedToast("交班成功，陈店员已接班"));
        // A successful handover replaces the stored shift with a new one, so shiftId can no longer
        // be 41.
        assertNotEquals(Long.valueOf(41), Hawk.get("shiftId"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // toString on the "lines" element gives JSON array text, which is the form the callers
        // compare with.
        return jobs.get(before).getAsJsonObject().get("lines").toString();
    }

    @Test
    public void needsSomeoneChosen() throws Exception {
        ExchangeChooseActivity screen = openChoose();
        // Confirming with no successor chosen is checked before any request, so the toast can be
        // read at once.
        tap(screen, R.id.exchange_choose_ok);
        assertEquals("请选择接班人", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
