/*
 * Builds the row in code: a weighted label, then a Switch, and reads the two styled attributes
 * once in the constructor. After that every setter and isCheck goes straight to the two child
 * views, which hold all the state.
 */
package cn.quaviro.dfchatlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gt.magicbox.R;

/**
 * A settings row: a label on the left and an on/off switch on the right. The label and the
 * first state come from the attributes hvlLeftText and hvlChecked.
 */
public class HorizontalViewLine extends LinearLayout {
    private final TextView leftText;
    private final Switch checkSwitch;

    public HorizontalViewLine(Context context) {
        this(context, null);
    }

    public HorizontalViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Converts 16dp to pixels for this screen's density, e.g. 16 × 2.0 = 32 px on a density-2
        // display; the int cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 gives the label all the width the switch leaves, which pushes the
        // switch to the right edge.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkSwitch = new Switch(context);
        addView(checkSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The one-argument constructor passes null attrs, so the label then stays empty and the
        // switch starts off.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalViewLine);
            leftText.setText(a.getString(R.styleable.HorizontalViewLine_hvlLeftText));
            checkSwitch.setChecked(a.getBoolean(R.styleable.HorizontalViewLine_hvlChecked, false));
            // The TypedArray must be recycled once read; its values are already in the views by
            // now.
            a.recycle();
        }
    }

    public boolean isCheck() {
        return checkSwitch.isChecked();
    }

    public void setCheck(boolean check) {
        checkSwitch.setChecked(check);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /**
     * This can only be set after construction, so the initial hvlChecked state never reaches the
     * listener; a later setCheck that changes the state does fire it.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkSwitch.setOnCheckedChangeListener(listener);
    }
}
