/*
 * Builds the VideoStatus folder path under external storage, creates the folder if needed, and
 * lists every file in it as absolute paths. A non-empty list feeds a two-column grid whose adapter
 * draws a video thumbnail for each file; otherwise the no-data text is shown. A tap goes through
 * an interstitial callback and passes the file's path with isDownload set to true.
 */
package com.veldanix.goodnight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

/**
 * Lists videos saved in the app's VideoStatus folder and opens a tapped one in
 * VideoPlayActivity from its local path.
 */
public class VideoStatusFragment extends Fragment {
    ImageAdapter myImageAdapter;
    ImageView iv_back;
    View view;
    private File[] listFile;
    File file;
    /**
     * Absolute paths in listFiles order, used as the grid's data; stays null when storage isn't
     * mounted or the folder can't be read.
     */
    private String[] FilePathStrings;
    TextView txt_no_data;
    /**
     * Overwritten on each bind and used only for the log line.
     */
    Uri uri = null;
    RecyclerView recyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_my_download, container, false);

        iv_back = view.findViewById(R.id.iv_back);
        txt_no_data = view.findViewById(R.id.txt_no_data);
        recyclerview = view.findViewById(R.id.recyclerview);
        // Runs after view is inflated, since LoadAd finds its container through view.
        LoadAd();


        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            // Same path VideoPlayActivity downloads into, so saved videos appear here.
            file = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name)
                    + File.separator + "VideoStatus");

            // The result of mkdirs is ignored; the isDirectory check below decides whether the
            // folder is usable.
            file.mkdirs();

        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!",
                    Toast.LENGTH_SHORT).show();
        }

        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles() yields null when the folder can't be read
            if (listFile != null) {
                // Every entry of the folder is taken, with no filter on extension.
                FilePathStrings = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                }
            }
        }

        // The adapter is built only with at least one path, so its getItemCount never sees a null
        // array.
        if (FilePathStrings != null && FilePathStrings.length != 0) {
            myImageAdapter = new ImageAdapter(getActivity(), FilePathStrings);

            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            recyclerview.setLayoutManager(mLayoutManager);
            recyclerview.setAdapter(myImageAdapter);
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * The returned bitmap may be null when no frame can be taken from the file.
     */
    public Bitmap createThumbnailFromPath(String filePath, int type) {
        return ThumbnailUtils.createVideoThumbnail(filePath, type);
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
        private LayoutInflater inflater = null;
        private Context mContext;
        /**
         * Shadows the fragment's field of the same name; it holds the array passed to the
         * constructor.
         */
        private String[] FilePathStrings;

        public ImageAdapter(Context context, String[] filePathStrings) {
            this.mContext = context;
            this.FilePathStrings = filePathStrings;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            uri = Uri.parse(FilePathStrings[position]);
            Log.d("uri", "" + uri);

            // The thumbnail is decoded from the file on every bind, not cached; a null result
            // leaves the image empty.
            Bitmap bitmap = createThumbnailFromPath(FilePathStrings[position], MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            holder.image.setImageBitmap(bitmap);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // No connectivity check comes before the interstitial here, unlike the online
                    // list.
                    InterAd.getInstance().displayInterstitial(mContext, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            // With isDownload true VideoPlayActivity plays path and never indexes
                            // video_array, so position 0 is not used to look up an item.
                            intent.putExtra("position", 0);
                            intent.putExtra("cat", "");
                            intent.putExtra("path", FilePathStrings[position]);
                            intent.putExtra("isDownload", true);
                            startActivity(intent);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return FilePathStrings.length;
        }
    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = view.findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(getActivity()));
    }
}
