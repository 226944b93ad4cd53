/*
 * Runs as a plain program through main, which runs the single test under JUnit and exits 0 on
 * success or 1 after printing each failure's trace. The test launches LoadingActivity, opens the
 * screen it starts, optionally logs in from the "login" property, runs the main looper and draws
 * the window's decor view to a PNG. The qualifiers fix a 360×640 dp window at xhdpi, a factor of
 * 2, so the picture comes out 720×1280 pixels; NATIVE graphics mode makes the drawing real.
 */
package com.gt.magicbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.gt.magicbox.login.v2.LoginActivity;
import com.gt.magicbox.main.LoadingActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the backend stand-in, boots the app under Robolectric from
 * its launcher, follows the screen it opens and writes that screen to a PNG (system property "screen").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // A non-zero exit code lets a calling script see that the start failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TestBackend.start();
        Activity launcher = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = launcher;
        // If the launcher started nothing, the launcher itself is drawn.
        if (next != null) {
            screen = open(next);
        }
        // -Dlogin=ACCOUNT:PASSWORD logs in on the login screen and follows to the screen it opens.
        String login = System.getProperty("login", "");
        // Only the first colon splits, so "a:b:c" logs in as "a" with password "b:c"; a value
        // without a colon skips login.
        if (screen instanceof LoginActivity && login.contains(":")) {
            ((EditText) screen.findViewById(R.id.accountEditText)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.passwordEditText)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.loginButton).performClick();
            final Activity loginScreen = screen;
            // The login answer comes back on another thread, so the main looper is run until the
            // login screen has started its next screen.
            TestBackend.waitUntil(() -> shadowOf(loginScreen).peekNextStartedActivity() != null);
            screen = open(shadowOf(loginScreen).getNextStartedActivity());
            // Gives the opened screen a second for answers from other threads before the final
            // looper run.
            Thread.sleep(1000);
        }
        // Runs work posted by the screens so the drawing shows their current state.
        ShadowLooper.idleMainLooper();
        View decor = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor's width or height is 0, that is if it was never
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String path = System.getProperty("screen", "target/screen.png");
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getClass().getName() + "; screen written to " + path);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // forName throws for a class that can't be loaded and asSubclass for one that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
