package com.gt.magicbox.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Text with a part in another size.
 */
public class SpannableStringUtils {

    /** text whose characters start..end (end exclusive, clamped to the text) are sizePx pixels. */
    public static CharSequence diffTextSize(String text, int sizePx, int start, int end) {
        SpannableString span = new SpannableString(text);
        int to = Math.min(end, text.length());
        int from = Math.max(0, Math.min(start, to));
        if (from < to) {
            span.setSpan(new AbsoluteSizeSpan(sizePx), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Sets the EditText's hint to hint in sizeSp scaled pixels, whatever size its text is. */
    public static void setEditTextHintSize(android.widget.EditText editText, String hint, int sizeSp) {
        SpannableString span = new SpannableString(hint);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(span);
    }
}
