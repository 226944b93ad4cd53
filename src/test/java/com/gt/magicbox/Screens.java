package com.gt.magicbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screen tests: the backend stand-in, tapping and the screen a step opens.
 */
public abstract class Screens {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws InterruptedException {
        // AppManager's stack is static and outlives the test's application.
        AppManager.getInstance().finishAllActivity();
        TestBackend.awaitBackgroundWork();
    }

    /** Logs in with the account's password and works in the shop, as after the login screens. */
    protected static LoginDataV2 login(String account, String password, long shopId, String shopName) {
        LoginDataV2 data = TestBackend.login(account, password);
        Hawk.put("shopId", shopId);
        Hawk.put("shopName", shopName);
        return data;
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The text of the screen's TextView id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view and runs what the tap posted (ButterKnife drops a second tap until then). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's built-in (Sunmi AIDL) printer, connected: what it prints is written to the stream. */
    public static java.io.ByteArrayOutputStream devicePrinter() {
        final java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        woyou.aidlservice.jiuiv5.IWoyouService.Stub printer = new woyou.aidlservice.jiuiv5.IWoyouService.Stub() {
            @Override
            public void sendRAWData(byte[] data) {
                printed.write(data, 0, data.length);
            }
        };
        Intent bind = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.WoyouService"), printer);
        com.gt.magicbox.utils.sunmi_print_utils.AidlUtil.getInstance().connectPrinterService(RuntimeEnvironment.getApplication());
        return printed;
    }

    /** Waits until a screen of that class is started and returns its intent. */
    /** The device's GPS fix (WGS-84) by 文昌一路, Huizhou, as the screen's location service reports it. */
    public static void simulateGpsFix(Activity screen) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1090);
        fix.setLongitude(114.4110);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    protected static Intent started(final Class<? extends Activity> screen) throws Exception {
        final Intent[] found = new Intent[1];
        TestBackend.waitUntil(() -> {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
