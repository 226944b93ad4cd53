/*
 * Binds a list to rows inflated from one layout id. RecyclerView asks this adapter for new
 * holders, each wrapping a freshly inflated row, and on every bind the subclass's convert gets the
 * holder, the item at that position and the position itself.
 */
package cn.quaviro.dfchatlib.widget.lqr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over one item layout; subclasses fill a row in convert.
 */
public abstract class LQRAdapterForRecyclerView<T> extends RecyclerView.Adapter<LQRViewHolderForRecyclerView> {
    private final Context context;
    /**
     * Kept by reference, so changes to the caller's list appear after a notify call; a null list
     * counts as empty in getItemCount.
     */
    private final List<T> data;
    private final int itemLayoutId;

    public LQRAdapterForRecyclerView(Context context, List<T> data, int itemLayoutId) {
        this.context = context;
        this.data = data;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void convert(LQRViewHolderForRecyclerView helper, T data, int position);

    @Override
    public LQRViewHolderForRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is passed
        // only so the row's layout params are resolved.
        return new LQRViewHolderForRecyclerView(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(LQRViewHolderForRecyclerView holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
