/*
 * Pins single rules of the text-on-photo screens under Robolectric with native graphics. It covers
 * the bitmap down-scaling of Activity_Homeactivity, the binary search of AutoResizeTextView and
 * the size its view settles on, and EXIF orientation reading together with a photo picked through
 * the gallery. It also covers the add-text screen's refusal of an empty text. Each test builds its
 * own bitmaps, files and activities, and writeJpeg produces the oriented JPEGs that the rotation
 * test reads.
 */
package com.veldanix.goodnight.TextPhoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;


import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TestSupport;
import com.veldanix.goodnight.TextPhoto.Activities.*;
import com.veldanix.goodnight.TextPhoto.textstickerlib.TextCreation.AutoResizeTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;

/** Rules of text on photo: picture sizing and rotation, text fitting, an empty text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextOnPhotoRulesTest {

    /**
     * Runs before every test, so no Glide thread is the first to touch native graphics.
     */
    @Before
    public void startNativeGraphics() {
        TestSupport.startNativeGraphics();
    }

    @Test
    public void scaleBitmapCapsTheShortSideOfWideAndTheWidthOfTallPictures() {
        // 2000 by 1500 is wide: its short side 1500 becomes 870, a factor of 0.58, so the width
        // becomes 2000 × 0.58 = 1160.
        Bitmap wide = Activity_Homeactivity.scaleBitmap(Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(1160, wide.getWidth());
        assertEquals(870, wide.getHeight());
        // 1000 by 1500 is tall: its width 1000 becomes 870, a factor of 0.87, so the height
        // becomes 1500 × 0.87 = 1305.
        Bitmap tall = Activity_Homeactivity.scaleBitmap(Bitmap.createBitmap(1000, 1500, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(870, tall.getWidth());
        assertEquals(1305, tall.getHeight());
        // A 300 by 200 picture is under both limits and comes back as the same object, not a copy;
        // null comes back as null.
        Bitmap small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        assertSame(small, Activity_Homeactivity.scaleBitmap(small, 1080, 1920));
        assertNull(Activity_Homeactivity.scaleBitmap(null, 1080, 1920));
    }

    @Test
    public void findLargestFitFindsTheLargestSizeThatFitsAndTheTextViewUsesIt() {
        // For every true limit k from 12 to 99, the checker reports a fit (negative) up to k and
        // too big (positive) above it; the search must return exactly k.
        for (int k = 12; k < 100; k++) {
            final int fits = k;
            assertEquals(k, AutoResizeTextView.findLargestFit(12, 100, (size, box) -> size <= fits ? -1 : 1, new RectF()));
        }
        // A checker that returns zero at 40, an exact fit, must end the search at 40.
        assertEquals(40, AutoResizeTextView.findLargestFit(12, 100, (size, box) -> Integer.compare(size, 40), new RectF()));

        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        // A text size of 400 is far more than fits a 400 by 400 box, so the view has to shrink it
        // during layout.
        view.setTextSize(400);
        view.setText("Good night, sleep well");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        int size = (int) view.getTextSize();
        // The box is rebuilt from the view's available width and the 400-pixel height less its top
        // and bottom compound padding.
        RectF box = new RectF(0, 0, view.availableWidth, 400 - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());
        assertTrue(size < 400);
        // The chosen size fits and one pixel more does not, so the view took the largest fit and
        // not merely a smaller one.
        assertTrue(view.sizer.checkFit(size, box) < 0);
        assertTrue(view.sizer.checkFit(size + 1, box) > 0);
    }

    @Test
    public void necessaryRotationReadsTheExifOrientationAndAPickedPhotoComesInUpright() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "turned.jpg");
        // Each pair maps an EXIF orientation value to the degrees expected back; the same photo
        // file is rewritten for every case.
        int[][] cases = {{ExifInterface.ORIENTATION_NORMAL, 0}, {ExifInterface.ORIENTATION_ROTATE_90, 90},
                {ExifInterface.ORIENTATION_ROTATE_180, 180}, {ExifInterface.ORIENTATION_ROTATE_270, 270}};
        for (int[] c : cases) {
            writeJpeg(photo, c[0]);
            assertEquals(c[1], Activity_Homeactivity.necessaryRotation(photo.getPath()));
        }
        // A file that does not exist gives 0, meaning no rotation.
        assertEquals(0, Activity_Homeactivity.necessaryRotation(new File(photo.getParent(), "none.jpg").getPath()));

        writeJpeg(photo, ExifInterface.ORIENTATION_ROTATE_90); // 60 x 40 as stored, 40 x 60 as seen
        Activity_Homeactivity home = Robolectric.buildActivity(Activity_Homeactivity.class).setup().get();
        // Both permissions are granted up front, so gallery_photo does not stop at a permission
        // request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home.gallery_photo((View) null);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // A cancelled pick must be absorbed without opening an editor; a second gallery_photo then
        // starts a fresh pick, which is answered with the photo.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction()); // nothing after it
        home.gallery_photo((View) null);
        pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The editor is built from the intent the home screen started after the pick, so it shows
        // what the pick handling passed on.
        Activity edit = Robolectric.buildActivity(Activity_EditPhotoactivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) edit.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        // Stored as 60 by 40 with a 90-degree turn, the photo must be shown 40 wide and 60 tall.
        assertEquals(40, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }

    @Test
    public void addTextRefusesAnEmptyText() {
        Activity add = Robolectric.buildActivity(Activity_AddTextactivity.class).setup().get();
        // Apply is tapped with the text field left empty.
        add.findViewById(R.id.apply_click).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        // The screen stays open, so no empty text goes back to the caller.
        assertFalse(add.isFinishing());
    }

    static void writeJpeg(File file, int orientation) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Bitmap.compress writes no orientation tag, so ExifInterface adds it afterwards and
            // saves it into the same file.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }
}
