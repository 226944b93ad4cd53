package cn.quaviro.dfchatlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "connecting…" bar over the chat; hidden once the IM connection is up.
 */
public class LoadingHeadView extends TextView {

    public LoadingHeadView(Context context) {
        this(context, null);
    }

    public LoadingHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("连接中…");
    }

    public void loadingSuccess() {
        setVisibility(GONE);
    }
}
