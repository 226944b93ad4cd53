package com.gt.magicbox.login;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.Screens;
import com.gt.magicbox.TestBackend;

/**
 * Shared steps of the login-area tests: typing, the code the stand-in sends and choosing a row.
 */
abstract class LoginScreens extends Screens {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the phone, asks for a code and types the code the stand-in sent.
     */
    static void typePhoneAndCode(Activity activity, String phone, int phoneId, int sendId, int codeId) throws Exception {
        String before = lastSmsCode(phone);
        type(activity, phoneId, phone);
        tap(activity, sendId);
        type(activity, codeId, newSmsCode(phone, before));
    }

    /**
     * Lays the list out and taps its row.
     */
    static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Waits until the stand-in has sent the phone a code other than the one it had before.
     */
    static String newSmsCode(String phone, String before) throws Exception {
        final String[] code = new String[1];
        TestBackend.waitUntil(() -> {
            code[0] = lastSmsCode(phone);
            return code[0].matches("\\d{6}") && !code[0].equals(before);
        });
        return code[0];
    }

    /**
     * The last code sent to the phone, "" when none was.
     */
    static String lastSmsCode(String phone) {
        try {
            return TestBackend.smsCode(phone);
        } catch (Exception e) {
            return "";
        }
    }
}
