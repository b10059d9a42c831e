/*
 * Lists message strings one to a row: each string is bound into tvSms, and the tapped row's
 * adapter position is passed to OnItemListener. Rows are inflated with the context given to the
 * constructor. The list is the caller's own, so its size and order are what getItemCount and the
 * reported positions refer to.
 */
package com.veldanix.goodnight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows one message a row; a tap reports the row's position to the listener.
 */
public class smsadapter extends RecyclerView.Adapter<smsadapter.MyViewHolder> {
    private Context context;
    private ArrayList<String> smsList;
    private OnItemListener onItemListener;

    public interface OnItemListener {
        void onItemListener(int position);
    }

    public smsadapter(Context context, ArrayList<String> smsList, OnItemListener onItemListener) {
        this.context = context;
        this.smsList = smsList;
        this.onItemListener = onItemListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSms;

        public MyViewHolder(View view) {
            super(view);
            tvSms = view.findViewById(R.id.tvSms);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sms_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvSms.setText(smsList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new click listener is set on every bind. The position is taken from the holder
                // at tap time, so it still matches the list after rows shift.
                onItemListener.onItemListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return smsList.size();
    }
}
