/*
 * Finds every folder on external storage that directly holds image files and shows them in a
 * two-column grid. Once the storage permissions are granted, either already or through the request
 * with code 201, AsyncFolders walks the storage tree off the main thread. Its result fills the
 * grid and replaces the static folderImageArray. A tap passes the folder's position as the "value"
 * extra to SubFolderActivity; this works because the grid and folderImageArray hold the same list
 * in the same order.
 */
package com.veldanix.goodnight;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veldanix.goodnight.ModelClass.mVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the folders on external storage that hold images; tapping one opens SubFolderActivity
 * with the folder's index in folderImageArray.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Static, so SubFolderActivity reads the folder it is given by index.
     */
    public static ArrayList<mVideo> folderImageArray = new ArrayList<>();
    RecyclerView rv_folder;
    TextView tvNoData;
    /**
     * hasPermissions checks both before scanning, and the same array is requested when either is
     * missing.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        rv_folder = findViewById(R.id.rv_folder);
        tvNoData = findViewById(R.id.tvNoData);
        rv_folder.setLayoutManager(new GridLayoutManager(GalleryActivity.this, 2));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // With the permissions already held, the scan starts now; otherwise it starts from
        // onRequestPermissionsResult once they are granted.
        if (InterAd.hasPermissions(this, PERMISSIONS)) {
            new AsyncFolders().execute();
        } else {
            ActivityCompat.requestPermissions(GalleryActivity.this, PERMISSIONS, 201);
        }
        LoadAd();
    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(GalleryActivity.this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 201 is the code used in the request in onCreate; results for other codes go only to the
        // superclass.
        if (requestCode == 201) {
            // Only the first result, the one for READ_EXTERNAL_STORAGE, decides whether the scan
            // runs. An empty result, as from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new AsyncFolders().execute();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Walks external storage, skipping hidden folders, and collects every folder that holds
     * images, with its images sorted by name; the folders are sorted by name too.
     */
    class AsyncFolders extends AsyncTask<Void, Void, ArrayList<mVideo>> {

        @Override
        protected ArrayList<mVideo> doInBackground(Void... voids) {
            ArrayList<mVideo> folders = new ArrayList<>();
            // When storage is not mounted the list stays empty, and onPostExecute shows the
            // no-data text.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                scan(Environment.getExternalStorageDirectory(), folders);
            }
            // Folder names are compared ignoring case, so "apps", "Camera" and "Download" come out
            // in that order. Two folders with the same name in different places are both kept.
            Collections.sort(folders, (a, b) -> a.getStr_folder().compareToIgnoreCase(b.getStr_folder()));
            return folders;
        }

        private void scan(File dir, ArrayList<mVideo> folders) {
            // listFiles gives null for a folder that cannot be read, and that branch ends without
            // error.
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            ArrayList<String> images = new ArrayList<>();
            for (File file : files) {
                // Dot names are skipped for folders and files alike, so a hidden folder and
                // everything under it are never scanned.
                if (file.getName().startsWith(".")) {
                    continue;
                }
                if (file.isDirectory()) {
                    // The walk is depth first, so subfolders are added before their parent; the
                    // whole list is sorted at the end. A folder that holds only subfolders and no
                    // images of its own is not listed.
                    scan(file, folders);
                } else if (isImage(file.getName())) {
                    images.add(file.getAbsolutePath());
                }
            }
            // Only folders with at least one image are kept, which lets the adapter take get(0) as
            // the cover without a check.
            if (!images.isEmpty()) {
                Collections.sort(images, String::compareToIgnoreCase);
                mVideo folder = new mVideo();
                folder.setStr_folder(dir.getName());
                folder.setAl_imagepath(images);
                folders.add(folder);
            }
        }

        /**
         * Case-insensitive, so "IMG.JPG" counts; only these four endings qualify.
         */
        private boolean isImage(String name) {
            String lower = name.toLowerCase();
            return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp");
        }

        @Override
        protected void onPostExecute(ArrayList<mVideo> folders) {
            // Replaces the static list with the same object the adapter receives, so grid
            // positions index folderImageArray directly.
            folderImageArray = folders;
            tvNoData.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
            rv_folder.setAdapter(new FolderAdapter(GalleryActivity.this, folders));
        }
    }

    /**
     * One cell per folder: its first image, its name and its number of images.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MyViewHolder> {
        private Context context;
        private ArrayList<mVideo> folders;

        FolderAdapter(Context context, ArrayList<mVideo> folders) {
            this.context = context;
            this.folders = folders;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_folder, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            mVideo folder = folders.get(position);
            holder.tv_folder.setText(folder.getStr_folder());
            holder.tv_count.setText(String.valueOf(folder.getAl_imagepath().size()));
            // get(0) is the first image in sorted path order and serves as the folder's cover.
            Glide.with(context).load(new File(folder.getAl_imagepath().get(0))).into(holder.iv_folder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GalleryActivity.this, SubFolderActivity.class);
                    // getAdapterPosition reads the position when the tap happens, not when the row
                    // was bound.
                    intent.putExtra("value", holder.getAdapterPosition());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_folder;
            TextView tv_folder, tv_count;

            MyViewHolder(View view) {
                super(view);
                iv_folder = view.findViewById(R.id.iv_folder);
                tv_folder = view.findViewById(R.id.tv_folder);
                tv_count = view.findViewById(R.id.tv_count);
            }
        }
    }
}
