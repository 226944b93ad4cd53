/*
 * Exercises the screen that forwards codes to a chosen online device. A scan made before any
 * device is chosen only shows a toast. After the device popup is opened, the second device picked
 * and the choice confirmed, a scanned code and then a typed code each become a socket message
 * stored by the backend. Each message's key is built from the device name. A separate test taps
 * add-home and checks the tip dialog and the pinned shortcut.
 */
package com.gt.magicbox.scan;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.scan_gun.ScanGunActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The phone as a scan gun: codes read (or typed) go to the online device chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanGunTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login("gtshop", "shop123456");
        Hawk.put("shopId", 201L);
        ScanCodes.reset();
    }

    private static JsonObject lastMessage() {
        JsonArray all = TestBackend.store().list("socketMessages");
        // Returns the newest stored socket message, or null when none has been sent.
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void chosenDeviceGetsScannedAndTypedCodes() throws Exception {
        ScanGunActivity activity = Robolectric.buildActivity(ScanGunActivity.class).setup().get();
        ScanCodes.show("6921168509256");
        assertEquals("请先选要发送的设备~", ShadowToast.getTextOfLatestToast());

        ScanCodes.click(activity.findViewById(R.id.selectDevices));
        // The popup is kept in a private field with no accessor, so reflection reads it to reach
        // the device grid.
        java.lang.reflect.Field field = ScanGunActivity.class.getDeclaredField("popupWindows");
        field.setAccessible(true);
        View popup = ((android.widget.PopupWindow) field.get(activity)).getContentView();
        RecyclerView grid = popup.findViewById(R.id.recyclerView);
        // The device list comes from the backend asynchronously; the grid is laid out only once
        // both devices are in the adapter.
        TestBackend.waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without these two calls.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        assertEquals("MB20260002", ((TextView) grid.getChildAt(1).findViewById(R.id.deviceItemName)).getText().toString());
        grid.getChildAt(1).performClick();
        popup.findViewById(R.id.confirmButton).performClick();
        assertEquals("设备号:MB20260002", ((TextView) activity.findViewById(R.id.deviceName)).getText().toString());

        // 2300 ms pass so this second read of the same barcode is not dropped as a repeat of the
        // first.
        ScanCodes.wait(2300);
        ScanCodes.show("6921168509256");
        TestBackend.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The key is "gun-" followed by the chosen device name, so MB20260002 gives
        // gun-MB20260002.
        assertEquals("gun-MB20260002", lastMessage().get("key").getAsString());
        assertEquals("{\"code\":\"6921168509256\"}", lastMessage().get("content").getAsString());

        // Time passes again so the switch tap is not ignored for following too closely on the last
        // event.
        ScanCodes.wait(2300);
        ScanCodes.click(activity.findViewById(R.id.switchButton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());
        ((EditText) activity.findViewById(R.id.inputEditText)).setText("ABC-42");
        ScanCodes.click(activity.findViewById(R.id.confirm));
        TestBackend.waitUntil(() -> lastMessage().get("content").getAsString().contains("ABC-42"));
    }

    @Test
    public void addHomePinsAShortcutToTheScanGun() throws Exception {
        ScanGunActivity activity = Robolectric.buildActivity(ScanGunActivity.class).setup().get();
        ScanCodes.click(activity.findViewById(R.id.addHome));
        com.gt.magicbox.widget.PayTimeoutDialog tip = (com.gt.magicbox.widget.PayTimeoutDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("已尝试添加到桌面", tip.getTitle().getText().toString());
        android.content.pm.ShortcutManager manager = activity.getSystemService(android.content.pm.ShortcutManager.class);
        // The pinned shortcut's id ties it to the scan gun screen.
        assertEquals("scan_gun", manager.getPinnedShortcuts().get(0).getId());
    }
}
