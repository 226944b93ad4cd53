/*
 * Binds a list of beans to rows. onCreateViewHolder inflates getLayoutId() into a BaseViewHolder
 * and attaches the row's click handler, and the framework's onBindViewHolder(holder, position)
 * looks up the bean and hands it to the subclass's typed onBindViewHolder. The adapter holds the
 * caller's list itself, not a copy, so the caller and getData see the same list, and getItemCount
 * follows its size, with null counting as zero rows.
 */
package com.gt.magicbox.base.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter over a list of beans: subclasses give the row layout and bind one bean; a tap on
 * a row reaches the OnItemClickListener with its bean and position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> listBean;
    /**
     * May be null, and then taps do nothing; it is read on each tap, so setting it after the rows
     * exist still takes effect.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * item arrives as Object, so the listener must cast it back to the adapter's bean type.
         */
        void onClick(View view, Object item, int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> listBean) {
        this.mContext = context;
        this.listBean = listBean;
    }

    /**
     * Every row inflates this one layout; the adapter has no separate view types.
     */
    public abstract int getLayoutId();

    /** The beans shown; after changing them, notifyDataSetChanged. */
    public List<T> getData() {
        return listBean;
    }

    /**
     * Called for each visible position with item already taken from listBean at that position.
     */
    public abstract void onBindViewHolder(BaseViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row gets its layout params.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not when the holder was made, because one holder is reused for
                // many positions; the position is -1 while the row is being removed or changes are
                // pending, and the check skips the tap then.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onClick(v, listBean.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so a null list never reaches get here.
        onBindViewHolder(holder, listBean.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listBean == null ? 0 : listBean.size();
    }
}
