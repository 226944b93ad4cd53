/*
 * Creates an empty .mp4 file in the app's movies directory, or in the cache directory if that is
 * unavailable. It then hands a FileProvider URI for that file to the camera app for writing. The
 * file is kept across activity recreation so that onActivityResult can still check it. The
 * activity finishes once the camera returns, or at once if no camera app is found.
 */
package com.gt.magicbox.app.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.gt.magicbox.utils.commonutil.ToastUtil;

import java.io.File;

/**
 * Shoots a video for a web page's upload (ARouter "/app/RecordVideoActivity", extra
 * "UploadMediaBean") with the device's camera app, and answers RESULT_OK with the video file in
 * extra "path".
 */
public class RecordVideoActivity extends Activity {
    /**
     * The request code that onActivityResult matches; other results are passed to super and
     * otherwise ignored.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_FILE = "file";
    /**
     * The file the camera writes into; it is restored from the saved state after a recreation.
     */
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the capture has already been launched, so this only restores the file and
        // does not start a second camera.
        if (savedInstanceState != null) {
            videoFile = (File) savedInstanceState.getSerializable(STATE_FILE);
            return;
        }
        // Returns null when external storage is unavailable, which is why the cache directory is
        // used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // The millisecond timestamp gives each recording a separate name, for example
        // video_1700000000000.mp4.
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        // The authority must match a provider declared in the manifest whose paths cover this
        // directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showToast("没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this line, a recreation while the camera is open would lose the file, and the
        // result would always be reported as cancelled.
        outState.putSerializable(STATE_FILE, videoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A camera can return OK without writing anything; a missing or empty file has length
            // 0 and is reported as cancelled.
            if (resultCode == RESULT_OK && videoFile != null && videoFile.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("path", videoFile.getAbsolutePath()));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
