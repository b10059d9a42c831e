/*
 * Feeds a list view with one row per category, each showing a drawable, a name and an ID. Row
 * views are inflated once and reused through a holder stored in the view's tag. The drawable for a
 * row is taken from drawableList at the same position as the category, so the two lists are read
 * in parallel.
 */
package com.veldanix.goodnight.TextPhoto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.View.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<CategoryItem> categoryList;
    CategoryItem categoryItem;
    List<Drawable> drawableList = new ArrayList<>();
    /**
     * Static, so the screen size measured by the most recently constructed adapter is shared by
     * every instance.
     */
    static int height, width;
    RelativeLayout.LayoutParams params;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categoryList, List<Drawable> drawableList) {
        this.context =context;
        this.categoryList = categoryList;
        this.drawableList = drawableList;

        // Reads the default display's size in pixels; for example, a 1080 by 1920 screen gives
        // width 1080 and height 1920 for the full-screen params.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        params = new RelativeLayout.LayoutParams(width, height);
    }

    @Override
    public int getCount() {
        // The row count comes from categoryList alone, so drawableList needs at least as many
        // entries, or getView throws an index error at the later positions.
        return categoryList.size();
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
            categoryItem = categoryList.get(position);
            // The cast requires the constructor's context to be an Activity; any other Context
            // makes this throw ClassCastException on the first inflated row.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.to_categoryview, parent, false);
            holder = new VewHolder();
            holder.categoryImage = convertView.findViewById(R.id.categoryImage);
            holder.categoryName = convertView.findViewById(R.id.categoryName);
            holder.categoryID = convertView.findViewById(R.id.categoryID);
            convertView.setTag(holder);
        } else {
            holder = (VewHolder) convertView.getTag();
        }
        // Binding runs for fresh and recycled rows alike, so a reused view shows the data for its
        // new position instead of keeping its old one.
        holder.categoryImage.setImageDrawable(drawableList.get(position));
        holder.categoryName.setText(categoryList.get(position).getCategoryName());
        holder.categoryID.setText(categoryList.get(position).getCategoryID());

        return convertView;
    }

    static class VewHolder {
        public ImageView categoryImage;
        public TextView categoryName, categorysubName, categoryID;
    }
}
