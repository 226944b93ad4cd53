package com.gt.magicbox.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The toast shown when a payment or deduction went through: the text in the middle of the screen.
 */
public class PayFinishToast {

    public static Toast makeText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
