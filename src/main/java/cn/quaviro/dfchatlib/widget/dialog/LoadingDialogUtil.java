package cn.quaviro.dfchatlib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gt.magicbox.R;

/**
 * Loading dialogs of the chat library: a spinner above a message (view id tv_message).
 */
public final class LoadingDialogUtil {
    private LoadingDialogUtil() {
    }

    /** A full-size loading dialog showing msg; the caller shows and dismisses it. */
    public static Dialog createBigLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.HttpRequestDialogStyle);
        dialog.setContentView(R.layout.dialog_big_loading);
        TextView message = dialog.findViewById(R.id.tv_message);
        message.setText(msg);
        return dialog;
    }
}
