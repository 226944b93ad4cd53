/*
 * Plays one video from the extra "video_url" in a VideoView with a MediaController, and closes the
 * screen at once when that extra is missing or empty.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.quaviro.dfchatlib.R;

/**
 * Plays the video at extra "video_url" full screen, with play/pause controls.
 */
public class VideoPlayActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoView = findViewById(R.id.videoView);
        String url = getIntent().getStringExtra("video_url");
        // An absent or empty address ends the screen before any player setup is done.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stops playback and releases the player when the screen goes away.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
