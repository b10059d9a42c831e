/*
 * Shows a grid of FrameResponse items, loading each item's image_url into its row with Glide, and
 * reports a tap to OnItemListener as an adapter position. The adapter keeps the caller's list
 * itself rather than a copy. Any change to that list therefore shows up in getItemCount and in
 * bound positions only after the caller notifies the adapter.
 */
package com.veldanix.goodnight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Grid of online images (wallpapers, photo frames); a tap reports the tapped position.
 */
public class select_wallpaper_adepter extends RecyclerView.Adapter<select_wallpaper_adepter.MyViewHolder> {
    Context context;
    ArrayList<FrameResponse> list;
    OnItemListener onItemListener;

    public select_wallpaper_adepter(Context context, ArrayList<FrameResponse> list, OnItemListener onItemListener) {
        this.context = context;
        this.list = list;
        this.onItemListener = onItemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_adepter_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // DiskCacheStrategy.RESOURCE keeps the decoded, resized image on disk instead of the
        // downloaded source, so a recycled row that binds the same url reuses that result.
        Glide.with(context)
                .load(list.get(position).getImage_url())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.ivImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, not from the bound
                // position. A row that has moved therefore reports where it is now. While the row
                // is being removed, that value is NO_POSITION, which is -1.
                onItemListener.onItemListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
        }
    }

    public interface OnItemListener {
        void onItemListener(int pos);
    }
}
