package com.veldanix.goodnight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.veldanix.goodnight.TextPhoto.Activities.Activity_Wallpaper_PreviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class WallpaperFragment extends Fragment {


    GridView photo_grid;
    View view;
    /**
     * Static, so it outlives this fragment. getphotos clears and refills this one instance, which
     * the adapter also holds, so adapter positions match it after a rescan.
     */
    public static ArrayList<String> image_pathuri = new ArrayList<String>();

    String separator = "/";

    /**
     * isitImageFile matches these as substrings anywhere in the path, not only as extensions.
     */
    private static String[] image_format = new String[]{"jpg", "png"};

    private String photolocation;
    TextView info_txt;

    GridViewAdapter grid_adapter;
    ImageView back_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.to_myphotosactivtiy, container, false);
        photo_grid = view.findViewById(R.id.gallery);

        info_txt = view.findViewById(R.id.info_txt);
        back_btn = view.findViewById(R.id.iv_back);

        photo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Only the index is sent, not the path; it counts into image_pathuri in its
                // current newest-first order.
                Intent intent = new Intent();
                intent.putExtra("position", position);

                intent.setClass(getActivity(),
                    Activity_Wallpaper_PreviewActivity.class);
                startActivity(intent);
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        
        try {

            // Built as external storage/app name/Wallpaper/, the folder WallpaperViewActivity
            // saves into; onResume rebuilds the same path.
            photolocation = Environment.getExternalStorageDirectory()
                    + separator + getResources().getString(R.string.app_name) +  separator +  "Wallpaper" +  separator;

            getphotos(photolocation);
            // The adapter receives image_pathuri itself, not a copy, which is what lets onResume
            // refresh the grid with notifyDataSetChanged.
            grid_adapter = new GridViewAdapter(getActivity(), image_pathuri);
            photo_grid.setAdapter(grid_adapter);


        } catch (Exception e) {

            // Reached if building the path or the adapter throws; getphotos catches its own
            // errors, so an empty or missing folder does not land here.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();

        }


        return view;
    }

    /**
     * Refills image_pathuri from dir_path and shows info_txt only when nothing was found. If the
     * folder does not exist, listFiles returns null and the loop throws; the catch then leaves the
     * list empty and info_txt's visibility unchanged.
     */
    private void getphotos(String dir_path) {

        if (!image_pathuri.isEmpty()) {
            image_pathuri.clear();
        }
        try {
            ArrayList<File> FilePathStrings = new ArrayList<File>();

            File file = new File(dir_path);
            for (File f : file.listFiles()) {
                if (isitImageFile(f.getPath())) {
                    FilePathStrings.add(f);
                }

            }



            // Sorts oldest first by lastModified; the reverse further down turns this into newest
            // first.
            Collections.sort(FilePathStrings, new Comparator<File>() {

                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f1.lastModified(), f2.lastModified());
                }
            });

            for (int i = 0; i < FilePathStrings.size(); i++) {
                image_pathuri
                        .add("file://" + FilePathStrings.get(i).getPath());
            }



            // reverse works in place and returns the same list, so this assignment keeps the
            // object the adapter already holds.
            image_pathuri = reverse(image_pathuri);


            if (image_pathuri.size() > 0) {
                info_txt.setVisibility(View.GONE);

            } else {
                info_txt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if either string occurs anywhere in the path, case-sensitively: "a.png" matches,
     * "A.PNG" does not.
     */
    private static boolean isitImageFile(String path) {

        for (String image_exts : image_format) {
            if (path.contains(image_exts)) {
                return true;
            }
        }

        return false;
    }

    public class GridViewAdapter extends BaseAdapter {
        public ArrayList<String> list = new ArrayList<String>();
        private LayoutInflater layoutInflater;
        private Context context;
        LinearLayout.LayoutParams params;
        int height, width;
        DisplayImageOptions options;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        ImageLoader imageLoader = ImageLoader.getInstance();

        public GridViewAdapter(Context context, ArrayList<String> list) {
            this.list = list;
            layoutInflater = LayoutInflater.from(context);
            this.context = context;

            // Loading and failure both show R.drawable.object. Results are cached in memory and on
            // disk, and EXIF orientation is applied; RoundedBitmapDisplayer(0) keeps the corners
            // square.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.object)
                    .showImageOnFail(R.drawable.object).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(0)).build();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            height = metrics.heightPixels;
            width = metrics.widthPixels;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            // Usual view recycling: a new cell view gets a ViewHolder stored as its tag, and a
            // recycled cell view reuses that holder.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.to_grid_itemview, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // displayImage requires the ImageLoader singleton to be initialised first; this call
            // makes sure of that and runs on every bind.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            Log.e("Image:",list.get(position));

            imageLoader.displayImage(list.get(position), holder.image, options,
                    animateFirstListener);
            return view;
        }

        class ViewHolder {
            ImageView image;

            ViewHolder(View view) {
                image = view.findViewById(R.id.grid_img);
                // Each cell is width/2 by height/3 of the screen; on a 1080x1920 display that is
                // 540x640 pixels.
                image.setLayoutParams(new AbsListView.LayoutParams(width / 2,
                        height / 3));

            }
        }

        /**
         * Fades a thumbnail in over 500 ms only the first time its URI finishes loading. Later
         * loads of the same URI, such as when a cell is rebound after scrolling, show at once.
         */
        private class AnimateFirstDisplayListener extends
                SimpleImageLoadingListener {

            /**
             * Remembers every URI already faded in; entries are only ever added while this adapter
             * lives.
             */
            final List<String> displayedImages = Collections
                    .synchronizedList(new LinkedList<String>());

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // A null bitmap means there is nothing to animate, and the URI is not recorded, so
                // a later successful load still fades in.
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    boolean firstDisplay = !displayedImages.contains(imageUri);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageView, 500);
                        displayedImages.add(imageUri);
                    }
                }
            }
        }
    }

    /**
     * Rescans the folder each time the fragment resumes, including right after onCreateView, so
     * newly saved files appear when the user returns. grid_adapter is still null if onCreateView
     * failed before creating it.
     */
    @Override
    public void onResume() {
        super.onResume();

        photolocation = Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.app_name) + "/Wallpaper/";
        getphotos(photolocation);
        if (grid_adapter != null)
            grid_adapter.notifyDataSetChanged();
    }


    /**
     * Reverses data in place by moving the last element to each left index in turn, and returns
     * the same list. For [a, b, c]: left 0 gives [c, a, b], left 1 gives [c, b, a], then left
     * equals right and the loop stops. Empty and one-element lists come back unchanged.
     */
    public ArrayList<String> reverse(ArrayList<String> data) {
        int right = data.size() - 1;
        for (int left = 0; left < right; left++) {
            // move the current last element to the left index
            data.add(left, data.remove(right));
        }
        return data;
    }
}
