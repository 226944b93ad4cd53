/*
 * Drives DfChatMomentActivity under Robolectric by calling MomentJsBridge methods directly and
 * playing each screen the page starts: the map, the file chooser, the image picker, the camera and
 * the document viewer. Results reach the page through receiveResult. Each test reads the page's
 * reply from the last javascript: URL it loaded, which answer parses. TestBackend.waitUntil polls
 * for that reply because uploads and downloads finish on other threads. openMoments must run in
 * order: clear FileProvider's cache, log in, start the jump, then build the activity from the
 * intent the jump started. AppManager closes every screen after each test.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.util.JumpHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.webview.WebTests;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.thl.filechooser.FileChooserActivity;

import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The moments page's requests through its bridge, each answered to the page: the location, a file
 * from the chooser, album pictures (two uploads of one session, in the upload folder), a camera
 * photo and a document's preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DfChatMomentActivityTest {
    /** Where the stand-in's OSS keeps the session's uploads: the bucket, then the folder it issued. */
    private static final String FOLDER = WebTests.BASE + "/magicbox/magicbox/app/10001/";
    /**
     * Rebuilt for every test by openMoments, so no test sees another test's page, bridge or
     * started intents.
     */
    private DfChatMomentActivity page;
    /**
     * Taken from the page by WebTests.bridge; tests call its methods in place of the web page's
     * script.
     */
    private DfChatMomentActivity.MomentJsBridge bridge;

    @Before
    public void openMoments() throws Exception {
        // FileProvider keeps its folders per authority for the JVM; each test has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection has to open it, and get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The session exists before the screen is built, and the jump below runs inside it.
        WebTests.startLoggedIn();
        // Only records the start of the moments screen; nextStarted on the next line returns that
        // intent, with its page URL, to build the activity from.
        JumpHelper.toDfChatMoment(RuntimeEnvironment.getApplication(), WebTests.BASE + "/h5/moment/index.html#/");
        // setup() runs the activity through create, start and resume, so the web view and bridge
        // exist before any test calls them.
        page = Robolectric.buildActivity(DfChatMomentActivity.class, WebTests.nextStarted()).setup().get();
        bridge = (DfChatMomentActivity.MomentJsBridge) WebTests.bridge(page);
    }

    @After
    public void closeScreens() {
        // Finishes every screen AppManager still holds, including those built by hand in a test,
        // so none carries over to the next test.
        AppManager.getInstance().finishAllActivity();
    }

    /** The text argument of the page's last JS call, when it called function; else null. */
    private String answer(String function) throws Exception {
        // For a loaded URL javascript:locationCallback("{…}") the prefix is cut and the closing
        // parenthesis dropped, which leaves a JSON string literal; JSONTokener.nextValue unquotes
        // it into the reply text.
        String prefix = "javascript:" + function + "(";
        String call = WebTests.lastLoaded(page);
        // Null when nothing was loaded yet or the last call went to another function; an argument
        // that is not a quoted string makes the cast throw.
        return call == null || !call.startsWith(prefix) ? null
                : (String) new JSONTokener(call.substring(prefix.length(), call.length() - 1)).nextValue();
    }

    private String awaitAnswer(String function) throws Exception {
        // Blocks until the page's latest call is to function, then reads that call's text again to
        // return it.
        TestBackend.waitUntil(() -> answer(function) != null);
        return answer(function);
    }

    /** The next screen started for a result (screens started without one are passed over). */
    private ShadowActivity.IntentForResult startedForResult() {
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        // Starts made without a result carry a negative request code, so they are skipped until a
        // real request turns up or the queue is empty.
        while (next != null && next.requestCode < 0) {
            next = shadowOf(page).getNextStartedActivityForResult();
        }
        return next;
    }

    @Test
    public void locationAsksForPermissionThenAnswersTheDevicePlace() throws Exception {
        // The page asks for permissions before it starts anything, so a request code must be
        // echoed back to it.
        bridge.getLocation();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // The test requires request code 321 and replies below with the same code, or the page
        // would not match its own request.
        assertEquals(321, asked.requestCode);
        // Granting in the shadow application alone does not reach the page;
        // onRequestPermissionsResult has to be called too, with 0 (PERMISSION_GRANTED) for each
        // entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        page.onRequestPermissionsResult(321, asked.requestedPermissions, new int[]{0, 0, 0});

        // Once the permissions are granted, the page starts the map screen for a result; that
        // intent builds the real MapLocationActivity.
        ShadowActivity.IntentForResult request = startedForResult();
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, request.intent).setup().get();
        // After simulateGpsFix the map searches nearby places; the wait ends when its list holds
        // exactly one.
        com.gt.magicbox.Screens.simulateGpsFix(map);
        ListView places = map.findViewById(R.id.lvResult);
        TestBackend.waitUntil(() -> places.getCount() == 1);
        // Clicking the single place sets the map's result, which is handed back to the page under
        // the original request.
        places.performItemClick(null, 0, 0);
        shadowOf(page).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        JSONObject place = JSON.parseObject(awaitAnswer("locationCallback"));
        assertEquals("广东省惠州市惠城区江北街道文昌一路1号", place.getString("address"));
        assertEquals("惠州市", place.getString("city"));
        // Latitude is compared within 0.0001, so 23.10654 would still pass.
        assertEquals(23.1065, place.getDoubleValue("latitude"), 0.0001);
    }

    @Test
    public void chosenFileOfAnAllowedTypeIsUploaded() throws Exception {
        // The chooser browses external storage, so both files go into its Download folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        byte[] report = "%PDF-1.4 月报".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(folder, "report.pdf").toPath(), report);
        // A one-byte .txt file, whose type the "pdf/doc" filter refuses.
        Files.write(new File(folder, "notes.txt").toPath(), new byte[]{1});

        choose("notes.txt");
        // A refused type only shows this toast; the later pdf choice is what must produce the
        // upload reply.
        assertEquals("只能上传 pdf/doc 格式的文件", ShadowToast.getTextOfLatestToast());
        choose("report.pdf");

        // The reply is a JSON array of files; the single chosen file is its first element.
        JSONObject file = JSON.parseArray(awaitAnswer("appUploadFileSuccessful")).getJSONObject(0);
        assertEquals("report.pdf", file.getString("name"));
        assertEquals("pdf", file.getString("suffix"));
        assertTrue(file.getString("content"), file.getString("content").startsWith(FOLDER));
        // Fetching the uploaded URL must return the exact bytes written, UTF-8 text included.
        assertArrayEquals(report, WebTests.get(file.getString("content")));
    }

    /** Asks for a pdf or doc and picks the file in Download in the chooser. */
    private void choose(String name) {
        // "pdf/doc" is the allowed-types argument that makes the page reject notes.txt.
        bridge.appUploadFile("pdf/doc");
        Activity chooser = Robolectric.buildActivity(FileChooserActivity.class, WebTests.nextStarted()).setup().get();
        // Finds the list by layout position: the second child of the first child of the content
        // view, so a change to the chooser's layout breaks this lookup.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Folders are listed with a trailing slash, so the test first enters "Download/" and then
        // clicks the file by name.
        for (String entry : new String[]{"Download/", name}) {
            for (int i = 0; i < list.getCount(); i++) {
                if (entry.equals(list.getItemAtPosition(i))) {
                    // Break at once, since a click on a folder replaces the list's contents and
                    // the old indexes no longer apply.
                    list.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // A finishing chooser shows that a file, not just a folder, was picked.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void albumPicturesAreUploadedTogetherIntoTheFolder() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        for (String name : Arrays.asList("front.png", "shelf.png")) {
            File picture = new File(page.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Each picture is a real 400×300 PNG, so the upload can report the width checked
                // below.
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(picture.getAbsolutePath());
        }
        // no type given: the user chooses the album in the sheet
        bridge.multiUploadMedia("{\"albumMode\":1,\"maxImagesCount\":3}");
        WebTests.lastLoaded(page);
        // The sheet's rows are children of the dialog content's first child; row 0 must be the
        // album choice.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("从相册选择", ((TextView) sheet.getChildAt(0)).getText().toString());
        sheet.getChildAt(0).performClick();
        Intent picker = WebTests.nextStarted();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // maxImagesCount 3 is passed on as the picker's max count, and videos are turned off
        // (default true, read as false).
        assertEquals(false, picker.getBooleanExtra(ImagePickerActivity.EXTRA_SHOW_VIDEO, true));
        assertEquals(3, picker.getIntExtra(ImagePickerActivity.EXTRA_MAX_COUNT, 0));
        // The picker's reply is the list of file paths; both pictures go in one result.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, pictures));

        // Waits for one reply listing both pictures; the size check passes over any reply that
        // carries fewer.
        TestBackend.waitUntil(() -> answer("didFinishUploadMedias") != null && JSON.parseArray(answer("didFinishUploadMedias")).size() == 2);
        JSONArray media = JSON.parseArray(answer("didFinishUploadMedias"));
        for (int i = 0; i < 2; i++) {
            JSONObject picture = media.getJSONObject(i);
            // 400 is the width of the bitmaps written above, so dimensions come from the uploaded
            // files themselves.
            assertEquals(400, picture.getIntValue("width"));
            assertTrue(picture.getString("content"), picture.getString("content").startsWith(FOLDER));
            assertTrue(WebTests.get(picture.getString("content")).length > 0);
        }
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        // CAMERA is granted first, so the page goes on to the capture intent without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // type 1 makes the page start the camera directly instead of showing the choice sheet.
        bridge.multiUploadMedia("{\"type\":1}");
        ShadowActivity.IntentForResult camera = startedForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes its photo where it was asked to
        try (OutputStream out = page.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data; the page must read the photo from its own output uri.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);

        JSONObject photo = JSON.parseArray(awaitAnswer("didFinishUploadMedias")).getJSONObject(0);
        // 640 matches the JPEG written above.
        assertEquals(640, photo.getIntValue("width"));
        assertTrue(photo.getString("content"), photo.getString("content").startsWith(FOLDER));
    }

    @Test
    public void documentIsDownloadedAndOpenedInTheViewer() throws Exception {
        // Downloads a page from the backend and opens it through a chooser for viewing.
        bridge.openTbsDocumentViewer("message.html", WebTests.BASE + "/h5/message.html");
        Intent[] chooser = new Intent[1];
        // A one-slot array lets the lambda keep the intent it pulled, since nextStarted hands out
        // each start once.
        TestBackend.waitUntil(() -> (chooser[0] = WebTests.nextStarted()) != null);
        // The viewer intent sits wrapped inside the chooser intent under EXTRA_INTENT.
        Intent view = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = page.getContentResolver().openInputStream(view.getData());
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes Scanner return the whole stream as one token, so the check
            // covers the full downloaded text.
            assertTrue(scanner.useDelimiter("\\A").next().contains("消息详情"));
        }
        // The download is kept at chat/ under external storage, named after the first argument.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "chat/message.html").isFile());

        bridge.openTbsDocumentViewer("gone.pdf", WebTests.BASE + "/h5/gone.pdf");
        // A URL with nothing behind it ends in the error toast instead of a chooser.
        TestBackend.waitUntil(() -> "打开出错".equals(ShadowToast.getTextOfLatestToast()));
    }
}
