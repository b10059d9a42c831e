/*
 * Lists quotes as rows of text and ID, and gives each row two actions. Tapping a row returns the
 * quote text and its current text color to the calling activity as a result, then closes this one.
 * Tapping the share icon opens the system chooser to send the text as plain text.
 */
package com.veldanix.goodnight.TextPhoto.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Utils.Constants;
import com.veldanix.goodnight.TextPhoto.View.CategoryItem;

import java.util.ArrayList;

public class QuotesAdapter extends BaseAdapter {
    Activity context;
    ArrayList<CategoryItem> quoteList;

    public QuotesAdapter(Activity context, ArrayList<CategoryItem> quoteList) {
        this.context = context;
        this.quoteList = quoteList;
    }

    @Override
    public int getCount() {
        // The count comes straight from quoteList; getItem and getItemId return fixed values and
        // do not reflect the position.
        return quoteList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VewHolder holder;
        if (convertView == null) {
            // Uses the Activity's own inflater, which is why the constructor takes an Activity
            // rather than a plain Context.
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.to_quotesview, parent, false);
            holder = new VewHolder();
            holder.categoryName = convertView.findViewById(R.id.categoryName);
            holder.categoryID = convertView.findViewById(R.id.categoryID);
            holder.category_ly = convertView.findViewById(R.id.category_ly);
            holder.share_quotes = convertView.findViewById(R.id.share_quotes);
            convertView.setTag(holder);
        } else {
            holder = (VewHolder) convertView.getTag();
        }

        holder.categoryName.setText(quoteList.get(position).getCategoryName());
        holder.categoryID.setText(quoteList.get(position).getCategoryID());

        // The listeners below read the text through this final holder at click time, so a recycled
        // row sends whatever quote it currently displays.
        final VewHolder vewHolder = holder;
        // Listeners are set on every bind, replacing the one from the row's previous position
        // instead of adding another.
        holder.category_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // The quote is padded with one space on each side before it is returned; for
                // example, "Hello" becomes " Hello ".
                resultIntent.putExtra(Constants.add_name," "+vewHolder.categoryName.getText().toString()+" ");
                resultIntent.putExtra(Constants.text_color, vewHolder.categoryName.getCurrentTextColor());
                resultIntent.putExtra(Constants.text_font, "");
                // The caller must check for result code -2 when the result arrives to read these
                // extras; finish then closes this list.
                context.setResult(-2, resultIntent);
                context.finish();
            }
        });

        holder.share_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                // Only the displayed quote text is shared; the ID is not included.
                sendIntent.putExtra(Intent.EXTRA_TEXT, vewHolder.categoryName.getText().toString());
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });
        return convertView;
    }

    static class VewHolder {
        public TextView categoryName, categoryID;
        LinearLayout category_ly;
        ImageView share_quotes;
    }
}
