/*
 * Opens the scan screen that web pages use and watches the RxBus for its RxH5ScanCodeBean answers.
 * In pay mode the screen shows a payment-code tip and four payment views. The same code read twice
 * yields a single event, and the screen then finishes. Backing out without a read posts an answer
 * with an empty code. The subscription is made before each screen opens and is disposed after each
 * test.
 */
package com.gt.magicbox.scan;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.H5ScanActivity;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The scan screen web pages open: the first code read goes back to the page, once.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ScanTest {
    private final List<RxH5ScanCodeBean> events = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        ScanCodes.reset();
        subscription = RxBus.get().toObservable(RxH5ScanCodeBean.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        subscription.dispose();
    }

    @Test
    public void payModeReadsTheCustomersCodeOnce() throws Exception {
        H5ScanActivity activity = Robolectric.buildActivity(H5ScanActivity.class, new Intent().putExtra("type", "1")).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tip)).getText().toString().contains("付款码"));
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.supportPayView)).getChildCount());

        ScanCodes.show("134567890123456789");
        // The second read comes 600 ms after the first, inside the window in which the scan
        // screens drop a repeated read, so only one event is expected.
        ScanCodes.wait(600);
        ScanCodes.show("134567890123456789");
        ScanCodes.wait(100);
        assertEquals(1, events.size());
        assertEquals("134567890123456789", events.get(0).getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backingOutAnswersAnEmptyCode() {
        // Opened with no type extra; the back press alone still has to answer the page, with an
        // empty code.
        H5ScanActivity activity = Robolectric.buildActivity(H5ScanActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("", events.get(0).getCode());
    }
}
