package com.veldanix.goodnight.TextPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_AddTextactivity;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_EditPhotoactivity;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_Homeactivity;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_PreviewActivity;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_QuotesCategoryactivity;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_Stickeractivity;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_SubQuotesListactivity;
import com.veldanix.goodnight.TextPhoto.Stickerphotolib.Sticker_Imageadapter;
import com.veldanix.goodnight.TextPhoto.Utils.Constants;
import com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview.maintextstickerview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 7: from Activity_Homeactivity, a gallery photo is edited, saved, previewed, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextOnPhotoTest {
    static final int BLUE = 0xFF2196F3; // cell 28 of both palettes

    @Test
    public void galleryPhotoGetsTextQuoteStickerBackgroundRotateThenSavePreviewShareDelete() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        Activity_Homeactivity home = Robolectric.buildActivity(Activity_Homeactivity.class).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // database copy behind its dialog
        click(home, "Gallery"); // first run: the permissions are asked, the user allows them
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(home.getApplication()).grantPermissions(asked);
        home.onRequestPermissionsResult(101, asked, new int[]{0, 0});
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Activity_EditPhotoactivity edit = Robolectric.buildActivity(Activity_EditPhotoactivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) edit.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertTrue(Color.red(shown.getPixel(150, 100)) > 200 && Color.green(shown.getPixel(150, 100)) < 60);
        ViewGroup editor = edit.findViewById(R.id.flEditor);

        // The editor opens the add-text screen itself: empty text is refused, then text, colour, font.
        IntentForResult addReq = shadowOf(edit).getNextStartedActivityForResult();
        Activity_AddTextactivity add = Robolectric.buildActivity(Activity_AddTextactivity.class, addReq.intent).setup().get();
        add.findViewById(R.id.apply_click).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_name)).setText("Sleep well");
        tapCell(add.findViewById(R.id.picker), 28);
        RecyclerView fonts = add.findViewById(R.id.horizontal_recycler_view);
        fonts.getChildAt(1).findViewById(R.id.tv_preview).performClick();
        add.findViewById(R.id.apply_click).performClick();
        Intent textResult = shadowOf(add).getResultIntent();
        assertEquals(add.getAssets().list("applyfont/english")[1], new File(textResult.getStringExtra(Constants.text_font)).getName());
        shadowOf(edit).receiveResult(addReq.intent, shadowOf(add).getResultCode(), textResult);
        maintextstickerview text = (maintextstickerview) editor.getChildAt(editor.getChildCount() - 1);
        assertEquals("Sleep well", text.textView.getText().toString());
        assertEquals(BLUE, text.textView.getCurrentTextColor());
        assertTrue(text.textView.getTypeface() != null && text.textView.getTypeface() != android.graphics.Typeface.DEFAULT);

        // A quote: categories -> quotes of one -> back up -> add-text screen prefilled -> sticker.
        click(edit, "Quotes");
        IntentForResult catReq = shadowOf(edit).getNextStartedActivityForResult();
        Activity_QuotesCategoryactivity cat = Robolectric.buildActivity(Activity_QuotesCategoryactivity.class, catReq.intent).setup().get();
        shadowOf((ListView) cat.findViewById(R.id.catView)).performItemClick(0);
        IntentForResult subReq = shadowOf(cat).getNextStartedActivityForResult();
        Activity_SubQuotesListactivity sub = Robolectric.buildActivity(Activity_SubQuotesListactivity.class, subReq.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        View row = ((ListView) sub.findViewById(R.id.quotesList)).getChildAt(0);
        String quote = ((TextView) row.findViewById(R.id.categoryName)).getText().toString();
        row.findViewById(R.id.category_ly).performClick();
        shadowOf(cat).receiveResult(subReq.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        assertTrue(cat.isFinishing());
        shadowOf(edit).receiveResult(catReq.intent, shadowOf(cat).getResultCode(), shadowOf(cat).getResultIntent());
        addReq = shadowOf(edit).getNextStartedActivityForResult();
        add = Robolectric.buildActivity(Activity_AddTextactivity.class, addReq.intent).setup().get();
        assertEquals(quote, ((EditText) add.findViewById(R.id.et_name)).getText().toString().trim());
        add.findViewById(R.id.apply_click).performClick();
        shadowOf(edit).receiveResult(addReq.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        text = (maintextstickerview) editor.getChildAt(editor.getChildCount() - 1);
        assertEquals(quote, text.textView.getText().toString().trim());

        // An image sticker from the first tab.
        click(edit, "Sticker");
        IntentForResult stReq = shadowOf(edit).getNextStartedActivityForResult();
        Activity_Stickeractivity st = Robolectric.buildActivity(Activity_Stickeractivity.class, stReq.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        shadowOf((GridView) st.findViewById(R.id.stckrgrdvw)).performItemClick(0);
        assertTrue(st.isFinishing());
        shadowOf(edit).receiveResult(stReq.intent, shadowOf(st).getResultCode(), shadowOf(st).getResultIntent());
        assertTrue(editor.getChildAt(editor.getChildCount() - 1) instanceof Sticker_Imageadapter);

        // A preset background, then a background colour.
        android.widget.ImageView background = edit.findViewById(R.id.iv_background);
        click(edit, "Background");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bg_images_ly).getVisibility());
        ((ViewGroup) edit.findViewById(R.id._linearLayout)).getChildAt(0).findViewById(R.id._image).performClick();
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(edit.getResources(), R.drawable.bg_1)));
        click(edit, "Colour");
        tapCell(edit.findViewById(R.id.picker), 28);
        assertNull(background.getDrawable());
        assertEquals(BLUE, ((ColorDrawable) background.getBackground()).getColor());

        for (int turn = 1; turn <= 3; turn++) {
            edit.findViewById(R.id.iv_rotate).performClick();
            assertEquals(90f * turn, background.getRotation(), 0f);
        }

        // Save: a JPEG in the app's folder, and the preview opens on it.
        edit.findViewById(R.id.iv_save).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Good Night").listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(editor.getWidth(), jpeg.getWidth());
        assertEquals("image/jpeg", decodeMime(saved[0]));
        Intent previewIntent = shadowOf(edit).getNextStartedActivity();
        assertEquals(Activity_PreviewActivity.class.getName(), previewIntent.getComponent().getClassName());

        Activity_PreviewActivity preview = Robolectric.buildActivity(Activity_PreviewActivity.class, previewIntent).setup().get();
        int[] buttons = {R.id.img_share, R.id.rl_wht, R.id.rl_ins};
        String[] packages = {null, "com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            preview.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], send.getPackage());
            assertEquals(saved[0].getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        }
        preview.findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(saved[0].exists());
        assertTrue(preview.isFinishing());
    }

    static String decodeMime(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        return o.outMimeType;
    }

    static void click(Activity activity, String label) {
        View v = byText(activity.getWindow().getDecorView(), label);
        assertTrue(label, v != null && v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    static View byText(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap in the middle of cell i of a 44-colour palette picker. */
    static void tapCell(View picker, int i) {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: lays out a panel just shown
        float x = picker.getWidth() * (i + 0.5f) / 44, y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
