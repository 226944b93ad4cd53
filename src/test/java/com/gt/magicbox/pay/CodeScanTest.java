/*
 * Drives the web page's switch-scan screen under Robolectric and listens on the RxBus for the
 * RxH5ScanCodeBean answers it posts back. Each test starts the backend, clears the scan debounce
 * clock, then opens the screen with a tip and a button text. One test shows a code to the camera
 * and the other taps the manual-entry switch; both expect a first event and the screen finishing.
 * The subscription and the open screens are torn down after every test, so events and activities
 * from one test never reach the next.
 */
package com.gt.magicbox.pay;

import android.content.Intent;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.H5SwitchScanActivity;
import com.gt.magicbox.bean.H5SwitchScanArgsBean;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.scan.ScanCodes;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's own scan screen (CodeScanFragment in mode 5): its tip, the code read going back to
 * the page, and the switch to manual entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeScanTest {
    /**
     * Collects every answer posted during a test; index 0 is the first one the screen sent.
     */
    private final List<RxH5ScanCodeBean> events = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        ScanCodes.reset();
        // Subscribing before the screen opens means no answer posted while it opens or during the
        // test is missed.
        subscription = RxBus.get().toObservable(RxH5ScanCodeBean.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        subscription.dispose();
        // Closes whatever screens the test left open, so the next test starts without them.
        AppManager.getInstance().finishAllActivity();
    }

    private static H5SwitchScanActivity open() {
        Intent intent = new Intent().putExtra("H5SwitchScanArgsBean", new H5SwitchScanArgsBean("请扫描核销码", "", "手动输入"));
        H5SwitchScanActivity activity = Robolectric.buildActivity(H5SwitchScanActivity.class, intent).setup().get();
        // Runs the main-thread work queued by setup, so the tip and button texts are set before
        // the test reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aCodeReadGoesBackToThePage() throws Exception {
        H5SwitchScanActivity activity = open();
        assertEquals("请扫描核销码", ((TextView) activity.findViewById(R.id.tip)).getText().toString());
        assertEquals("手动输入", ((TextView) activity.findViewById(R.id.buttonText)).getText().toString());
        ScanCodes.show("VC20261216");
        // Lets 300 ms of main-looper time pass so the read is handled and posted before the event
        // list is checked.
        ScanCodes.wait(300);
        assertEquals("VC20261216", events.get(0).getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchingToManualEntryTellsThePage() {
        H5SwitchScanActivity activity = open();
        ScanCodes.click(activity.findViewById(R.id.switchScanCode));
        // Type 3 is what the screen posts when the user switches to manual entry, with no code
        // read.
        assertEquals(3, events.get(0).getType());
        assertTrue(activity.isFinishing());
    }
}
