/*
 * Exposes one JS method, request, which parses the page's JSON and handles the permission, start
 * and stop actions. Each action's answer goes back through callJs, which posts the script to the
 * main looper. A Recorder thread reads PCM from the microphone and streams base64 chunks to the
 * page through callJs until stop() ends the thread and waits for it. Only one recorder exists at a
 * time, because starting a recording stops any current one first.
 */
package com.gt.magicbox.app.webview;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a page record sound with the device's microphone (for pages whose web view cannot): the
 * page calls window.RecordAppJsBridge.request('{"action":..,"callback":..,"args":{..}}') with
 * action "recordPermission", "recordStart" (args.sampleRate) or "recordStop"; answers go to
 * AppJsBridgeRequest.Call(callback, {ok, value|message}) and the recorded 16-bit mono PCM to
 * AppJsBridgeRequest.Record(base64, sampleRate) every ~100 ms.
 */
public class RecordAppJsBridge {
    private static final String TAG = "RecordAppJsBridge";

    /**
     * Supplied by the host; onGranted answers the page with "1", and onDenied answers with an
     * error message.
     */
    public interface UsesPermission {
        void Request(String[] permissions, Runnable onGranted, Runnable onDenied);
    }

    public interface ILog {
        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    private final WebView webView;
    private final UsesPermission usesPermission;
    private final ILog log;
    /**
     * Script calls come from both the bridge thread and the recorder thread; posting them here
     * makes loadUrl always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by request and stop and read across threads, so it is volatile.
     */
    private volatile Recorder recorder;

    public RecordAppJsBridge(Context context, WebView webView, UsesPermission usesPermission, ILog log) {
        this.webView = webView;
        this.usesPermission = usesPermission;
        this.log = log;
        // Registering in the constructor is enough to expose the bridge to pages loaded after it
        // is created.
        webView.addJavascriptInterface(this, "RecordAppJsBridge");
    }

    @JavascriptInterface
    public void request(String json) {
        final String callback;
        final String action;
        final JSONObject args;
        try {
            JSONObject request = new JSONObject(json);
            callback = request.optString("callback");
            action = request.optString("action");
            // Missing args become an empty object, so optInt falls back to its default value.
            args = request.optJSONObject("args") == null ? new JSONObject() : request.optJSONObject("args");
        } catch (JSONException e) {
            log.e(TAG, "bad request: " + json);
            // Malformed JSON is only logged; the page receives no answer, because the callback is
            // unknown.
            return;
        }
        log.i(TAG, "request " + action);
        if ("recordPermission".equals(action)) {
            usesPermission.Request(new String[]{Manifest.permission.RECORD_AUDIO}, new Runnable() {
                @Override
                public void run() {
                    answer(callback, true, "1");
                }
            }, new Runnable() {
                @Override
                public void run() {
                    answer(callback, false, "用户拒绝了录音权限");
                }
            });
        } else if ("recordStart".equals(action)) {
            // Stopping first means a repeated start replaces the current recording instead of
            // holding the microphone twice.
            stop();
            try {
                // Uses 16000 Hz when args has no sampleRate. A rate the platform rejects throws
                // from the constructor and is answered as a failure below.
                recorder = new Recorder(args.optInt("sampleRate", 16000));
                recorder.start();
                answer(callback, true, "");
            } catch (RuntimeException e) {
                log.e(TAG, "cannot record: " + e);
                // Cleared so that a later stop does not touch the failed recorder.
                recorder = null;
                answer(callback, false, "录音失败：" + e.getMessage());
            }
        } else if ("recordStop".equals(action)) {
            stop();
            answer(callback, true, "");
        } else {
            // This branch also covers a missing action, because optString returns "" for it.
            answer(callback, false, "未知操作：" + action);
        }
    }

    /** Ends a recording in progress and frees the microphone; the page's host calls it when it goes. */
    public void stop() {
        Recorder current = recorder;
        // The field is cleared before finishing, so the recorder thread's own checks and any new
        // start see no current recorder.
        recorder = null;
        if (current != null) {
            current.finish();
            try {
                // Blocks until the loop exits and the finally block has released the microphone;
                // the wait lasts at most about one buffer read.
                current.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void answer(String callback, boolean ok, String value) {
        JSONObject result = new JSONObject();
        try {
            result.put("ok", ok);
            result.put(ok ? "value" : "message", value);
        } catch (JSONException e) {
            return;
        }
        // quote turns the callback into a JS string literal; for example, callback "cb1" with ok
        // true and an empty value gives AppJsBridgeRequest.Call("cb1",{"ok":true,"value":""}).
        callJs("AppJsBridgeRequest.Call(" + JSONObject.quote(callback) + "," + result + ")");
    }

    private void callJs(final String code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + code);
            }
        });
    }

    private class Recorder extends Thread {
        private final int sampleRate;
        private final AudioRecord audioRecord;
        private volatile boolean running = true;

        Recorder(int sampleRate) {
            this.sampleRate = sampleRate;
            int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, sampleRate / 5));
            // The constructor reports failure through getState rather than an exception, so it is
            // checked here; the record is released and the failure is thrown to request.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                throw new IllegalStateException("microphone unavailable");
            }
        }

        @Override
        public void run() {
            // Holds 100 ms of audio: at 16000 Hz, 1600 samples of 2 bytes each, or 3200 bytes, so
            // chunks reach the page about every 100 ms.
            byte[] buffer = new byte[sampleRate / 10 * 2];
            audioRecord.startRecording();
            try {
                while (running) {
                    // Blocks until the buffer is filled, so finish takes effect only after the
                    // current read returns.
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        String pcm = Base64.encodeToString(buffer, 0, read, Base64.NO_WRAP);
                        callJs("AppJsBridgeRequest.Record(\"" + pcm + "\"," + sampleRate + ")");
                    } else if (read < 0) {
                        log.e(TAG, "read error " + read);
                        break;
                    }
                }
            } finally {
                // Runs whether the loop ends by finish, by a read error or by an exception, so the
                // microphone is always released.
                audioRecord.stop();
                audioRecord.release();
            }
        }

        void finish() {
            // Only ends the loop; stop() joins the thread to wait for the release.
            running = false;
        }
    }
}
