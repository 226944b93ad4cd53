package cn.gt.ttsbaidu;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks texts in Chinese, one after another, over the device's speech engine. Texts asked for
 * before the engine is ready are spoken once it is.
 */
public class BaiduTTS implements TextToSpeech.OnInitListener {
    private final TextToSpeech textToSpeech;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    BaiduTTS(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public synchronized void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        textToSpeech.setLanguage(Locale.CHINA);
        ready = true;
        for (String text : pending) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
        pending.clear();
    }

    public synchronized void speak(String text) {
        if (ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        } else {
            pending.add(text);
        }
    }
}
