/*
 * Lets the user pick a photo from the gallery or take one with the camera, turns it into a bitmap
 * and opens Activity_EditPhotoactivity, handing the image over through static fields rather than
 * the Intent. Each onCreate also runs copy_database in the background behind a progress dialog.
 * gallery_photo(View) and camera_click check runtime permissions on API 23 and above and request
 * them when missing; onRequestPermissionsResult then launches the same picker once granted.
 * onActivityResult sends request code 1 through decodeSelectedImage, which samples, scales to the
 * screen and rotates by EXIF, and request code 1000 through a temp.jpg file read back from
 * external storage with ShrinkBitmap.
 */
package com.veldanix.goodnight.TextPhoto.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Database.Databasehelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Activity_Homeactivity extends AppCompatActivity{
    /**
     * Set only by the gallery path; after a pick both point to the same Bitmap object, which is
     * null if decoding failed.
     */
    static Bitmap bitmap, temp_main_bitmap;
    ImageView imgback;
    public static final String temp = "temp_photo.jpeg";
    File filetemp;
    /**
     * Records which source was launched last, "gallery" or "camera"; it is set just before each
     * picker Intent starts and is never reset here.
     */
    public static String imageoption = "";
    /**
     * Holds the camera photo, sampled by ShrinkBitmap, once onActivityResult handles request code
     * 1000.
     */
    public static Bitmap homeBitmap;

    @Override
    public void onResume() {
        super.onResume();
    }

    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_homeactivity);
        // The builder enables no detections, so this empty VM policy replaces any existing one and
        // the Uri.fromFile values put into the camera Intent are not rejected as exposed file URIs
        // on API 24 and above.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Starts the database copy on every onCreate; its non-cancelable dialog stays up until the
        // copy finishes.
        new copy_database().execute();
        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void gallery_photo(View view) {
        // Below API 23 permissions are granted at install, so the picker opens directly; request
        // code 1 is matched in onActivityResult.
        if (Build.VERSION.SDK_INT < 23) {
            imageoption = "gallery";
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select picture using"), 1);
        } else if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + checkSelfPermission(Manifest.permission.CAMERA)) == 0) {

            // Reached only when both checks return PERMISSION_GRANTED (0); a denied check is -1,
            // so any denial makes the sum nonzero and falls through to the request below.
            imageoption = "gallery";
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select picture using"), 1);
        } else {
            // Code 101 makes onRequestPermissionsResult open the gallery picker once permission is
            // granted.
            requestPermission(101);
        }
    }

    public void camera_click(View view) {
        if (Build.VERSION.SDK_INT < 23) {
            imageoption = "camera";
            Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full image to temp.jpg in the external storage root, where
            // onActivityResult finds it by name under request code 1000.
            callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
            startActivityForResult(callCameraApplicationIntent, 1000);
        } else if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + checkSelfPermission(Manifest.permission.CAMERA)) == 0) {

            imageoption = "camera";
            Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
            startActivityForResult(callCameraApplicationIntent, 1000);
        } else {
            // Code 102 makes onRequestPermissionsResult launch the camera once permission is
            // granted.
            requestPermission(102);
        }
    }

    private void requestPermission(int code) {
        // CAMERA is listed first, so grantResults[0] in the callback is the camera result.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request can return an empty array; the length check keeps grantResults[0]
        // in range.
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 101:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        imageoption = "gallery";
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, "Select picture using"), 1);
                    } else {
                        Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 102:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // When external storage is not mounted, filetemp falls back to the app's
                        // internal files folder.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            this.filetemp = new File(Environment.getExternalStorageDirectory(), temp);
                        } else {
                            this.filetemp = new File(getFilesDir(), temp);
                        }

                        imageoption = "camera";
                        Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                        startActivityForResult(callCameraApplicationIntent, 1000);
                    } else {
                        Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Code 103 only reports a denial and launches no picker.
                case 103:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns RESULT_CANCELED and is ignored, so no editor opens.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Calls the private two-argument overload, not the View handler that opens the picker.
            gallery_photo(resultCode, data);
        }

        if (requestCode == 1000 && resultCode == RESULT_OK) {

            // The camera was told to write temp.jpg into the external storage root, so that folder
            // is listed and searched by name.
            File mPath = new File(Environment.getExternalStorageDirectory().toString());
            File[] files = mPath.listFiles();
            // Stops at the first match, named temp.jpg. If no such file exists, or the folder
            // can't be listed (null), nothing happens and no screen opens.
            for (File f : files != null ? files : new File[0]) {
                if (f.getName().equals("temp.jpg")) {
                    File to_image = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

                    try {
                        // If this decode returns null, getWidth throws, the outer catch logs it,
                        // the file is kept and no editor opens.
                        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), new BitmapFactory.Options());
                        // The full-size decode gives the target size and is saved as the PNG copy
                        // below. For example, a 4000x3000 photo targets 2000x1500, both ratios are
                        // 2, and homeBitmap comes out at 2000x1500.
                        homeBitmap = ShrinkBitmap(f.getAbsolutePath(), bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        // The PNG copy goes into the folder the photo was in.
                        String path = Environment.getExternalStorageDirectory().toString();
                        // The file is no longer needed here, because homeBitmap and the full-size
                        // bitmap written below are both already in memory.
                        f.delete();
                        // homeBitmap is assigned before this point; unlike the gallery path, no
                        // "cam" extra is added.
                        Intent editorIntent = new Intent(this, Activity_EditPhotoactivity.class);
                        startActivity(editorIntent);

                        OutputStream fOut = null;
                        // The name is the current time in milliseconds, so repeated captures get
                        // distinct files unless two land in the same millisecond.
                        File f1 = new File(path, System.currentTimeMillis() + ".png");
                        try {
                            fOut = new FileOutputStream(f1);
                            // PNG is lossless, so the quality value 100 has no effect; the
                            // full-size bitmap is written, not the halved homeBitmap.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        }

    }

    /**
     * Two-pass decode: the first pass reads only the header to get the size, and the second
     * decodes with a sample factor chosen from it.
     */
    public Bitmap ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, bmpFactoryOptions);

        // Rounding up keeps the result within the target; for example, 4000x3000 into 1000x1000
        // gives widthRatio 4 and heightRatio 3.
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        // The larger ratio wins so both sides fit, here 4, giving 1000x750. The decoder rounds a
        // factor that is not a power of two down to one, so a ratio of 3 samples by 2. With both
        // ratios at 1 or less the default of 1 keeps full size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // Turns off bounds-only mode so the second call returns pixels instead of null.
        bmpFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, bmpFactoryOptions);
    }

    private void gallery_photo(int resultCode, Intent imageReturnedIntent) {
        if (resultCode == RESULT_OK) {
            // Null when the stream cannot be read or decoded; the editor is still started in that
            // case.
            bitmap = decodeSelectedImage(imageReturnedIntent);
            temp_main_bitmap = bitmap;
            Intent editorIntent = new Intent(this, Activity_EditPhotoactivity.class);
            // Marks the gallery launch; the camera path starts the editor without this extra.
            editorIntent.putExtra("cam", "xyz");
            startActivity(editorIntent);
        }
    }

    private Bitmap decodeSelectedImage(Intent imageReturnedIntent) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Rotation is applied after scaling, so the size caps act on the unrotated image.
        Bitmap bitmap = scaleBitmap(decodeBitmapStream(this, imageReturnedIntent, width, height), width, height);
        if (bitmap == null) {
            return bitmap;
        }
        try {
            Matrix matrix;
            Uri imageUri = imageReturnedIntent.getData();
            // EXIF data is read from a file path: first the "_data" column of the content Uri,
            // then the Uri's own path when that gives null.
            String realPath = getRealPathFromURI(imageUri);
            if (realPath == null) {
                realPath = imageUri.getPath();
            }
            if (realPath == null) {
                return bitmap;
            }
            int necessaryRotation = necessaryRotation(realPath);
            if (necessaryRotation == 0) {
                return bitmap;
            }
            matrix = new Matrix();
            matrix.postRotate(necessaryRotation);
            // A 90 or 270 degree turn swaps width and height; filtering is on for smoother
            // resampling.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndexOrThrow("_data");
            // On an empty cursor getString throws, which decodeSelectedImage catches; the finally
            // block closes the cursor either way.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    // The rotation, in degrees, that the EXIF orientation asks for.
    public static int necessaryRotation(String path) {
        int rotate = 0;
        try {
            // A missing tag reads as ORIENTATION_NORMAL; it and the flip and transpose values all
            // give 0, as does a file that cannot be read.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotate = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotate = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotate = 270;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rotate;
    }

    public static Bitmap scaleBitmap(Bitmap originalBitmap, int screen_width, int screen_height) {
        if (originalBitmap == null) {
            return null;
        }
        int maxsize;
        // Strictly wider images cap the height, and everything else, squares included, caps the
        // width; 870 is the upper bound either way.
        if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
            maxsize = Math.min((int) (screen_height * 0.6d), 870);
            if (originalBitmap.getHeight() > maxsize) {
                // Width keeps the aspect ratio by integer division: on a 1920-pixel-tall screen,
                // 0.6 gives 1152, capped to 870, so 3000x2000 becomes 1305x870.
                return Bitmap.createScaledBitmap(originalBitmap, (originalBitmap.getWidth() * maxsize) / originalBitmap.getHeight(), maxsize, true);
            }
            return originalBitmap;
        }
        maxsize = Math.min((int) (screen_width * 0.85d), 870);
        if (originalBitmap.getWidth() > maxsize) {
            // On a 1080-pixel-wide screen, 0.85 gives 918, capped to 870, so 2000x3000 becomes
            // 870x1305; images already within the cap come back as the same object.
            return Bitmap.createScaledBitmap(originalBitmap, maxsize, (originalBitmap.getHeight() * maxsize) / originalBitmap.getWidth(), true);
        }
        return originalBitmap;
    }

    /**
     * Reads the size from one stream, then opens a second stream for the sampled decode, since the
     * first has been consumed.
     */
    public static Bitmap decodeBitmapStream(Context context, Intent data, int width, int height) {
        int scale = 1;
        Options options = new Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream stream = context.getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(stream, null, options);
            if (stream != null) {
                stream.close();
            }
            // At most one branch runs: the first needs width at least height, the second needs
            // height strictly greater. A failed bounds decode leaves both sizes at -1, so scale
            // stays 1.
            if (options.outWidth >= options.outHeight && options.outWidth > width) {
                // Integer ratio; for example, 4000 wide on a 1080 screen gives 3, which the
                // decoder rounds down to 2.
                scale = options.outWidth / width;
            }
            if (options.outHeight > options.outWidth && options.outHeight > height) {
                // Equals 2 raised to the rounded log2 of outHeight / height: 4000 on a 1920 screen
                // is about 2.08, log2 about 1.06, so scale 2; 6000 gives about 1.64, which rounds
                // to 2, so scale 4.
                scale = (int) Math.pow(2.0d, (int) Math.round(Math.log(((double) height) / ((double) options.outHeight)) / Math.log(0.5d)));
            }
            try {
                Options scaleOptions = new Options();
                scaleOptions.inSampleSize = scale;
                InputStream scaleStream = context.getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(scaleStream, null, scaleOptions);
                if (scaleStream != null) {
                    scaleStream.close();
                }
                return bitmap;
            } catch (Exception e) {
                // Any failure to open or decode returns null, which scaleBitmap passes on
                // unchanged.
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs Databasehelper.createDatabase off the UI thread while a non-cancelable progress dialog
     * covers the screen.
     */
    private class copy_database extends AsyncTask<Void, Integer, Void> {
        /**
         * Created together with the task, on the UI thread in onCreate, before the background work
         * starts.
         */
        Databasehelper dbHelper = new Databasehelper(Activity_Homeactivity.this);
        ProgressDialog progressDialog;

        public copy_database() {
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(Activity_Homeactivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                dbHelper.createDatabase();
            } catch (IOException e) {
                // The IOException is rethrown as an unchecked Error, so a failed copy ends the
                // background work instead of returning.
                throw new Error("Unable to create database");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            progressDialog.dismiss();
        }
    }
}
