package com.gt.magicbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the screens with a text field near the bottom (login, password reset, feedback), which
 * InputManagerHelper scrolls up while the soft keyboard covers that field.
 */
public class KeyboardListenLayout extends RelativeLayout {

    public KeyboardListenLayout(Context context) {
        super(context);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
