/*
 * Shows a grid of images loaded from string URIs through Universal Image Loader. The constructor
 * sets the loading options and measures the screen. The holder uses that size to make each image
 * half the screen wide and a third of it tall. getView hands each URI to the loader with a
 * listener that fades an image in only the first time that URI finishes loading.
 */
package com.veldanix.goodnight.TextPhoto.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldanix.goodnight.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Static, so the constructor's assignment replaces the list for every instance, and all
     * adapters read the list given to the one built last.
     */
    public static ArrayList<String> list = new ArrayList<>();
    LinearLayout.LayoutParams params;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Static because the static ViewHolder reads them; the constructor must set them before the
     * first holder is built.
     */
    static int height, width;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    public GridViewAdapter(Context context, ArrayList<String> list) {
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        // Loading and failure both show the same placeholder drawable. Results are cached in
        // memory and on disk, EXIF orientation is applied, and a corner radius of 0 leaves the
        // corners square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.object)
                .showImageOnFail(R.drawable.object)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        params = new LinearLayout.LayoutParams(width, height);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's params are not applied here; the
            // holder sets the image's size itself.
            convertView = layoutInflater.inflate(R.layout.to_grid_itemview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        Log.e("Image:", list.get(position));
        // The listener is invoked by the loader once the image finishes, which is where the
        // first-time fade is decided.
        imageLoader.displayImage(list.get(position), holder.image, options, animateFirstListener);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;

        ViewHolder(View v) {
            image = v.findViewById(R.id.grid_img);
            // For example, on a 1080 by 1920 screen each image gets 540 by 640 pixels.
            image.setLayoutParams(new AbsListView.LayoutParams(width / 2, height / 3));
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the record of URIs already shown is shared across all
         * adapters and all loader callbacks.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // Only a non-null bitmap whose URI is not yet recorded gets the 500 ms fade. The
                // URI is then recorded, so a later load of the same URI appears without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
