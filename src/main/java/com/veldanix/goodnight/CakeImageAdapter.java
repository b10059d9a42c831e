/*
 * Shows each frame's image in a horizontal strip, loading it from its URL with Glide, and reports
 * a tapped frame's position to the callback given at construction. The list is held by reference,
 * so the position passed back indexes the caller's own list.
 */
package com.veldanix.goodnight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Horizontal strip of the frames in the editor; a tap reports the frame's position.
 */
public class CakeImageAdapter extends RecyclerView.Adapter<CakeImageAdapter.MyViewHolder> {
    /**
     * The caller's own list, not a copy; getItemCount and binding read it directly, so its size
     * and order are what the strip shows.
     */
    private ArrayList<FrameResponse> frames;
    private Context context;
    private CakeImageCallback callback;

    public CakeImageAdapter(ArrayList<FrameResponse> frames, Context context, CakeImageCallback callback) {
        this.frames = frames;
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cake_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // RESOURCE keeps the decoded, resized image in Glide's disk cache, so scrolling back to a
        // frame does not fetch its URL again.
        Glide.with(context)
                .load(frames.get(position).getImage_url())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.ivFrame);
        // Rows are recycled, so the listener is set again on every bind and replaces the one left
        // from the row's previous position.
        holder.ivFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFrame;

        MyViewHolder(View view) {
            super(view);
            ivFrame = view.findViewById(R.id.ivFrame);
        }
    }

    public interface CakeImageCallback {
        void onItemClicked(int position);
    }
}
