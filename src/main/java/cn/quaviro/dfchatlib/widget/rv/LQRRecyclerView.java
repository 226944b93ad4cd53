package cn.quaviro.dfchatlib.widget.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that lays its items out as a vertical list unless given another layout manager.
 */
public class LQRRecyclerView extends RecyclerView {

    public LQRRecyclerView(Context context) {
        this(context, null);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }
}
