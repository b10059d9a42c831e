/*
 * Fills a RecyclerView with text rows, one per ColorModel, each drawn in the typeface loaded from
 * the app assets at the path that model's getFontname returns. Taps are not handled here: each row
 * reports its adapter position to the AdapterCallback given to the constructor, which decides what
 * to do with it.
 */
package com.veldanix.goodnight;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.ModelClass.ColorModel;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.SingleItemRowHolder> {

    private ArrayList<ColorModel> itemsList;
    private Activity mContext;
    AdapterCallback callback;
    ColorModel currentItem;

    public FontAdapter(Activity context, ArrayList<ColorModel> itemsList, AdapterCallback callback) {
        // Keeps the caller's list reference, so the caller's later changes show up once it
        // notifies the adapter.
        this.itemsList = itemsList;
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_list, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        try {

            currentItem = itemsList.get(position);
            // A missing or unreadable font asset throws here and is only logged, so a recycled row
            // keeps the typeface it was given for an earlier item.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), itemsList.get(position).getFontname());
            holder.tvFont.setTypeface(font);
        } catch (Exception ioex) {
            ioex.printStackTrace();
        }

        holder.tvFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position passed at bind time, not the holder's current adapter
                // position.
                callback.onItemClicked(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return (itemsList != null ? itemsList.size() : 0);
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView tvFont;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvFont = view.findViewById(R.id.tvFont);


        }


    }

    public interface AdapterCallback {
        void onItemClicked(int position);
    }
}
