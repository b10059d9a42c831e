/*
 * Drives the text-on-photo flow end to end under Robolectric. Robolectric only records started
 * activities, so each screen is built from the intent the previous one started, and results are
 * handed back by hand. asked pops a screen's next for-result request, open builds the requested
 * screen and runs its posted work, and back passes a finished screen's result code and intent to
 * the screen that asked. click finds a view by its text and taps it, and tapCell touches one cell
 * of a colour picker. The shadows' started-activity queues are shared state, so requests must be
 * popped in the order the screens made them.
 */
package com.veldanix.goodnight.TextPhoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TestSupport;
import com.veldanix.goodnight.TextPhoto.Activities.*;
import com.veldanix.goodnight.TextPhoto.Stickerphotolib.Sticker_Imageadapter;
import com.veldanix.goodnight.TextPhoto.Utils.Constants;
import com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview.maintextstickerview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.io.*;

import uk.co.senab.photoview.PhotoView;

/** Text on photo, from Activity_Homeactivity to the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextOnPhotoTest {

    @Before
    public void startNativeGraphics() {
        TestSupport.startNativeGraphics();
    }
    /**
     * tapCell with cell 28 must give this value on both the add-text picker and the editor's
     * colour picker.
     */
    static final int BLUE = 0xFF2196F3; // cell 28 of both palettes

    @Test
    public void galleryPhotoIsEditedSavedPreviewedSharedAndDeleted() throws Exception {
        // A 300 by 200 red JPEG in external storage is the photo that the gallery pick returns.
        File photo = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(photo)) { red.compress(Bitmap.CompressFormat.JPEG, 95, out); }
        Activity_Homeactivity home = Robolectric.buildActivity(Activity_Homeactivity.class).setup().get();
        // The loop needs the home screen to have shown a dialog during setup. It idles the main
        // looper every 20 ms while real time lets the copy finish, and fails after 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; ShadowDialog.getLatestDialog().isShowing(); Thread.sleep(20)) {
            assertTrue("database copy", System.currentTimeMillis() < end); // runs behind its dialog
            shadowOf(getMainLooper()).idle();
        }
        click(home, "Gallery"); // first run: the permissions are asked, the user allows them
        // The permissions the screen asked for are granted and reported back with 0,
        // PackageManager.PERMISSION_GRANTED, for each; after that, the pick request can be popped.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(home.getApplication()).grantPermissions(asked);
        home.onRequestPermissionsResult(101, asked, new int[]{0, 0});
        // The pick request is answered with the photo's file URI.
        shadowOf(home).receiveResult(asked(home).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Activity_EditPhotoactivity edit = Robolectric.buildActivity(Activity_EditPhotoactivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        PhotoView background = edit.findViewById(R.id.iv_background);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap(); // the picked photo
        // JPEG is lossy, so the red channel of the centre pixel is checked against 200 rather than
        // for equality.
        assertTrue(shown.getWidth() == 300 && Color.red(shown.getPixel(150, 100)) > 200);
        ViewGroup editor = edit.findViewById(R.id.flEditor);

        // The editor opens the add-text screen itself: text, colour, font.
        IntentForResult req = asked(edit);
        // This is the request the editor made while starting; it is popped before any later one,
        // which keeps the queue in order.
        Activity_AddTextactivity add = open(Activity_AddTextactivity.class, req);
        ((EditText) add.findViewById(R.id.et_name)).setText("Sleep well");
        tapCell(add.findViewById(R.id.picker), 28);
        ((RecyclerView) add.findViewById(R.id.horizontal_recycler_view)).getChildAt(1).findViewById(R.id.tv_preview).performClick();
        add.findViewById(R.id.apply_click).performClick();
        assertEquals(add.getAssets().list("applyfont/english")[1],
                new File(shadowOf(add).getResultIntent().getStringExtra(Constants.text_font)).getName());
        back(add, edit, req);
        // Text stickers are appended to flEditor, so the new one is its last child.
        maintextstickerview text = (maintextstickerview) last(editor);
        assertEquals("Sleep well", text.textView.getText().toString());
        assertEquals(BLUE, text.textView.getCurrentTextColor());

        // A quote: categories -> quotes -> add-text screen prefilled -> sticker.
        click(edit, "Quotes");
        // catReq is kept apart because req is reused for the quote list's request, and each result
        // must go back with its own request.
        IntentForResult catReq = asked(edit);
        Activity_QuotesCategoryactivity cat = open(Activity_QuotesCategoryactivity.class, catReq);
        // The first category opens the list of its quotes.
        shadowOf((ListView) cat.findViewById(R.id.catView)).performItemClick(0);
        req = asked(cat);
        Activity_SubQuotesListactivity sub = open(Activity_SubQuotesListactivity.class, req);
        // This is the first quote row; its text is kept to compare with the prefilled field.
        View row = ((ListView) sub.findViewById(R.id.quotesList)).getChildAt(0);
        String quote = ((TextView) row.findViewById(R.id.categoryName)).getText().toString();
        row.findViewById(R.id.category_ly).performClick();
        // Results go back in reverse order: the quote goes to the category screen, then to the
        // editor, which then asks for the add-text screen itself.
        back(sub, cat, req);
        back(cat, edit, catReq);
        req = asked(edit);
        add = open(Activity_AddTextactivity.class, req);
        // Both sides are trimmed, so whitespace around the quote does not matter.
        assertEquals(quote, ((EditText) add.findViewById(R.id.et_name)).getText().toString().trim());
        add.findViewById(R.id.apply_click).performClick();
        back(add, edit, req);
        text = (maintextstickerview) last(editor);
        assertEquals(quote, text.textView.getText().toString().trim());

        // An image sticker from the first tab.
        click(edit, "Sticker");
        req = asked(edit);
        Activity_Stickeractivity st = open(Activity_Stickeractivity.class, req);
        // The first cell of the grid on the first tab is chosen.
        shadowOf((GridView) st.findViewById(R.id.stckrgrdvw)).performItemClick(0);
        back(st, edit, req);
        // An image sticker is appended as a Sticker_Imageadapter view.
        assertTrue(last(editor) instanceof Sticker_Imageadapter);

        // A preset background, rotate, a background colour.
        click(edit, "Background");
        ((ViewGroup) edit.findViewById(R.id._linearLayout)).getChildAt(0).findViewById(R.id._image).performClick();
        // The preset must match bg_1, decoded from the same resources, pixel for pixel.
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(edit.getResources(), R.drawable.bg_1)));
        edit.findViewById(R.id.iv_rotate).performClick();
        edit.findViewById(R.id.iv_rotate).performClick();
        float[] m = new float[9]; // PhotoView turns its image matrix: two taps, 180 degrees
        background.getDisplayMatrix().getValues(m);
        // atan2 of the skew-y and scale-x entries gives the rotation angle. A half turn can come
        // out as +180 or −180, hence the absolute value, checked within half a degree.
        assertEquals(180, Math.abs(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]))), 0.5);
        click(edit, "Colour");
        tapCell(edit.findViewById(R.id.picker), 28);
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap()); // setImageBitmap(null) keeps an empty drawable
        // The colour goes to the view's background as a ColorDrawable of exactly BLUE.
        assertEquals(BLUE, ((ColorDrawable) background.getBackground()).getColor());

        // Save: a JPEG in the app's folder, and the preview opens on it.
        edit.findViewById(R.id.iv_save).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // Saving must leave exactly one file in the Good Night folder of external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Good Night").listFiles();
        assertEquals(1, saved.length);
        try (DataInputStream in = new DataInputStream(new FileInputStream(saved[0]))) {
            // 0xFFD8 is the JPEG start-of-image marker, so a PNG or an empty file fails here.
            assertEquals(0xFFD8, in.readUnsignedShort()); // JPEG
        }
        Intent shows = shadowOf(edit).getNextStartedActivity();
        assertEquals(Activity_PreviewActivity.class.getName(), shows.getComponent().getClassName());
        Activity_PreviewActivity preview = Robolectric.buildActivity(Activity_PreviewActivity.class, shows).setup().get();
        // Buttons and expected target packages are paired by index; the last one, the general
        // share, targets no package.
        int[] buttons = {R.id.rl_wht, R.id.rl_ins, R.id.img_share};
        String[] apps = {"com.whatsapp", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            preview.findViewById(buttons[i]).performClick();
            // Each button starts a chooser, and the share intent it wraps is read from
            // EXTRA_INTENT.
            Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[i], send.getPackage());
            // Every share must stream the saved file itself.
            assertEquals(saved[0].getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        }
        preview.findViewById(R.id.iv_delete).performClick();
        // The delete dialog is confirmed, and idling runs the work it posts before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(saved[0].exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void cameraPhotoOpensTheEditor() throws Exception {
        Activity_Homeactivity home = Robolectric.buildActivity(Activity_Homeactivity.class).setup().get();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, "Camera");
        IntentForResult req = asked(home);
        // The capture request names the file the camera app writes through EXTRA_OUTPUT. The test
        // writes a 400 by 300 green JPEG there and answers with no data.
        Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888); // what the camera app writes there
        photo.eraseColor(Color.GREEN);
        try (OutputStream o = new FileOutputStream(out.getPath())) { photo.compress(Bitmap.CompressFormat.JPEG, 95, o); }
        shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, null);
        Activity_EditPhotoactivity edit = Robolectric.buildActivity(Activity_EditPhotoactivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((PhotoView) edit.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth()); // shrunk to half
        // Width 400 becomes 200 and height 300 becomes 150, so 100, 75 is the centre pixel.
        assertTrue(Color.green(shown.getPixel(100, 75)) > 200);
        File root = Environment.getExternalStorageDirectory(); // each keeps a copy of the photo
        assertEquals(1, root.list((dir, name) -> name.endsWith(".png")).length);
        edit.gallery_click(null); // the editor's own camera, for a new background
        // The dialog that gallery_click shows offers the camera; its request is popped from the
        // editor's queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_camera).performClick();
        req = asked(edit);
        // The home screen's output path is rewritten, so this passes only if the editor's capture
        // uses that same path.
        try (OutputStream o = new FileOutputStream(out.getPath())) { photo.compress(Bitmap.CompressFormat.JPEG, 95, o); }
        shadowOf(edit).receiveResult(req.intent, Activity.RESULT_OK, null);
        // The new background lands as exactly one file in appuser/default.
        assertEquals(1, new File(root, "appuser/default").list().length);
    }

    @Test
    public void cameraPhotoWhileTheStorageCannotBeListedLeavesHomeOpen() {
        Activity_Homeactivity home = Robolectric.buildActivity(Activity_Homeactivity.class).setup().get();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, "Camera");
        IntentForResult req = asked(home);
        // delete() succeeds only on an empty folder, so nothing in this test may write there
        // before this point.
        assertTrue(Environment.getExternalStorageDirectory().delete()); // listFiles gives null
        shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, null);
        // The first started intent is the capture request itself, and nothing follows it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity()); // no crash, and no editor on no photo
    }

    @Test
    public void aTextStickersShadowAndOutlineShowOnItsText() {
        Activity_EditPhotoactivity edit = Robolectric.buildActivity(Activity_EditPhotoactivity.class).setup().get();
        // The editor asks for the add-text screen at start; answering with only a name adds a text
        // sticker without building that screen.
        shadowOf(edit).receiveResult(asked(edit).intent, Activity.RESULT_OK, new Intent().putExtra(Constants.add_name, "Night"));
        maintextstickerview text = (maintextstickerview) last(edit.findViewById(R.id.flEditor));
        text.setShadowColor(Color.GREEN);
        text.setStrokeColor(Color.RED);
        text.setStrokeSize(6);
        // Idling lets the new colours and stroke take effect in layout before drawing.
        shadowOf(getMainLooper()).idle();
        Bitmap drawn = Bitmap.createBitmap(text.textView.getWidth(), text.textView.getHeight(), Bitmap.Config.ARGB_8888);
        text.textView.draw(new Canvas(drawn));
        boolean red = false, green = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int c = drawn.getPixel(x, y);
                // An exact red pixel is the outline. A visible pixel whose green is more than four
                // times its red is the shadow, so outline edges and blends do not count.
                red |= c == Color.RED;
                green |= Color.alpha(c) > 0 && Color.green(c) > 4 * Color.red(c);
            }
        }
        assertTrue(red && green);
    }

    @Test
    public void aReopenedEditorHoldsNoStickersOfTheOneLeft() {
        ActivityController<Activity_EditPhotoactivity> first = Robolectric.buildActivity(Activity_EditPhotoactivity.class).setup();
        // The first editor gets one text sticker and is then taken through pause, stop and
        // destroy.
        shadowOf(first.get()).receiveResult(asked(first.get()).intent, Activity.RESULT_OK, new Intent().putExtra(Constants.add_name, "Night"));
        first.pause().stop().destroy();
        Activity_EditPhotoactivity again = Robolectric.buildActivity(Activity_EditPhotoactivity.class).setup().get();
        // A sticker list kept past its activity would still hold that sticker here.
        assertTrue(again.stickerlist.isEmpty());
    }

    static IntentForResult asked(Activity activity) {
        // Pops one request, so a second call returns the following request, or null when there is
        // none.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static View last(ViewGroup group) {
        // Stickers are appended, so the last child is the newest; on an empty group the index is
        // -1 and getChildAt gives null.
        return group.getChildAt(group.getChildCount() - 1);
    }

    static <T extends Activity> T open(Class<T> screen, IntentForResult req) {
        T activity = Robolectric.buildActivity(screen, req.intent).setup().get();
        // Idling runs what the screen posted while starting, before the caller reads its views.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The finished screen's result goes back to the screen that asked for it. */
    static void back(Activity from, Activity to, IntentForResult req) {
        // The finishing screen must already have set its result, and req must be the request that
        // started it.
        shadowOf(to).receiveResult(req.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void click(Activity activity, String label) {
        View v = byText(activity.getWindow().getDecorView(), label);
        // Fails when no view shows the label, or when the view has no click listener, since
        // performClick then returns false.
        assertTrue(label, v != null && v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    static View byText(View v, String label) {
        // contentEquals compares the characters of any CharSequence, styled text included; the
        // search is depth-first and returns the first match.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps cell i of a 44-colour picker, after a frame lays it out. */
    static void tapCell(View picker, int i) {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The width is split into 44 equal cells, and the touch goes to the middle of cell i: at a
        // 400-pixel width, cell 28 is hit at x = 400 × 28.5 / 44 ≈ 259.
        float x = picker.getWidth() * (i + 0.5f) / 44, y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make one tap.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
