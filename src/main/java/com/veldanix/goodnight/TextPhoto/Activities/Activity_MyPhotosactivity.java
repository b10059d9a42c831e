package com.veldanix.goodnight.TextPhoto.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.veldanix.goodnight.R;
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

public class Activity_MyPhotosactivity extends Fragment{

    View view;
    GridView photo_grid;
    TextView info_txt;
    private String photolocation;
    String separator="/";
    /**
     * Cleared and refilled as one object by getphotos and held by GridViewAdapter, so the two stay
     * in step.
     */
    public static ArrayList<String> image_pathuri=new ArrayList<String>();
    private static String[] image_format = {"jpg", "png"};
    GridViewAdapter grid_adapter;
    ImageView back_btn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.to_myphotosactivtiy,container,false);
        photo_grid=view.findViewById(R.id.gallery);
        info_txt=view.findViewById(R.id.info_txt);
        back_btn=view.findViewById(R.id.iv_back);

        photo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent in=new Intent();
                // The grid position equals the index in image_pathuri, which is in newest-first
                // order.
                in.putExtra("position", position);
                in.setClass(getActivity(), Activity_PreviewActivity.class);
                startActivity(in);
            }
        });

        DisplayMetrics metrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        try{

            // The folder is named by the app_name string resource and sits directly under external
            // storage.
            photolocation = Environment.getExternalStorageDirectory() + separator + getResources().getString(R.string.app_name) + separator;
            getphotos(photolocation);
            // The adapter stores this list reference, not a copy, so later refills appear after
            // notifyDataSetChanged.
            grid_adapter=new GridViewAdapter(getActivity(),image_pathuri);
            photo_grid.setAdapter(grid_adapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getActivity(),"Error",Toast.LENGTH_SHORT).show();
        }
        return view;
    }


    private void getphotos(String photolocation) {
        // Emptied in place so the adapter's reference to this list stays valid.
        if(!image_pathuri.isEmpty()) {
            image_pathuri.clear();
        }
        try{
            List<File> fileLIST = new ArrayList<File>();
            File mDirectory = new File(photolocation);
            File[] imgefiles = mDirectory.listFiles();
            for (File one_file : imgefiles) {
                // Matches the extension at the end of the name, in any case: "a.JPG" is kept.
                if (isitImageFile(one_file.getPath())) {
                    fileLIST.add(one_file);
                }
            }
            // Sorts ascending by modification time; reverse below turns this into newest first.
            Collections.sort(fileLIST, new Comparator<File>() {
                @Override
                public int compare(final File object1, final File object2) {
                    return Long.compare(object1.lastModified(), object2.lastModified());
                }
            });

            for(int i=0;i<fileLIST.size();i++)
            {
                image_pathuri.add("file://" + fileLIST.get(i).getPath());
            }
            // newest first
            image_pathuri=reverse(image_pathuri);

            // The info text shows only when no image was found.
            if(image_pathuri.size()>0)
            {
                info_txt.setVisibility(View.GONE);
            }
            else
            {
                info_txt.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Requires a dot before the extension, so a file named just "jpg" is not matched.
     */
    private static boolean isitImageFile(String path) {
        for (String format : image_format) {
            if (path.toLowerCase().endsWith("." + format)) {
                return true;
            }
        }
        return false;
    }


    public class GridViewAdapter extends BaseAdapter {
        public ArrayList<String> list = new ArrayList<String>();

        private LayoutInflater layoutInflater;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options;
        LinearLayout.LayoutParams params;
        int height, width;
        private Context context;

        public GridViewAdapter(Context context, ArrayList<String> list) {
            this.list = list;
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;

            // Shows a placeholder drawable while loading and on failure, caches in memory and on
            // disc, and respects EXIF rotation; a corner radius of 0 leaves corners square.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.object)
                    .showImageOnFail(R.drawable.object)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
                    .build();

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Full screen size in pixels, which ViewHolder uses to size each cell.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views already carry a ViewHolder in their tag, so only new views inflate
            // and look up the ImageView.
            View view = convertView;
            ViewHolder   holder;
            if (convertView == null) {
                view = layoutInflater.inflate(R.layout.to_grid_itemview, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            holder = (ViewHolder) view.getTag();
            // The singleton loader needs a configuration before displayImage; a default one built
            // from the context is passed on every call.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            Log.e("Image:",list.get(position));
            // Loads asynchronously into the holder's ImageView, and animateFirstListener decides
            // whether it fades.
            imageLoader.displayImage(list.get(position), holder.image, options, animateFirstListener);
            return view;
        }

        class ViewHolder {

            ImageView image;


            ViewHolder(View view) {

                image = view.findViewById(R.id.grid_img);
                // Each cell is half the screen width and a third of its height; for example,
                // 540x640 on a 1080x1920 screen.
                image.setLayoutParams(new AbsListView.LayoutParams(width / 2, height / 3));

            }
        }


        private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

            /**
             * Synchronized list of URIs that have already faded in, kept for the adapter's
             * lifetime.
             */
            final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    // Only the first load of a URI fades in, over 500 ms; later loads of it, such
                    // as after scrolling back, appear at once.
                    boolean firstDisplay = !displayedImages.contains(imageUri);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageView, 500);
                        displayedImages.add(imageUri);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        photolocation = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";
        // onResume also runs right after onCreateView on first display, so the folder is read
        // twice then; the null check covers an adapter that was never created.
        getphotos(photolocation);
        if (grid_adapter != null) {
            grid_adapter.notifyDataSetChanged();
        }
    }
    /**
     * Reverses in place and returns the same list, each step moving the last element to index i:
     * [a,b,c] becomes [c,a,b], then [c,b,a]. Lists of 0 or 1 elements are left untouched.
     */
    public ArrayList<String> reverse(ArrayList<String> list) {
        int size = list.size();
        for(int i=0;i<size-1;i++) {
            list.add(i, list.remove(size-1));
        }
        return list;
    }
}
