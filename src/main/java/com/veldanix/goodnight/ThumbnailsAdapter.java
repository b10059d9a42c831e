/*
 * Shows filter previews as a strip of thumbnails with a single selection, and marks the selected
 * one with a border. The selection lives in each ThumbnailItem's isClick flag. A tap on a new
 * position moves that flag, reports the item's Filter through ThumbnailCallback and redraws every
 * row.
 */
package com.veldanix.goodnight;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.ModelClass.ThumbnailItem;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "THUMBNAILS_ADAPTER";
    private List<ThumbnailItem> dataSet;
    /**
     * Receives the Filter of each newly tapped thumbnail. It must not be null, because the tap
     * handler calls it without a check.
     */
    ThumbnailCallback thumbnailCallback;
    /**
     * The last selected position of this strip; a tap on it again is ignored.
     */
    private int lastPosition = -1;
    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;
        public ImageView ivBorder;

        public ThumbnailsViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail);
            name = v.findViewById(R.id.name);
            ivBorder = v.findViewById(R.id.ivBorder);
        }

    }


    public ThumbnailsAdapter(List<ThumbnailItem> data,ThumbnailCallback thumbnailCallback) {
        Log.v(TAG, "Thumbnails Adapter has " + data.size() + " items");
        dataSet = data;
        this.thumbnailCallback=thumbnailCallback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG, "On Create View Holder Called");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_thumbnail_item, parent, false);
        return new ThumbnailsViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ThumbnailItem thumbnailItem = dataSet.get(position);
        Log.v(TAG, "On Bind View Called");


        ThumbnailsViewHolder thumbnailsViewHolder = (ThumbnailsViewHolder) holder;
        thumbnailsViewHolder.name.setText(thumbnailItem.name);
        thumbnailsViewHolder.thumbnail.setImageBitmap(thumbnailItem.image);
       // The border follows isClick only, so flags already set in the data show as selected before
       // any tap.
       if(thumbnailItem.isClick)
        {
            thumbnailsViewHolder.ivBorder.setVisibility(View.VISIBLE);

        }
       else {
           thumbnailsViewHolder.ivBorder.setVisibility(View.GONE);

       }

        thumbnailsViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastPosition starts at -1, so the first tap passes even on position 0. Example:
                // after a tap on 2, another tap on 2 does nothing, while a tap on 0 clears every
                // flag, sets item 0's flag and records 0.
                if(lastPosition!=position) {
                    for (int i = 0; i < dataSet.size(); i++) {
                        if(dataSet.get(i).isClick)
                        dataSet.get(i).isClick = false;

                    }

                    thumbnailItem.isClick = true;

                    // The callback runs before the redraw, while the flags already hold the new
                    // selection.
                    thumbnailCallback.onThumbnailClick(thumbnailItem.filter);
                    lastPosition=position;
                    // Redraws every row so the old border disappears and the new one appears.
                    notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Called once per change of selection, with the newly selected item's Filter.
     */
    public interface ThumbnailCallback {
        void onThumbnailClick(Filter filter);
    }

}
