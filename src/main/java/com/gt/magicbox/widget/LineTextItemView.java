package com.gt.magicbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One line of a detail page: a horizontal row whose children (a label, a value) come from the
 * layout.
 */
public class LineTextItemView extends LinearLayout {

    public LineTextItemView(Context context) {
        this(context, null);
    }

    public LineTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
