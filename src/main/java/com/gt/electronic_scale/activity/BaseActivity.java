/*
 * Base screen that wraps each layout in a shared toolbar frame. The overridden setContentView(int)
 * inflates the frame, finds the toolbar views and wires the back text, then inflates the subclass
 * layout into the frame's content area. The toolbar setters work only after setContentView(int)
 * has run. The View overload is not overridden and would leave these fields null.
 */
package com.gt.electronic_scale.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gt.electronic_scale.R;

/**
 * Base of the electronic-scale screens: a bar with a back text, a title, a tip and a "more"
 * button above the screen's own layout. The back text closes the screen.
 */
public class BaseActivity extends AppCompatActivity {
    private TextView titleView;
    private TextView tipView;
    private TextView returnView;
    private View moreButton;

    @Override
    public void setContentView(int layoutResID) {
        // Must come first: the toolbar views and the content container exist only in this frame
        // layout.
        super.setContentView(R.layout.scale_activity_base);
        titleView = findViewById(R.id.scale_toolbar_title);
        tipView = findViewById(R.id.scale_toolbar_tip);
        returnView = findViewById(R.id.scale_toolbar_return);
        moreButton = findViewById(R.id.scale_toolbar_more);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup content = findViewById(R.id.scale_base_content);
        // attachToRoot true adds the subclass layout as a child of the content container, so its
        // root layout params come from that container.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    public void setToolBarTitle(String title) {
        titleView.setText(title);
    }

    public void setToolbarTip(String tip) {
        tipView.setText(tip);
        // A null or empty tip hides the view with GONE so it takes no space; any other text shows
        // it.
        tipView.setVisibility(tip == null || tip.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setReturnTv(String text) {
        returnView.setText(text);
    }

    public void setMoreBtnVisible(int visibility) {
        moreButton.setVisibility(visibility);
    }
}
