/*
 * Plays a 150 ms beep at volume 80 on the music stream through one ToneGenerator, made on first
 * use and kept for later beeps.
 */
package com.gt.magicbox.utils.voice;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.gt.magicbox.utils.commonutil.LogUtils;

/**
 * Sounds of the app: the short beep a scan makes.
 */
public class VoiceUtils {
    private static ToneGenerator toneGenerator;

    public static synchronized void playFileBeep() {
        // A failure to create the generator or play the tone is only logged, so the caller goes on
        // without the sound.
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            LogUtils.d("beep: " + e.getMessage());
        }
    }
}
