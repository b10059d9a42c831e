/*
 * Lists the files of a folder named after the app in external storage and plays a tapped one in
 * VideoPlayActivity. onCreateView builds the folder path and collects absolute paths into
 * FilePathStrings. It then either attaches ImageAdapter or shows txt_no_data. The adapter draws a
 * video thumbnail for each path during bind. On a tap it shows InterAd's interstitial before
 * starting the player with that path.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class TextOnPhotoFragment extends Fragment {

    /**
     * Filled only when the folder exists as a directory. It stays null otherwise, and onCreateView
     * treats null the same as an empty folder.
     */
    private  String FilePathStrings[];

    private  File listFile[];
    /**
     * Stays null when external storage is not mounted, and the listing is then skipped.
     */
    File file;

    /**
     * Overwritten by every bind and only logged.
     */
    Uri uri=null;
    RecyclerView recyclerview;
    TextView txt_no_data;
    ImageView iv_back;
    View view;
    ImageAdapter myImageAdapter;

    public TextOnPhotoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_my_download,container,false);
        iv_back=view.findViewById(R.id.iv_back);
        txt_no_data=view.findViewById(R.id.txt_no_data);
        recyclerview=view.findViewById(R.id.recyclerview);
        LoadAd();

           if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {

            file=new File(Environment.getExternalStorageDirectory()
                    + File.separator+getString(R.string.app_name));

            // Creates the folder on first use so later listings find a directory. Its result is
            // ignored; the isDirectory check below covers a failed creation.
            file.mkdirs();
        }
        else
        {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
                    .show();
        }

        if (file != null && file.isDirectory()) {

            listFile = file.listFiles();
            // listFiles returns null on an I/O error; no files then show the no-data text below.
            if (listFile == null) {
                listFile = new File[0];
            }


            FilePathStrings = new String[listFile.length];


            // Row order follows listFiles, which promises no order, so rows may appear in a
            // different order between runs.
            for (int i = 0; i < listFile.length; i++) {

                FilePathStrings[i] = listFile[i].getAbsolutePath();


            }
        }


        // Example: a folder with two files gives two rows. An empty folder, missing storage or a
        // failed listing shows the no-data text and attaches no adapter.
        if(FilePathStrings!=null && FilePathStrings.length!=0){
            myImageAdapter = new ImageAdapter(getActivity(), FilePathStrings);

            LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(layoutManager);
            recyclerview.setAdapter(myImageAdapter);
        }
        else {
            txt_no_data.setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * ThumbnailUtils returns null when the file cannot be decoded as a video, and setImageBitmap
     * then leaves the row blank.
     */
    public  Bitmap createThumbnailFromPath(String filePath, int type) {
        return ThumbnailUtils.createVideoThumbnail(filePath, type);
    }

    public class ImageAdapter extends  RecyclerView.Adapter<ImageAdapter.MyViewHolder>{

        private Context mContext;

        /**
         * The adapter's own copy of the paths, hiding the fragment field of the same name. It is
         * never null, because the adapter is built only for a non-empty array.
         */
        private  String FilePathStrings[];
        private LayoutInflater inflater = null;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;


            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);

            }
        }


        public ImageAdapter(Context c,String []values)
        {
            mContext = c;
            this.FilePathStrings=values;
            inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }



        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);

            return new MyViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            uri = Uri.parse(FilePathStrings[position]);
            Log.d("uri", "" + uri);
 // The kind is passed straight to ThumbnailUtils, and decoding runs on the UI
 // thread during bind.
 Bitmap bitmap = createThumbnailFromPath(FilePathStrings[position], MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            holder.image.setImageBitmap(bitmap);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    InterAd.getInstance().displayInterstitial(mContext, new InterAd.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // The player gets the file path directly, together with a fixed
                            // position of 0 and a download flag set to true.
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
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

    /**
     * Uses the fragment's root view, so it must run after view is inflated in onCreateView;
     * getActivity supplies the context for the banner.
     */
    private void LoadAd() {
        RelativeLayout container = view.findViewById(R.id.bannerAdContainer);
        container.addView(InterAd.getInstance().showBanner(getActivity()));
    }
}
