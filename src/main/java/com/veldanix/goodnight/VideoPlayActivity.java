/*
 * Plays one video: either the list item at the passed position in VideoListActivity.video_array
 * or, when isDownload is set, a local file at the passed path. The download, share and three
 * app-specific buttons each store an action code in task and call setDownload. setDownload checks
 * connectivity, shows an interstitial, checks storage permission and then runs DownloadFileFromURL
 * with the URL and name from videoUrl and videoName. That task copies the video into the app's
 * VideoStatus folder on a background thread, and onPostExecute registers the file with MediaStore
 * and acts on task. If permission must be asked first, onRequestPermissionsResult starts the same
 * download once it is granted.
 */
package com.veldanix.goodnight;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import cn.jzvd.JZVideoPlayerStandard;

import com.facebook.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoPlayActivity extends AppCompatActivity {
    JZVideoPlayerStandard videoPlayer;
    String cat = "";
    private RelativeLayout bannerAdContainer;
    AdView mAdView;
    /**
     * Action code read only after the download finishes: "1" saves, "2" opens a general share
     * chooser, and "3", "4" and "5" each share to one named app package.
     */
    String task = "1";
    boolean isAdShow = true;
    /**
     * path is the local file played when isDownload is true; PERMISSIONS is filled in onCreate.
     */
    String path = "", PERMISSIONS[];
    int pos;
    boolean isDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_play);

        // Both storage permissions are requested together, but onRequestPermissionsResult checks
        // only the result for the first.
        PERMISSIONS = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Missing extras give position 0 and isDownload false.
        pos = getIntent().getIntExtra("position", 0);
        cat = getIntent().getStringExtra("cat");
        path = getIntent().getStringExtra("path");

        isDownload = getIntent().getBooleanExtra("isDownload", false);
        if (!isDownload && pos >= VideoListActivity.video_array.size()) {
            // The shared list is empty again after the process was restarted: back to the list.
            finish();
            return;
        }

        // Runs only after the check above, so an activity that finishes early adds no banner.
        LoadAd();
        videoPlayer = findViewById(R.id.videoPlayer);

        if (isDownload) {
            // A local file is already saved, so its download button is hidden; the share buttons
            // still work.
            findViewById(R.id.img_download).setVisibility(View.GONE);
            videoPlayer.setUp(path, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        } else {
            videoPlayer.setUp(VideoListActivity.video_array.get(pos).getVideo_url(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        }

        // Playback starts as soon as the screen opens.
        videoPlayer.startVideo();

        findViewById(R.id.img_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button stores its code before calling setDownload because the code is read
                // later, when the async download ends; rl_ins sets "4" and rl_wht sets "5".
                task = "1";
                setDownload();
            }
        });

        findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                task = "2";
                setDownload();
            }
        });

        findViewById(R.id.rl_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                task = "3";
                setDownload();
            }
        });

        findViewById(R.id.rl_wht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                task = "5";
                setDownload();
            }
        });

        findViewById(R.id.rl_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                task = "4";
                setDownload();
            }
        });
    }

    /**
     * Each action downloads the current video first, even for sharing; the file is what gets
     * shared. A downloaded file (isDownload) is its own path, already in the VideoStatus folder.
     */
    public void setDownload() {
        if (!InterAd.getInstance().isInternetOn(VideoPlayActivity.this)) {
            InterAd.getInstance().alert(VideoPlayActivity.this);
        } else {
            InterAd.getInstance().displayInterstitial(VideoPlayActivity.this, new InterAd.MyCallback() {
                @Override
                public void callbackCall() {
                    // With permission already held the download starts at once; otherwise it
                    // starts from onRequestPermissionsResult.
                    if (InterAd.hasPermissions(VideoPlayActivity.this, PERMISSIONS)) {
                        // The second argument becomes the file name, e.g. "night_sky" is saved as
                        // "night_sky.mp4".
                        new DownloadFileFromURL().execute(videoUrl(), videoName());
                    } else {
                        // Request code 801 is the one onRequestPermissionsResult matches.
                        ActivityCompat.requestPermissions(VideoPlayActivity.this, PERMISSIONS, 801);
                    }
                }
            });
        }
    }

    private String videoUrl() {
        return isDownload ? Uri.fromFile(new File(path)).toString() : VideoListActivity.video_array.get(pos).getVideo_url();
    }

    /**
     * "a.mp4" becomes "a"; doInBackground adds ".mp4" back, lands on the same file and, finding it
     * present, copies nothing.
     */
    private String videoName() {
        return isDownload ? new File(path).getName().replaceFirst("\\.mp4$", "") : VideoListActivity.video_array.get(pos).getName();
    }

    @Override
    public void onDestroy() {
        // mAdView is destroyed only when it has been set.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Takes [url, name]; its String result is always null. videoFile is the handoff to
     * onPostExecute: null means there is nothing to save or share.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        File videoFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can't be cancelled by a tap or back press while the copy runs, and its
            // maximum of 100 matches the percentages published below.
            pDialog = new ProgressDialog(VideoPlayActivity.this);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // The length reported by the connection, in bytes, is the divisor for the
                // percentage.
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(conection.getInputStream(), 8192);

                // Same folder path VideoStatusFragment lists, so finished downloads show up there.
                File videoFolder = new File(Environment.getExternalStorageDirectory()
                        + File.separator + getString(R.string.app_name) + File.separator + "VideoStatus");
                videoFolder.mkdirs();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                videoFile = new File(videoFolder, f_url[1] + ".mp4");
                // An existing file ends the work before anything is written, with videoFile still
                // set, so onPostExecute registers or shares the file already there; two URLs
                // ending in the same file name therefore map to one file.
                if (videoFile.exists()) {
                    return null;
                }

                output = new FileOutputStream(videoFile);
                byte data[] = new byte[1024];
                long total = 0;

                // read returns -1 at end of stream; each chunk of up to 1024 bytes is counted
                // before it is written.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // E.g. 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25;
                    // total is a long, so total * 100 does not overflow int.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A partial file would later pass for the whole video; nothing is reported.
                if (videoFile != null) {
                    videoFile.delete();
                    videoFile = null;
                }
            } finally {
                // The finally block closes whatever was opened on every path, including the early
                // return above, where output is still null; closing again after the normal path
                // has no effect.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread and turns the published string back into the bar's value.
         */
        protected void onProgressUpdate(String... progress) {
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismissed before the null check, so the dialog also closes after a failed download.
            pDialog.dismiss();
            // The target file is null when the download failed
            if (videoFile == null) {
                return;
            }

            // The DATA column points MediaStore at the saved file so media apps can list it; any
            // failure of the insert is ignored.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            try {
                VideoPlayActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception e) {

            }
            if (task.equals("1")) {
                Toast.makeText(VideoPlayActivity.this, "Download Completed...", Toast.LENGTH_SHORT).show();
            } else if (task.equals("2")) {
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    Uri videoUri = FileProvider.getUriForFile(VideoPlayActivity.this, VideoPlayActivity.this.getPackageName() + ".provider", videoFile);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    VideoPlayActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            } else if (task.equals("3")) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                Uri videoUri = FileProvider.getUriForFile(VideoPlayActivity.this, VideoPlayActivity.this.getPackageName() + ".provider", videoFile);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // setPackage limits the intent to one app; isPackageInstalled is checked first,
                // and if the package is missing only a toast is shown.
                shareIntent.setPackage("com.facebook.katana");
                if (isPackageInstalled("com.facebook.katana", getApplicationContext())) {
                    VideoPlayActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else if (task.equals("4")) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                Uri videoUri = FileProvider.getUriForFile(VideoPlayActivity.this, VideoPlayActivity.this.getPackageName() + ".provider", videoFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.setPackage("com.instagram.android");
                if (isPackageInstalled("com.instagram.android", getApplicationContext())) {
                    VideoPlayActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                }
            } else if (task.equals("5")) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                Uri videoUri = FileProvider.getUriForFile(VideoPlayActivity.this, VideoPlayActivity.this.getPackageName() + ".provider", videoFile);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.setPackage("com.whatsapp");
                if (isPackageInstalled("com.whatsapp", getApplicationContext())) {
                    VideoPlayActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    private void LoadAd() {
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // The banner view comes from InterAd and is added to the container in this layout.
        bannerAdContainer.addView(InterAd.getInstance().showBanner(VideoPlayActivity.this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 801 matches setDownload's request. On a grant the same download runs with the task code
        // chosen before the prompt; an empty result array, as when the request is cancelled, does
        // nothing.
        if (requestCode == 801) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new DownloadFileFromURL().execute(videoUrl(), videoName());
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "You must accept permissions.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean isPackageInstalled(String packagename, Context context) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, which
        // maps to false.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the player reports it handled the back press, the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Releasing all players on pause stops playback when the screen leaves the foreground.
        JZVideoPlayerStandard.releaseAllVideos();
        super.onPause();
    }
}
