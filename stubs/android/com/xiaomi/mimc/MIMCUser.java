package com.xiaomi.mimc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi MIMC IM SDK (not served): one account of the IM service (the backend
 * stand-in, base address from system property mimc.server, else magicbox.backend). While logged
 * in it fetches the messages queued for its account (GET im/pull?account=A) and hands them to its
 * handler on the main thread: those with a topic id as group messages, the others as one-to-one.
 * Its status listener hears when the service is reached (online) and when it no longer is (offline).
 */
public class MIMCUser {
    private static final long PULL_INTERVAL_MS = 300;
    private static final okhttp3.OkHttpClient HTTP = new okhttp3.OkHttpClient();

    private final String appAccount;
    private MIMCMessageHandler handler;
    private MIMCOnlineStatusListener statusListener;
    private volatile boolean online;
    private boolean connected;

    private MIMCUser(String appAccount) {
        this.appAccount = appAccount;
    }

    public static MIMCUser newInstance(String appAccount) {
        return new MIMCUser(appAccount);
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
        this.handler = handler;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public synchronized boolean login() {
        if (!online) {
            online = true;
            Thread puller = new Thread(new Runnable() {
                @Override
                public void run() {
                    pullLoop();
                }
            }, "mimc-pull-" + appAccount);
            puller.setDaemon(true);
            puller.start();
        }
        return true;
    }

    public void logout() {
        online = false;
    }

    private void pullLoop() {
        while (online) {
            try {
                JSONArray queued = new JSONArray(get(server() + "im/pull?account=" + URLEncoder.encode(appAccount, "UTF-8")));
                setConnected(true);
                deliver(queued);
            } catch (Exception e) {
                Log.d("MIMC", "pull failed: " + e);
                setConnected(false);
            }
            try {
                Thread.sleep(PULL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void setConnected(boolean now) {
        if (online && now != connected && statusListener != null) {
            statusListener.statusChange(now);
        }
        connected = now;
    }

    /** Each queued item: {packetId, fromAccount, topicId (group), bizType, payload (text), timestamp}. */
    private void deliver(JSONArray queued) throws Exception {
        if (queued.length() == 0) {
            return;
        }
        final List<MIMCMessage> single = new ArrayList<>();
        final List<MIMCGroupMessage> group = new ArrayList<>();
        for (int i = 0; i < queued.length(); i++) {
            JSONObject o = queued.getJSONObject(i);
            byte[] payload = o.optString("payload").getBytes(StandardCharsets.UTF_8);
            String from = o.isNull("fromAccount") ? null : o.optString("fromAccount");
            if (o.has("topicId")) {
                group.add(new MIMCGroupMessage(o.optString("packetId"), from, o.optString("topicId"), o.optString("bizType"),
                        payload, o.optLong("timestamp")));
            } else {
                single.add(new MIMCMessage(o.optString("packetId"), from, o.optString("bizType"),
                        payload, o.optLong("timestamp")));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!online || handler == null) {
                    return;
                }
                if (!single.isEmpty()) {
                    handler.handleMessage(single);
                }
                if (!group.isEmpty()) {
                    handler.handleGroupMessage(group);
                }
            }
        });
    }

    private static String server() {
        String base = System.getProperty("mimc.server", System.getProperty("magicbox.backend", "http://localhost:18080/"));
        return base.endsWith("/") ? base : base + "/";
    }

    private static String get(String url) throws Exception {
        try (okhttp3.Response response = HTTP.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
