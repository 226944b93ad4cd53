package com.gt.magicbox;

import android.os.Looper;

import org.junit.Assert;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers around the backend stand-in: starts it on the build's backendPort, reads the SMS
 * codes it "sent", and waits for answers that arrive on the main looper.
 */
public final class TestBackend {
    public static final int PORT = Integer.getInteger("backendPort", BackendServer.DEFAULT_PORT);

    private TestBackend() {
    }

    public static void start() {
        BackendServer.start(PORT);
    }

    /**
     * The last code the stand-in sent to the phone, as the user would read it; "" before any.
     */
    public static String smsCode(String phone) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/sms/outbox?phone=" + phone).openConnection();
        if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            return "";
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            String json = scanner.useDelimiter("\\A").next();
            return json.replaceAll(".*\"code\"\\s*:\\s*\"(\\d+)\".*", "$1");
        }
    }

    /**
     * Runs the main looper until the condition holds (backend calls finish on other threads).
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        Assert.fail("condition not met within 10 s");
    }
}
