package com.veldanix.goodnight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * State shared by the photo frame screens (the chosen frame, the cropped photo, the composed
 * picture) and the file helpers they use.
 */
public class constant {
    /**
     * Url of the frame chosen in PhotoFrameListActivity.
     */
    public static String img = "";
    /**
     * The filtered photo CropActivity hands to PhotoFrameEditActivity.
     */
    public static Bitmap bmpCropped;
    /**
     * The composed picture PhotoFrameEditActivity hands to ShareActivity.
     */
    public static Bitmap bmpMain;

    /**
     * Palette of the name text.
     */
    public static int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.parseColor("#F44336"), Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"), Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"),
            Color.parseColor("#00BCD4"), Color.parseColor("#009688"), Color.parseColor("#4CAF50"),
            Color.parseColor("#CDDC39"), Color.parseColor("#FFEB3B"), Color.parseColor("#FF9800"),
            Color.parseColor("#795548"), Color.parseColor("#9E9E9E"), Color.parseColor("#FFD700")
    };

    /**
     * Folder of the camera photos taken in the editor, inside the app folder; ends with a separator.
     */
    public static String FILE_LOG_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "Good Night" + File.separator + "Camera" + File.separator;

    /**
     * True only when storage is mounted read-write; a read-only mount gives false.
     */
    public static boolean checkSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void createFolder() {
        // The result of mkdirs is ignored, so an existing folder and a failure to create one both
        // pass silently.
        new File(FILE_LOG_DIR).mkdirs();
    }

    /**
     * Decodes an image file, scaled down by a power of two so that its longer side stays near
     * 1280 pixels.
     */
    public static Bitmap decodeFile(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(path);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();

        int scale = 1;
        // Integer division. For example, 5000x3000 gives 2500 ≥ 1280, so scale is 2; then 1250 <
        // 1280 stops it, and the photo decodes at 2500x1500. Anything under 2560 pixels stays at
        // scale 1, as does an unreadable file whose sizes are -1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (scale * 2) >= 1280) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The stream is opened a second time because the bounds pass has already consumed the
        // first one.
        options.inSampleSize = scale;
        in = new FileInputStream(path);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // A null bitmap means the file couldn't be decoded as an image.
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        return bitmap;
    }
}
