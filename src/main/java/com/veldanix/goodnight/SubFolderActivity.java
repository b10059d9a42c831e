/*
 * Shows the images of one gallery folder in a three-column grid and sends a tapped image through
 * uCrop and then to CropActivity. The "value" extra picks the folder as an index into the static
 * GalleryActivity.folderImageArray, which this screen reads but never changes. The adapter starts
 * the crop on this activity, so onActivityResult here receives the uCrop result. On success the
 * cropped file's Uri goes on to CropActivity; on error a toast shows the message.
 */
package com.veldanix.goodnight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldanix.goodnight.ModelClass.mVideo;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;

public class SubFolderActivity extends AppCompatActivity {
    RecyclerView rv_gallery;
    /**
     * Index into GalleryActivity.folderImageArray, taken from the "value" extra; it is 0 when the
     * extra is absent.
     */
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_folder);
        // Example: with three folders, value 3 fails the check below and the activity closes,
        // while 0 to 2 pass.
        position=getIntent().getIntExtra("value",0);
        if (position >= GalleryActivity.folderImageArray.size()) {
            // The shared list is empty again after the process was restarted: back to the folders.
            finish();
            return;
        }
        rv_gallery=findViewById(R.id.rv_gallery);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        int numberOfColumns=3;
        GridLayoutManager layoutManager = new GridLayoutManager(SubFolderActivity.this,numberOfColumns);
        // The adapter gets the whole shared folder list plus the index and reads that folder on
        // every bind and count, never a copy of it.
        AllGalleryAdapter allGalleryAdapter = new AllGalleryAdapter(SubFolderActivity.this, GalleryActivity.folderImageArray,position);
        rv_gallery.setAdapter(allGalleryAdapter);
        rv_gallery.setLayoutManager(layoutManager);
        LoadAd();
    }

    private void LoadAd() {
        RelativeLayout container = findViewById(R.id.bannerAdContainer);
        container.addView(InterAd.getInstance().showBanner(SubFolderActivity.this));
    }

    /**
     * Shows the image paths of the single folder at index folderIndex in the list it receives.
     */
    public class AllGalleryAdapter extends RecyclerView.Adapter<AllGalleryAdapter.MyviewHolder> {
        ArrayList<mVideo> al_menu = new ArrayList<>();
        private Context activity;
        /**
         * Which entry of al_menu is shown; it is set once in the constructor.
         */
        int folderIndex;
        public AllGalleryAdapter(Context context, ArrayList<mVideo> folders, int folderIndex){
            activity = context;
            al_menu = folders;
            this.folderIndex=folderIndex;
        }

        @Override
        public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_allphotos, parent, false);
            return new MyviewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyviewHolder holder, final int position) {

            // Memory and disk caching are both off, so every bind decodes the file again from its
            // path. The layout position indexes the folder's path list.
            Glide.with(activity).
                    load(new File(al_menu.get(folderIndex).getAl_imagepath().get(position)))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).
                    skipMemoryCache(true).into(holder.iv_image);
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is read again at click time, using the position captured when the
                    // row was bound.
                    Uri imgUri = Uri.fromFile(new File(al_menu.get(folderIndex).getAl_imagepath().get(position)));
                    startCrop(imgUri);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Both branches return the size, so an empty folder yields 0 items.
            if(al_menu.get(folderIndex).getAl_imagepath().size()>0){
                return al_menu.get(folderIndex).getAl_imagepath().size();
            }
            else{
                return 0;
            }
        }
        public void onViewDetachedFromWindow(final MyviewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.itemView.clearAnimation();
        }

        public class MyviewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image;

            public MyviewHolder(@NonNull View itemView) {
                super(itemView);
                iv_image = itemView.findViewById(R.id.iv_image);
            }
        }

        /**
         * Every crop writes to the same file in the cache directory, so each new crop overwrites
         * the previous output.
         */
        private void startCrop(@NonNull Uri uri) {
            String destinationFileName = "SampleCropImage";
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
            uCrop = advancedConfig(uCrop);
            uCrop.start(SubFolderActivity.this);
        }

        private UCrop advancedConfig(@NonNull UCrop uCrop) {
            UCrop.Options options = new UCrop.Options();
            // Free-style crop lets the frame be resized to any aspect ratio; the grid overlay is
            // hidden.
            options.setFreeStyleCropEnabled(true);
            options.setShowCropGrid(false);
            // Only the rotate tab allows a gesture, rotation; the scale and aspect ratio tabs allow none.
            options.setAllowedGestures(UCropActivity.NONE, UCropActivity.ROTATE, UCropActivity.NONE);
            return uCrop.withOptions(options);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        // Checking the request code keeps results of other requests from being treated as crops.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);

            Intent intent = new Intent(SubFolderActivity.this, CropActivity.class);
            intent.setData(resultUri);
            startActivity(intent);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(SubFolderActivity.this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
