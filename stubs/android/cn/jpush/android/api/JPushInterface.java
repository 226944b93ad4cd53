/*
 * init makes a local registration id and starts a daemon thread. While push is on and an alias is
 * set, that thread fetches the alias's pushes over HTTP every 300 ms and posts each to the main
 * thread, where it becomes a broadcast, a notification or both. stopPush only sets the flag that
 * the loop and delivery check, so the thread ends at its next turn and posted pushes are dropped
 * while stopped. resumePush or init then starts a new thread.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush SDK (not served): registers the device with the push "server" (the
 * backend stand-in, base address from system property jpush.server, else magicbox.backend),
 * keeps the alias and tags it is given, and while push is on fetches the pushes sent to its
 * alias (GET jpush/pull?alias=A) and delivers each as JPush does: an ACTION_MESSAGE_RECEIVED
 * broadcast to the app's receivers and, when the push has a notification, a notification whose
 * tap broadcasts ACTION_NOTIFICATION_OPENED.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static final String TAG = "JPush";
    private static final String CHANNEL_ID = "jpush_default";
    private static final long PULL_INTERVAL_MS = 300;

    private static Context appContext;
    private static boolean stopped = true;
    private static boolean debugMode;
    private static String registrationId;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();
    private static Thread puller;
    private static int notificationId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (registrationId == null) {
            // This is a random 19-character id made on the device, whereas the JPush SDK gets its
            // registration id from its server.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        stopped = false;
        startPulling();
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        stopped = false;
        startPulling();
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /** The alias pushes are addressed to; sequence only tags the request. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        // The alias takes effect at once with no result callback, unlike the SDK, whose alias call
        // is asynchronous and reports through its message receiver.
        alias = newAlias;
        log("alias " + sequence + " = " + newAlias);
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags = Collections.unmodifiableSet(new HashSet<>(newTags));
        log("tags " + sequence + " = " + newTags);
    }

    public static synchronized Set<String> getTags() {
        return tags;
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }

    private static String server() {
        String base = System.getProperty("jpush.server", System.getProperty("magicbox.backend", "http://localhost:18080/"));
        return base.endsWith("/") ? base : base + "/";
    }

    private static void startPulling() {
        if (puller != null && puller.isAlive()) {
            return;
        }
        puller = new Thread(new Runnable() {
            @Override
            public void run() {
                pullLoop();
            }
        }, "jpush-pull");
        puller.setDaemon(true);
        puller.start();
    }

    private static void pullLoop() {
        while (true) {
            String current;
            synchronized (JPushInterface.class) {
                if (stopped) {
                    puller = null;
                    return;
                }
                current = alias;
            }
            if (current != null && current.length() > 0) {
                try {
                    JSONArray pushes = new JSONArray(get(server() + "jpush/pull?alias=" + URLEncoder.encode(current, "UTF-8")));
                    for (int i = 0; i < pushes.length(); i++) {
                        final JSONObject push = pushes.getJSONObject(i);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(push);
                            }
                        });
                    }
                } catch (Exception e) {
                    log("pull failed: " + e);
                }
            }
            try {
                Thread.sleep(PULL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * One push {msgId, title, message, extras, alert}: the custom message (if any) as a
     * broadcast, the alert (if any) as a notification.
     */
    private static void deliver(JSONObject push) {
        Context context;
        synchronized (JPushInterface.class) {
            context = appContext;
            if (context == null || stopped) {
                return;
            }
        }
        String msgId = push.optString("msgId");
        String title = push.optString("title");
        if (push.has("message")) {
            Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
            intent.setPackage(context.getPackageName());
            intent.addCategory(context.getPackageName());
            intent.putExtra(EXTRA_MSG_ID, msgId);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_MESSAGE, push.optString("message"));
            intent.putExtra(EXTRA_EXTRA, push.optString("extras", "{}"));
            context.sendBroadcast(intent);
        }
        if (push.has("alert")) {
            notify(context, msgId, title, push.optString("alert"), push.optString("extras", "{}"));
        }
    }

    private static void notify(Context context, String msgId, String title, String alert, String extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
        opened.setPackage(context.getPackageName());
        opened.addCategory(context.getPackageName());
        opened.putExtra(EXTRA_MSG_ID, msgId);
        opened.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        opened.putExtra(EXTRA_ALERT, alert);
        opened.putExtra(EXTRA_EXTRA, extras);
        int id = ++notificationId;
        PendingIntent tap = PendingIntent.getBroadcast(context, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(tap)
                .build();
        manager.notify(id, notification);
    }
}
