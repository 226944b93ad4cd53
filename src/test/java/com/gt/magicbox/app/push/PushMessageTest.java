/*
 * Exercises the push path end to end under Robolectric. After a logged-in start, the app registers
 * with JPush under the account's alias and shop tag, and the test asks the test backend to send
 * one push. It then checks that the message is stored under its project tag, spoken as many times
 * as the push asks, and shown as a notification. Tapping that notification opens
 * MessageInfoActivity, marks the message read and lists it there. The TTS engine is made ready
 * before push setup so that every spoken line is recorded.
 */
package com.gt.magicbox.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.recyclerview.widget.RecyclerView;

import cn.gt.ttsbaidu.BaiduTtsInitHelper;
import cn.jpush.android.api.JPushInterface;

import com.gt.magicbox.R;
import com.gt.magicbox.TestBackend;
import com.gt.magicbox.app.helper.JpushHelper;
import com.gt.magicbox.app.webview.WebTests;
import com.gt.magicbox.bean.ParentPushMessageBean;
import com.gt.magicbox.utils.commonutil.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Before
    public void setUp() throws Exception {
        // Returns only once Hawk holds "oemName", so start-up work has finished before push setup
        // begins.
        WebTests.startLoggedIn();
    }

    @After
    public void tearDown() {
        // Stops push so a later test gets nothing from this test's registration, then closes every
        // screen AppManager still tracks.
        JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        AppManager.getInstance().finishAllActivity();
    }

    /** The speech engine behind the app's TTS, ready to speak. */
    private static ShadowTextToSpeech speech() throws Exception {
        Object baiduTts = BaiduTtsInitHelper.getBaiDuTTS(RuntimeEnvironment.getApplication());
        // The engine's TextToSpeech sits in a private field, reached by reflection because only
        // its shadow records spoken text; a renamed field throws NoSuchFieldException here.
        Field field = baiduTts.getClass().getDeclaredField("textToSpeech");
        field.setAccessible(true);
        ShadowTextToSpeech shadow = shadowOf((TextToSpeech) field.get(baiduTts));
        // Plays the engine's start-up callback with SUCCESS so that it is ready to speak.
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadow;
    }

    @Test
    public void pushIsSpokenStoredAndItsNotificationOpensTheHistory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Called before initPush so that the engine is ready before any push can arrive.
        ShadowTextToSpeech speech = speech();
        JpushHelper.initPush(app);
        // Runs main-looper tasks queued by initPush, including ones delayed by up to 5 seconds, so
        // that alias and tags are set before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Alias and tag carry busId 10001 and shopId 201 from the login.
        assertEquals("test_10001", JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().contains("test_shopId201"));

        // projectTag 98, playFrequency 2, the voice text and the template subtitle are each
        // checked further down.
        String answer = WebTests.post("/jpush/send", "{\"busId\":10001,\"projectTag\":98,\"title\":\"打印机离线\","
                + "\"voiceContent\":\"打印机已离线，请检查\",\"playFrequency\":2,\"type\":2,"
                + "\"template\":{\"title\":\"打印机离线\",\"subtitle\":\"打印中心\",\"content\":\"前台打印机已离线\"}}");
        // Keeps only the digits of msgId, e.g. {"msgId":"123"} gives "123"; with no msgId the
        // whole answer is returned unchanged and Long.parseLong below fails.
        final String msgId = answer.replaceAll(".*\"msgId\"\\s*:\\s*\"(\\d+)\".*", "$1");

        // The msgId maps to project tag 98 only once the push has been received and stored.
        TestBackend.waitUntil(() -> PushDataHelper.getMsgIdMap(msgId) == 98);
        ParentPushMessageBean stored = PushDataHelper.getParentPushMessageBean(98);
        assertEquals(Long.parseLong(msgId), stored.getMessageId());
        assertEquals(1, stored.getUnreadCount());
        List<String> spoken = speech.getSpokenTextList();
        // playFrequency 2 means the voice text is spoken twice; only the last two entries are
        // compared, so earlier speech does not matter.
        assertEquals(spoken.subList(spoken.size() - 2, spoken.size()),
                java.util.Arrays.asList("打印机已离线，请检查", "打印机已离线，请检查"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestBackend.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("打印机离线", shadowOf(notification).getContentTitle().toString());
        // Fires the notification's PendingIntent; nextStarted idles the looper and returns the
        // activity it started.
        notification.contentIntent.send();
        Intent opened = WebTests.nextStarted();
        assertEquals(MessageInfoActivity.class.getName(), opened.getComponent().getClassName());
        // Opening the history resets the unread count from 1 to 0.
        assertEquals(0, PushDataHelper.getParentPushMessageBean(98).getUnreadCount());

        // Built from the exact intent the notification started, so its extras decide what the
        // history shows.
        MessageInfoActivity history = Robolectric.buildActivity(MessageInfoActivity.class, opened).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The toolbar shows the template's subtitle, not the push title.
        assertEquals("打印中心", ((android.widget.TextView) history.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
