/*
 * Checks that the add-scale screen stores a scale under the Hawk key "devices_dj" and turns down a
 * second scale with the same address. add() builds a fresh screen, fills the four address fields
 * and the name, taps the add button and hands back the screen, so the test can read whether it
 * closed and what was stored.
 */
package com.gt.electronic_scale.activity;

import android.widget.EditText;

import com.gt.electronic_scale.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Registering an electronic scale by its address and name.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDingjianTest {

    public static AddDingjianActivity add(String ip, String name) {
        AddDingjianActivity activity = Robolectric.buildActivity(AddDingjianActivity.class).setup().get();
        // The dot is escaped because split takes a regex; an address with fewer than four parts
        // makes parts[i] throw in the loop below.
        String[] parts = ip.split("\\.");
        int[] ids = {R.id.activity_add_dingjian_ip1, R.id.activity_add_dingjian_ip2, R.id.activity_add_dingjian_ip3, R.id.activity_add_dingjian_ip4};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(parts[i]);
        }
        ((EditText) activity.findViewById(R.id.activity_add_dingjian_name)).setText(name);
        activity.findViewById(R.id.activity_add_dingjian_btn).performClick();
        return activity;
    }

    @Test
    public void aScaleIsStoredOnceByAddress() {
        // Clears stored scales so the first add can't be taken for a duplicate.
        Hawk.delete("devices_dj");
        assertTrue(add("192.168.1.50", "前台秤").isFinishing());
        // The stored text is the "@@@" marker, the name, a colon and the address.
        assertEquals("@@@前台秤:192.168.1.50", Hawk.get("devices_dj"));

        // Same address under another name: the screen stays open, shows the duplicate toast and
        // leaves the stored text as it was, so scales are matched by address, not name.
        assertFalse(add("192.168.1.50", "后厨秤").isFinishing());
        assertEquals("该设备已存在", ShadowToast.getTextOfLatestToast());
        assertEquals("@@@前台秤:192.168.1.50", Hawk.get("devices_dj"));
    }
}
