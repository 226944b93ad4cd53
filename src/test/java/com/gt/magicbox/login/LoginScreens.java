package com.gt.magicbox.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.gt.magicbox.TestBackend;
import com.gt.magicbox.utils.commonutil.AppManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the login-area tests: the backend stand-in, typing, tapping and the screen a
 * step opens.
 */
abstract class LoginScreens {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() {
        // AppManager's stack is static and outlives the test's application.
        AppManager.getInstance().finishAllActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the view and runs what the tap posted (ButterKnife drops a second tap until then).
     */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until a screen of that class is started and returns its intent.
     */
    static Intent started(final Class<? extends Activity> screen) throws Exception {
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

    /**
     * Waits until the stand-in has sent the phone a code other than the one it had before.
     */
    static String newSmsCode(String phone, String before) throws Exception {
        final String[] code = new String[1];
        TestBackend.waitUntil(() -> {
            code[0] = lastSmsCode(phone);
            return code[0].matches("\\d{6}") && !code[0].equals(before);
        });
        return code[0];
    }

    /**
     * The last code sent to the phone, "" when none was.
     */
    static String lastSmsCode(String phone) {
        try {
            return TestBackend.smsCode(phone);
        } catch (Exception e) {
            return "";
        }
    }
}
