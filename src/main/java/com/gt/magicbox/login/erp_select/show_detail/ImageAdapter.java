/*
 * Shows one image per address in photos. Each row inflates item_detail_screen_shot, casts its root
 * view to ImageView, and Glide loads the address into it with the default logo shown until the
 * image arrives. A null list gives zero rows instead of failing.
 */
package com.gt.magicbox.login.erp_select.show_detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;

import java.util.List;

/**
 * The screenshots of an ERP module, loaded from their addresses.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    /**
     * Kept as passed in, not copied, and may be null.
     */
    private final List<String> photos;

    public ImageAdapter(List<String> photos) {
        this.photos = photos;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_screen_shot, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Glide replaces any earlier request on the same view, so a recycled holder shows its new
        // position's image and not the old one.
        Glide.with(holder.itemView.getContext()).load(photos.get(position))
                .apply(RequestOptions.placeholderOf(R.drawable.app_default_logo))
                .into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
