package cn.gt.ttsbaidu;

import android.content.Context;

/**
 * Sets up the app's speech engine once, at start, and hands it to the callers that announce
 * push messages.
 */
public class BaiduTtsInitHelper {
    private static BaiduTTS baiduTTS;

    public static synchronized void init(Context context) {
        if (baiduTTS == null) {
            baiduTTS = new BaiduTTS(context.getApplicationContext());
        }
    }

    public static synchronized BaiduTTS getBaiDuTTS(Context context) {
        init(context);
        return baiduTTS;
    }
}
