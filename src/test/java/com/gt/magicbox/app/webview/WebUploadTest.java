/*
 * Builds a JPEG and a small .mp4 file in the cache, asks the bridge to upload media, picks the
 * album row in the choice sheet and returns both paths as the picker's result. It then waits until
 * the page receives its didFinishUploadMedias call, parses the media JSON from that call and
 * downloads each file back from the test backend to check it. Native graphics mode makes bitmap
 * encoding and decoding real, so pixel sizes can be checked.
 */
package com.gt.magicbox.app.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gt.magicbox.TestBackend;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebUploadTest {
    /**
     * Prefix of the javascript: call that reports finished uploads; its single argument is a JSON
     * string literal holding an array.
     */
    private static final String DONE = "javascript:didFinishUploadMedias(";
    private AppWebActivity activity;

    @Before
    public void openPage() {
        TestBackend.start();
        WebTests.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWebActivity.class)
                .putExtra("title", "发布动态")
                .putExtra("url", WebTests.BASE + "/h5/message.html?id=3");
        activity = Robolectric.buildActivity(AppWebActivity.class, intent).setup().get();
    }

    @After
    public void closeScreens() {
        AppManager.getInstance().finishAllActivity();
    }

    @Test
    public void pickedPhotoAndVideoAreUploadedAndReportedToThePage() throws Exception {
        File photo = new File(activity.getCacheDir(), "shop.jpg");
        // A 1600×1000 image comes back 1440 wide; keeping the ratio gives 1000 × 1440 / 1600 = 900
        // high.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3FB4FF);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        File video = new File(activity.getCacheDir(), "clip.mp4");
        // The check is an exact byte comparison, so the video must be uploaded unchanged.
        byte[] videoBytes = "ftypmp42 a short clip".getBytes(StandardCharsets.UTF_8);
        Files.write(video.toPath(), videoBytes);

        WebTests.bridge(activity).multiUploadMedia("{\"type\":2,\"albumMode\":0,\"maxImagesCount\":9}");
        // Idling lets the bridge show its choice sheet.
        WebTests.lastLoaded(activity);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) sheet.findViewById(android.R.id.content);
        // The rows sit in the first child of the dialog's content view.
        rows = (ViewGroup) rows.getChildAt(0);
        assertEquals("从手机相册选择", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent picker = WebTests.nextStarted();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        Intent picked = new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES,
                new ArrayList<>(Arrays.asList(photo.getAbsolutePath(), video.getAbsolutePath())));
        // Returns both paths under EXTRA_SELECT_IMAGES, as the picker does.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        TestBackend.waitUntil(() -> WebTests.lastLoaded(activity).startsWith(DONE));

        String call = WebTests.lastLoaded(activity);
        // Strips the prefix and the closing ")"; nextValue unquotes the string literal, and that
        // text is then parsed as the media array.
        JSONArray media = new JSONArray((String) new JSONTokener(call.substring(DONE.length(), call.length() - 1)).nextValue());
        assertEquals(2, media.length());
        JSONObject image = media.getJSONObject(0);
        assertEquals(".jpg", image.getString("suffix"));
        assertEquals(1440, image.getInt("width"));
        String imageUrl = image.getString("content");
        // the bucket (path style), then the account's folder
        assertTrue(imageUrl, imageUrl.startsWith(WebTests.BASE + "/magicbox/") && imageUrl.contains("app/10001/"));
        byte[] stored = WebTests.get(imageUrl);
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(1440, uploaded.getWidth());
        assertEquals(900, uploaded.getHeight());

        JSONObject clip = media.getJSONObject(1);
        assertEquals(".mp4", clip.getString("suffix"));
        // For a video, the cover holds the same address as the content.
        assertEquals(clip.getString("content"), clip.getString("cover"));
        assertArrayEquals(videoBytes, WebTests.get(clip.getString("content")));
    }
}
