/*
 * Setup opens a parking page, has its bridge call getCarCodeFromAPI and builds the plate screen
 * from the intent that call started. The tests then feed recognised plates or plain frames to the
 * camera and hand the plate screen's result back to the page with receiveResult. One test checks
 * that the plate read most often returns with result code 1000 and reaches carCodeCallback; the
 * other checks that closing the screen leaves the page untouched.
 */
package com.gt.magicbox.app.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.CarPlateDistinguishActivity;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.scan.ScanCodes;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import pr.platerecognization.PlateRecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page asks for a car plate: the plate screen reads the camera's frames until it is sure. */
@RunWith(RobolectricTestRunner.class)
public class CarPlateTest {
    /**
     * A constant so that the cancel test can check the page's last load is still its own address.
     */
    private static final String PAGE = WebTests.BASE + "/h5/message.html?id=1";
    private AppWebActivity page;
    /**
     * Kept because receiveResult needs the very intent that asked for the result.
     */
    private Intent request;
    private CarPlateDistinguishActivity plate;

    @Before
    public void askForAPlate() {
        TestBackend.start();
        WebTests.login();
        AppErpListBean erp = new AppErpListBean();
        erp.setName("停车");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWebActivity.class)
                .putExtra("type", AppWebActivity.TYPE_APP).putExtra("AppErpListBean", erp).putExtra("url", PAGE);
        page = Robolectric.buildActivity(AppWebActivity.class, intent).setup().get();
        WebTests.bridge(page).getCarCodeFromAPI();
        request = WebTests.nextStarted();
        // The bridge starts the screen named by X5H5EventHandler.CAR_PLATE_ACTIVITY.
        assertEquals(X5H5EventHandler.CAR_PLATE_ACTIVITY, request.getComponent().getClassName());
        plate = Robolectric.buildActivity(CarPlateDistinguishActivity.class, request).setup().get();
    }

    @After
    public void closeScreens() {
        AppManager.getInstance().finishAllActivity();
    }

    @Test
    public void theMostFrequentPlateGoesBackToThePage() {
        PlateRecognition.showToCamera("粤A12345");
        // A blank 440×140 frame with no plate, which must not count as a reading.
        CaptureActivityHandler.showToCamera(Bitmap.createBitmap(440, 140, Bitmap.Config.ARGB_8888)); // no plate
        PlateRecognition.showToCamera("粤A12345");
        PlateRecognition.showToCamera("粤A12345");
        // Three readings of one plate do not yet end the scan.
        assertFalse(plate.isFinishing());
        PlateRecognition.showToCamera("粤B6789X");
        // The screen finishes on the fourth plate reading, and 粤A12345, read three times out of
        // four, wins over the single 粤B6789X.
        assertTrue(plate.isFinishing());

        ShadowActivity shadow = shadowOf(plate);
        assertEquals(1000, shadow.getResultCode());
        // Hands the plate screen's result to the page, as the system would on return.
        shadowOf(page).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("javascript:carCodeCallback(\"粤A12345\")", WebTests.lastLoaded(page));
    }

    @Test
    public void closingWithoutAPlateAnswersNothing() {
        ScanCodes.click(plate.findViewById(R.id.flashLightLayout));
        ImageView flash = plate.findViewById(R.id.plateFLashImageView);
        // One tap on the flash button switches its icon to the "open" drawable.
        assertEquals(R.drawable.df_falsh_open, shadowOf(flash.getDrawable()).getCreatedFromResId());
        PlateRecognition.showToCamera("粤A12345");
        ScanCodes.click(plate.findViewById(R.id.closeLayout));
        assertTrue(plate.isFinishing());

        shadowOf(page).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A cancelled result with no data adds no javascript: call, so the page's address is still
        // the last load.
        assertEquals(PAGE, WebTests.lastLoaded(page));
    }
}
