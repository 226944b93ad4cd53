package cn.quaviro.dfchatlib.push;

import android.content.Context;
import android.text.TextUtils;

import cn.gt.ttsbaidu.BaiduTTS;
import cn.gt.ttsbaidu.BaiduTtsInitHelper;

/**
 * Reads an industry notification's voice text aloud, as often as it asks (at least once).
 */
public final class IndustryVoiceBroadcastUtils {
    private IndustryVoiceBroadcastUtils() {
    }

    public static void industryPlay(Context context, String voiceContent, int playFrequency) {
        if (TextUtils.isEmpty(voiceContent)) {
            return;
        }
        BaiduTTS tts = BaiduTtsInitHelper.getBaiDuTTS(context);
        for (int i = 0; i < Math.max(1, playFrequency); i++) {
            tts.speak(voiceContent);
        }
    }
}
