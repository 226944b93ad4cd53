/*
 * Shows a list of image addresses as full-width pictures, one per row. Each picture is loaded by
 * Glide into an ImageView built in code rather than inflated, and a null list is treated as empty.
 */
package cn.quaviro.dfchatlib.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the "future me" target, one picture per row.
 */
public class ChatFutureTargetPhotoAdapter extends RecyclerView.Adapter<ChatFutureTargetPhotoAdapter.Holder> {
    private final Context context;
    private final List<String> photos;

    public ChatFutureTargetPhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        // Replacing null with an empty list makes getItemCount return 0 instead of failing.
        this.photos = photos == null ? new ArrayList<String>() : photos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Converts 180 dp to pixels, so at density 2.0 each row is 360 px high.
        int height = (int) (180 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Glide drops any earlier load for this view, so a recycled row shows the picture for its
        // new position and not the old one.
        Glide.with(context).load(photos.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
