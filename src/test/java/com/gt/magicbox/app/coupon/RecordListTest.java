/*
 * Opens CouponActivity, reaches its records hub through the print control, selects the second of
 * three tabs, and checks the send records listed there. It also checks filtering the records to
 * certain days and giving a record a remark chosen from the remark tags. logIn appends one send
 * record (cardId 8002, sendType 1, dated now) and keeps a reference to it; forgetRecords trims the
 * list back to its earlier size. The remark test removes REMARK_TAGS from Hawk when it ends.
 */
package com.gt.magicbox.app.coupon;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.coupon.distribute.record.RecordListFragment;
import com.gt.magicbox.app.coupon.distribute.record.RemarkEditActivity;
import com.gt.magicbox.app.coupon.distribute.record.widget.RemarkListDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupon records hub of the coupon screen: its send-records tab lists what the business gave
 * out, 筛选 narrows it to some days, and a record's remark is chosen from the remark tags.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest extends Screens {

    /**
     * The size of couponSendRecords before logIn's record is added. forgetRecords trims back to
     * it, dropping that record and any a test appends.
     */
    private int records;
    /**
     * The very JsonObject added to the store, so a remark the app writes to that stored record can
     * be read from here.
     */
    private JsonObject record;

    @Before
    public void logIn() {
        TestBackend.login("gtshop", "shop123456");
        JsonArray list = TestBackend.store().list("couponSendRecords");
        records = list.size();
        JsonObject rec = new JsonObject();
        record = rec;
        rec.addProperty("cardId", 8002);
        rec.addProperty("busId", 10001);
        rec.addProperty("phone", "13911115555");
        rec.addProperty("sendType", 1);
        // Dated now, so it falls inside a filter of recent days, unlike the older record in the
        // filter test.
        rec.addProperty("time", System.currentTimeMillis());
        list.add(rec);
    }

    @After
    public void forgetRecords() {
        JsonArray list = TestBackend.store().list("couponSendRecords");
        while (list.size() > records) {
            list.remove(list.size() - 1);
        }
    }

    /** The coupon screen's 核销记录: the records hub, on its send-records tab. */
    private static RecyclerView sendRecords() throws Exception {
        CouponActivity host = Robolectric.buildActivity(CouponActivity.class).setup().get();
        tap(host.print);
        CommonTabLayout tabs = host.findViewById(R.id.commonTabLayout);
        assertEquals(3, tabs.getTabCount());
        // The title view sits two levels inside the clickable tab, so its grandparent is tapped to
        // select tab 1.
        tap((View) tabs.getTitleView(1).getParent().getParent());
        // Only the selected tab's title takes app_theme_color, which confirms that the switch
        // happened.
        assertEquals(host.getResources().getColor(R.color.app_theme_color), tabs.getTitleView(1).getCurrentTextColor());
        // Runs the pending fragment transactions so the records fragment's list exists before
        // findViewById looks for it.
        host.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = host.findViewById(R.id.couponRecyclerView);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return laidOut(list);
    }

    /**
     * Lays the list out at 1080×4000 so its rows exist as children. It is called again after the
     * data changes, because new items need another layout pass.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void sendRecordsTabListsTheGift() throws Exception {
        RecyclerView list = sendRecords();
        assertEquals("满100减10元", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("代金券", ((TextView) list.getChildAt(0).findViewById(R.id.yellowTag)).getText().toString());
    }

    @Test
    public void filtersTheSendRecordsByDay() throws Exception {
        JsonObject older = record.deepCopy();
        older.addProperty("cardId", 8001);
        // The older record is 3 × 86400000 ms, three days, in the past and has cardId 8001, so a
        // filter of recent days leaves it out.
        older.addProperty("time", System.currentTimeMillis() - 3 * 86400000L);
        TestBackend.store().list("couponSendRecords").add(older);
        RecyclerView list = sendRecords();
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list.getChildAt(0).findViewById(R.id.filterLayout));
        // While the filter panel is open, the first row's header is hidden; after confirming, it
        // shows again.
        assertEquals(View.GONE, laidOut(list).getChildAt(0).findViewById(R.id.headerLayout).getVisibility());
        // item2 followed by the right button applies a range that keeps only today's record, 8002
        // (满100减10元).
        tap(list.getRootView().findViewById(R.id.item2));
        tap(list.getRootView().findViewById(R.id.rightButton));
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, laidOut(list).getChildAt(0).findViewById(R.id.headerLayout).getVisibility());
        assertEquals("满100减10元", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // 自定义: from and to the older gift's day
        tap(list.getChildAt(0).findViewById(R.id.filterLayout));
        tap(list.getRootView().findViewById(R.id.item6));
        tap(list.getRootView().findViewById(R.id.rightButton));
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(older.get("time").getAsLong());
        // Two date pickers open in turn, first for the start date and then for the end date. Both
        // are set to the older record's day, giving a one-day range.
        for (int i = 0; i < 2; i++) {
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((DatePicker) picker.findViewById(R.id.popDatePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            tap(picker.findViewById(R.id.popTimeConfirm));
        }
        // Only the older gift, 全场8.5折券, remains in that range.
        TestBackend.waitUntil(() -> "全场8.5折券".equals(((TextView) laidOut(list).getChildAt(0).findViewById(R.id.title)).getText().toString()));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecordsRemarkIsChosenFromTheRemarkTags() throws Exception {
        RecyclerView list = sendRecords();
        tap(list.getChildAt(0).findViewById(R.id.editIcon));
        // The edit icon opens a RemarkListDialog. Its add icon starts RemarkEditActivity, where
        // the new tag 老客户 is saved.
        RemarkListDialog tags = (RemarkListDialog) ShadowDialog.getLatestDialog();
        tap(tags.findViewById(R.id.addIcon));
        RemarkEditActivity edit = Robolectric.buildActivity(RemarkEditActivity.class, started(RemarkEditActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.remarkEditText)).setText("老客户");
        tap(edit, R.id.saveButton);

        RecyclerView choices = tags.findViewById(R.id.reasonRecyclerView);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1000);
        // The saved tag is the first choice; tapping it sets the remark on the stored record.
        tap(choices.getChildAt(0));
        // has is checked first because the record holds no remark until the app writes it
        // asynchronously.
        TestBackend.waitUntil(() -> "老客户".equals(record.has("remark") ? record.get("remark").getAsString() : ""));
        // Removes the saved tags from Hawk so the new tag does not carry over into other tests.
        Hawk.delete(RecordListFragment.REMARK_TAGS);
    }
}
