/*
 * Shows error texts as short toasts through the library's app context, using one shared instance.
 */
package cn.quaviro.dfchatlib.util;

import android.widget.Toast;

import cn.quaviro.dfchatlib.app.DfChatLibApp;

/**
 * The chat's short messages to the user.
 */
public class MToast {
    private static final MToast INSTANCE = new MToast();

    public static MToast getInstance() {
        return INSTANCE;
    }

    public void showError(String text) {
        // Nothing is shown while the app context is unset or when the text is null or empty.
        if (DfChatLibApp.getInstance().getAppContext() != null && !StringUtils.isEmpty(text)) {
            Toast.makeText(DfChatLibApp.getInstance().getAppContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
