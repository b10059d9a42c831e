/*
 * Shows one wallpaper from WallpaperListActivity.wallpaper_list and lets the user save it or send
 * it to WhatsApp, Instagram, Facebook or a share chooser. Each button's onClick records a code in
 * task and starts an AsyncInsertData. Its onPreExecute snapshots the rlImage view into the static
 * bitmap on the UI thread. doInBackground writes that snapshot as a PNG into the app's Wallpaper
 * folder and sets imageFile. onPostExecute turns the file into a FileProvider URI and acts on
 * task, so each step depends on the field the one before it filled.
 */
package com.veldanix.goodnight;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WallpaperViewActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.im)
    ImageView im;
    int pos;
    Uri outputFileUri;
    @BindView(R.id.rlImage)
    RelativeLayout rlImage;


    /**
     * Static and replaced on each save, with the previous bitmap recycled first; it holds the last
     * successful snapshot.
     */
    public static Bitmap bitmap;


    /**
     * Request code checked in onRequestPermissionsResult; the request made in onCreate uses 101
     * instead.
     */
    public static final int PERMISSION_WRITE = 0;
    ProgressDialog progressDialog;
    File imageFile;


    @BindView(R.id.ivBack)
    ImageView ivBack;

    String[] PERMISSIONS;
    /**
     * Set by onClick before each AsyncInsertData: "1" WhatsApp, "2" Instagram, "3" Facebook, "4"
     * chooser plus store page, "5" save only.
     */
    String task = "";
    FragmentViewImage.Callback callback;
    /**
     * Index into WallpaperListActivity.wallpaper_list, taken from the "pos" extra; the list
     * must still hold that entry.
     */
    int index;
    boolean isAdLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        PERMISSIONS = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        // The request is asynchronous, so onCreate goes on to show the image either way; for code
        // 101 the result only produces a toast on denial.
        if (!InterAd.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(WallpaperViewActivity.this, PERMISSIONS, 101);

        }

        ivBack.setOnClickListener(v -> onBackPressed());


        LoadAd();

        // Defaults to 0 when the extra is absent.
        index = getIntent().getIntExtra("pos", 0);
        if (index >= WallpaperListActivity.wallpaper_list.size()) {
            // The shared list is empty again after the process was restarted: back to the list.
            finish();
            return;
        }
        // RESOURCE caches the decoded, transformed image on disk rather than the original
        // download.
        Glide.with(WallpaperViewActivity.this)
                .load(WallpaperListActivity.wallpaper_list.get(index).getImage_url())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(im);


        findViewById(R.id.ivWhatsapp).setOnClickListener(this);
        findViewById(R.id.ivInsta).setOnClickListener(this);
        findViewById(R.id.ivFb).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.ivDownload).setOnClickListener(this);


    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(WallpaperViewActivity.this));

    }

    @Override
    public void onClick(View v) {
        // Every button saves the image first; the task code only decides what happens to the saved
        // file afterwards.
        switch (v.getId()) {

            case R.id.ivWhatsapp:
                task = "1";
                new AsyncInsertData().execute();
                break;
            case R.id.ivInsta:
                task = "2";
                new AsyncInsertData().execute();
                break;
            case R.id.ivFb:
                task = "3";
                new AsyncInsertData().execute();
                break;
            case R.id.ivShare:
                task = "4";
                new AsyncInsertData().execute();
                break;
            case R.id.ivDownload:
                task = "5";
                new AsyncInsertData().execute();
                break;
        }

    }

    /**
     * Returns true when PackageManager knows the package and false on NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_WRITE:
                if (grantResults.length > 0) {
                    boolean granted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
                break;
        }

        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                //code for deny
                else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pos is never assigned from the intent here, so this uses entry 0; the URL
                    // argument is ignored by doInBackground.
                    new AsyncInsertData().execute(WallpaperListActivity.wallpaper_list.get(pos).getImage_url());
                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    class AsyncInsertData extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // The drawing cache renders rlImage as shown on screen, so the saved file holds the
            // view's contents at its on-screen size rather than the downloaded original.
            rlImage.setDrawingCacheEnabled(true);
            Bitmap cache = rlImage.getDrawingCache();
            // A copy is taken because the cache bitmap belongs to the view. If the cache is null,
            // bitmap keeps the previous snapshot, or stays null on a first save; then compress
            // throws and doInBackground sets imageFile to null.
            Bitmap b = cache == null ? null : Bitmap.createBitmap(cache);
            if (b != null) {
                // Recycling frees the old snapshot's pixel memory before the static field points
                // at the new one.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                bitmap = b;
            }
            Progressdialog.show(WallpaperViewActivity.this, "Please wait...", "Save Image");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                File image_main_directory = new File(Environment.getExternalStorageDirectory() + File.separator + WallpaperViewActivity.this.getString(R.string.app_name) + File.separator + "Wallpaper");
                // The result of mkdirs is not checked; if the folder cannot be created, opening
                // the stream throws and the catch clears imageFile.
                image_main_directory.mkdirs();
                // Names have one-second resolution, so two saves within the same second write to
                // the same file.
                String strDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                imageFile = new File(image_main_directory, "IMG " + strDate + ".png");
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    // PNG is lossless, so the quality argument 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved, so there is nothing to share or report.
                imageFile = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Progressdialog.dismiss();
            if (imageFile == null) {
                return;
            }
            // getUriForFile throws unless a FileProvider with the authority package name plus
            // ".provider" is declared and its paths cover this file.
            outputFileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);

            if (task.equals("1")) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                // setPackage limits the intent to that one app, so startActivity throws
                // ActivityNotFoundException when it is absent, and the catch turns that into a
                // toast.
                share.setPackage("com.whatsapp");
                // Lets the receiving app read the content URI, which it could not open otherwise.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // Started directly: a chooser never throws, even when the app is missing.
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else if (task.equals("2")) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                share.setPackage("com.instagram.android");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else if (task.equals("3")) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                share.setPackage("com.facebook.katana");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else if (task.equals("4")) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                startActivity(Intent.createChooser(share, "Share Image"));
                try {
                    // After starting the chooser it also opens this app's store page; the market:
                    // scheme falls back to the web page when no app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            } else if (task.equals("5")) {
                // The file was already written in doInBackground, so saving needs only this
                // confirmation.
                Toast.makeText(WallpaperViewActivity.this, "Download Complete", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
