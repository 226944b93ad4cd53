package cn.quaviro.dfchatlib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Where the chat library sends the user from a page.
 */
public final class JumpHelper {
    /** Extra of the app's launch intent: the CRM customer (JSON) whose chat the user asked for. */
    public static final String EXTRA_CRM_CHAT = "crm_chat";

    private JumpHelper() {
    }

    /** Opens the third-party knowledge base in the browser. */
    public static void toKnowledgeUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From a CRM page to the chat: brings the app's main screen forward with the customer the
     * page named (canMessage), for its chat tab to open.
     */
    public static void crmToChat(Context context, String canMessage) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_CRM_CHAT, canMessage);
        context.startActivity(intent);
    }
}
