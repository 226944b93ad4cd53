/*
 * Stacks a grey content text and a blue toggle text vertically. The expanded flag, false at first,
 * decides both the content's line limit and the toggle's label, and each tap on the toggle flips
 * it.
 */
package com.gt.magicbox.widget.expand_textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown folded to a few lines; a tap on 展开 / 收起 unfolds or folds it.
 */
public class ExpandTextView extends LinearLayout {
    private static final int FOLDED_LINES = 4;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(Color.parseColor("#666666"));
        // Starts folded. The toggle is shown whatever the text's length, even when the text fits
        // in four lines.
        content.setMaxLines(FOLDED_LINES);
        addView(content);
        toggle = new TextView(context);
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggle.setTextColor(Color.parseColor("#427BE1"));
        toggle.setText("展开");
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // Integer.MAX_VALUE lifts the limit entirely, and folding returns to FOLDED_LINES.
                content.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
                toggle.setText(expanded ? "收起" : "展开");
            }
        });
        addView(toggle);
    }

    public void setText(String text) {
        // Only the text changes; the current fold state is kept, so new text set while unfolded
        // shows in full.
        content.setText(text);
    }
}
