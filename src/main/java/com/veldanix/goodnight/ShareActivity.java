/*
 * Shows constant.bmpMain, saves it once as a PNG in a folder named after the app on external
 * storage, and offers sharing of the saved file. Saving starts in onCreate when both storage
 * permissions are held, or after the request with code 301 is granted. It runs in AsyncSaveImage
 * under the shared loading dialog. The share buttons check savedFile, which stays null until the
 * save succeeds, then build a send intent through FileProvider, aimed at one app or at the system
 * chooser.
 */
package com.veldanix.goodnight;

import android.Manifest;
import android.content.ActivityNotFoundException;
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the picture composed in PhotoFrameEditActivity (constant.bmpMain), saves it as a PNG in
 * the app folder, where My work lists it, and shares the saved file.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivImage;
    /**
     * Null until AsyncSaveImage succeeds, and it stays null if the save fails; onClick relies on
     * this to refuse sharing.
     */
    File savedFile;
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ivImage = findViewById(R.id.ivImage);
        ivImage.setImageBitmap(constant.bmpMain);

        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.ivWhatsapp).setOnClickListener(this);
        findViewById(R.id.ivInsta).setOnClickListener(this);
        findViewById(R.id.ivFb).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);

        if (InterAd.hasPermissions(this, PERMISSIONS)) {
            new AsyncSaveImage().execute();
        } else {
            ActivityCompat.requestPermissions(ShareActivity.this, PERMISSIONS, 301);
        }
        LoadAd();
    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(ShareActivity.this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 301) {
            // Only the first result, the one for WRITE_EXTERNAL_STORAGE, decides. An empty result
            // counts as denied, and the picture is not saved.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new AsyncSaveImage().execute();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Guards every button, since share needs a saved file to build the URI from.
        if (savedFile == null) {
            Toast.makeText(this, "The picture is not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        int id = v.getId();
        if (id == R.id.ivWhatsapp) {
            share("com.whatsapp", "WhatsApp");
        } else if (id == R.id.ivInsta) {
            share("com.instagram.android", "Instagram");
        } else if (id == R.id.ivFb) {
            share("com.facebook.katana", "Facebook");
        } else if (id == R.id.ivShare) {
            share(null, null);
        }
    }

    /**
     * Shares the saved PNG with the given app, or through the chooser when packageName is null.
     */
    private void share(String packageName, String appName) {
        // The authority is the package name plus ".provider". FileProvider resolves it only if the
        // manifest declares a provider with that authority covering the file's folder.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", savedFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Gives the receiving app temporary read access to the content URI; without it that app
        // could not open the file.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName == null) {
            startActivity(Intent.createChooser(share, "Share Image"));
            return;
        }
        // Limits the intent to that one app. When the app is not installed, startActivity throws
        // ActivityNotFoundException, which is reported as a message.
        share.setPackage(packageName);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), appName + " have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    class AsyncSaveImage extends AsyncTask<Void, Void, File> {

        @Override
        protected void onPreExecute() {
            Progressdialog.show(ShareActivity.this, "Please wait...", "Save Image");
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                File directory = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name));
                // mkdirs also returns false when the folder already exists, which is fine. A
                // folder that cannot be made shows up as an exception when the stream opens, and
                // the task returns null.
                directory.mkdirs();
                // Names go down to the second, so two saves within the same second get the same
                // name and the second overwrites the first.
                String strDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File file = new File(directory, "IMG " + strDate + ".png");
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect.
                constant.bmpMain.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            Progressdialog.dismiss();
            savedFile = file;
            // Both outcomes close the dialog, and the message tells whether sharing is now
            // possible.
            Toast.makeText(ShareActivity.this, file != null ? "Saved" : "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
