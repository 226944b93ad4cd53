/*
 * Builds its views in code: a theme-coloured bar with a back text on the left and a title centred
 * across the whole width, which setTitle fills.
 */
package com.gt.magicbox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gt.magicbox.R;

/**
 * The title bar of the native screens a web page opens (stock in/out and their steps), in the
 * app's colour: 返回 (the screen's back) and a centred title.
 */
public class AppH5ToolBar extends RelativeLayout {
    private final TextView title;

    public AppH5ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.app_theme_color);
        TextView back = text(context);
        back.setText(R.string.back);
        // The padding is 48 raw pixels and does not scale with density; it widens the tap area.
        back.setPadding(48, 0, 48, 0);
        // The click calls the hosting activity's onBackPressed, so the bar must be created with an
        // Activity as its context, or the cast fails.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        title = text(context);
        // With one argument setTextSize takes scaled pixels, so this is 17 sp.
        title.setTextSize(17);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_HORIZONTAL);
        addView(title, params);
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.white));
        return view;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
