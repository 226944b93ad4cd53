/*
 * Checks the coupon-record remark tags, which are kept in Hawk under one key. The first test seeds
 * two tags and shows the list dialog. It then follows the edit button into the edit screen, saves
 * a new text and checks both storage and the dialog's rows. The second test opens the edit screen
 * directly with no text and checks that saving is refused. The key is deleted after each test, so
 * neither test sees the other's tags.
 */
package com.gt.magicbox.app.coupon;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.Screens;
import com.gt.magicbox.app.coupon.distribute.record.RemarkEditActivity;
import com.gt.magicbox.app.coupon.distribute.record.widget.RemarkListDialog;
import com.gt.magicbox.bean.ReasonBean;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The remark tags of coupon records: their list dialog and editing one.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarkTagsTest extends Screens {
    /**
     * Storage key handed to both the dialog and the edit screen, so both read and write the same
     * tag list.
     */
    private static final String KEY = "couponRemarkTagsTest";

    /**
     * Runs after every test so tags saved by one test never leak into the next through Hawk's
     * shared storage.
     */
    @After
    public void forgetTags() {
        Hawk.delete(KEY);
    }

    @Test
    public void editsATagFromTheListAndTheListFollows() throws Exception {
        // Seeds the list before the dialog is built, so the dialog's adapter starts with exactly
        // these two tags in this order.
        Hawk.put(KEY, new ArrayList<>(Arrays.asList(new ReasonBean("老客户"), new ReasonBean("员工"))));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog needs a live activity to attach to, hence the bare activity built just
        // before.
        RemarkListDialog dialog = new RemarkListDialog(host, KEY, R.style.HttpRequestDialogStyle);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.reasonRecyclerView);
        // Without a measure and layout pass the RecyclerView creates no child rows, and
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping the first row's edit control must launch the edit screen carrying that row's
        // index, checked next as 0.
        tap(list.getChildAt(0).findViewById(R.id.reasonEdit));
        Intent edit = started(RemarkEditActivity.class);
        assertEquals(0, edit.getIntExtra("position", -1));
        // The edit screen is built from the launched intent, so it sees the same extras the dialog
        // put in it.
        RemarkEditActivity screen = Robolectric.buildActivity(RemarkEditActivity.class, edit).setup().get();
        EditText text = screen.findViewById(R.id.remarkEditText);
        assertEquals("老客户", text.getText().toString());
        text.setText("VIP客户");
        tap(screen, R.id.saveButton);
        // A non-empty save closes the edit screen.
        assertTrue(screen.isFinishing());

        // The tag at index 0 is replaced in place rather than appended, so the edited text sits
        // where "老客户" was.
        List<ReasonBean> saved = Hawk.get(KEY);
        assertEquals("VIP客户", saved.get(0).reason);
        // A second layout pass rebinds the rows. The first row then shows the edited text while
        // the dialog stays open.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertEquals("VIP客户", ((TextView) list.getChildAt(0).findViewById(R.id.reasonText)).getText().toString());
    }

    @Test
    public void anEmptyTagIsNotSaved() {
        // The intent carries only the save key and no position or text, so the edit field starts
        // empty.
        Intent intent = new Intent().putExtra("remarkSaveKey", KEY).setClassName("com.gt.magicbox", RemarkEditActivity.class.getName());
        RemarkEditActivity screen = Robolectric.buildActivity(RemarkEditActivity.class, intent).setup().get();
        tap(screen, R.id.saveButton);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Hawk returns null for a key that was never written, which shows the refused save stored
        // nothing at all.
        assertEquals(null, Hawk.get(KEY));
    }
}
