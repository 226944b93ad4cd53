/*
 * Posts a new-message notification for an incoming chat message and clears all of the app's
 * notifications. setNotify stays silent when ChatConversationCached reports the chat visible or
 * MsgHelper.isMine says the message is one's own, and creates the channel before posting.
 * cancelAll is static and reaches the system service through DfChatLibApp's context.
 */
package cn.quaviro.dfchatlib.push;

import android.app.NotificationManager;
import android.content.Context;

import cn.quaviro.dfchatlib.app.DfChatLibApp;

/**
 * The chat's notifications.
 */
public class NotificationHelper {
    /**
     * setNotify creates the channel under this id on API 26 and later, and the builder posts to
     * the same id, so both must match.
     */
    static final String CHANNEL_ID = "dfchat_message";
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /** Tells the user of a new message, unless the chat is on screen or the message is one's own. */
    public void setNotify(Context context, cn.quaviro.dfchatlib.db.model.ChatMsg msg) {
        if (cn.quaviro.dfchatlib.app.ChatConversationCached.getInstance().isVisible()
                || cn.quaviro.dfchatlib.mimc.common.MsgHelper.isMine(msg)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from API 26; creating one whose id already exists changes nothing, so
        // creating it before every post keeps it present.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new android.app.NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        android.app.Notification notification = new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(String.valueOf(msg.getFromAccount()))
                .setContentText("你收到一条新消息")
                .setAutoCancel(true)
                .build();
        // The id is the hash of the conversation account, so a later message of the same
        // conversation replaces its notification rather than adding one; a null account hashes the
        // text "null".
        manager.notify(String.valueOf(msg.getMsgAccount()).hashCode(), notification);
    }

    /** Removes the app's notifications (the user is looking at the chat). */
    public static void cancelAll() {
        // Returns quietly while the library app has no context yet.
        Context context = DfChatLibApp.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
