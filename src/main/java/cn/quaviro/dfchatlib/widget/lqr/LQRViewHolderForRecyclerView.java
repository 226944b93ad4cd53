/*
 * Caches a row's child views by id, so repeated binds of the same holder look each id up only
 * once.
 */
package cn.quaviro.dfchatlib.widget.lqr;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder that finds (and keeps) the row's views by id.
 */
public class LQRViewHolderForRecyclerView extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id; an id not found stores null, so it is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public LQRViewHolderForRecyclerView(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails at the caller's assignment with a
        // ClassCastException.
        return (T) view;
    }
}
