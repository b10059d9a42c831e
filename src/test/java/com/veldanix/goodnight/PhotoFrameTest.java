/*
 * Drives the photo frame flow end to end under Robolectric with native graphics. The flow runs
 * through the frame list, gallery folders, uCrop, the filter screen, the editor and the share
 * screen. Each screen is built from the Intent that the previous one recorded. setUp starts a
 * local ApiServer over stubs/server/data, points ApiClient.BASE_URL at it, marks external storage
 * mounted and grants storage; tearDown stops the server. The tests check the saved PNG's pixels
 * against the frame file, the filtered photo, the camera shot, the sticker and the chosen name
 * colour.
 */
package com.veldanix.goodnight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.Rest.ApiClient;
import com.yalantis.ucrop.UCropActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import apiserver.ApiServer;

/** Photo frames, from the frame list to the saved PNG, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoFrameTest {
    /**
     * Both storage permissions are granted together in setUp and denied together in the gallery
     * test, which uses the same array when it answers the request.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startNativeGraphics();
        server = ApiServer.start(0, new File("stubs/server/data"));
        ApiClient.BASE_URL = server.url();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage granted up front, screens that check it go ahead without asking; the
        // gallery test denies it again to see the request.
        app().grantPermissions(STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Row pos of a list, once shown; taps the row (-1) or its view tap. */
    static View item(Activity screen, int list, int pos, int tap) throws InterruptedException {
        // The list is scrolled first so that an off-screen row gets bound, then polled until its
        // holder exists. A tap of 0 clicks nothing and only returns the row, which the folder
        // count check uses.
        RecyclerView rv = screen.findViewById(list);
        rv.scrollToPosition(pos);
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        if (tap != 0) (tap == -1 ? row : row.findViewById(tap)).performClick();
        return row;
    }

    static <T> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the recorded queue, so each call uses up one
        // start. The class name check fails at once if the screen started something else.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    static <T> T start(Class<T> screen, Intent intent) {
        // The raw Class cast lets one helper build any activity type. Tests pass null where a
        // screen needs no data in its intent.
        return (T) Robolectric.buildActivity((Class) screen, intent).setup().get();
    }

    static File picture(String name) throws Exception {
        // Pictures go under the shadow external storage, where the gallery scan and file Uris find
        // them. The one flat colour means any pixel stands for the whole photo.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 100, 50));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static int shown(Activity crop) {
        // Pixel (5, 5) of the bitmap in ivImage stands for the whole photo, because picture()
        // fills it with a single colour.
        return ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.ivImage)).getDrawable()).getBitmap().getPixel(5, 5);
    }

    /** Taps a folder, its first picture, then uCrop's "Done" (unless it failed). */
    static SubFolderActivity crop(GalleryActivity gallery, int folder) throws Exception {
        // The folder row is clicked as a whole and the picture through its iv_image child. uCrop
        // is then built from the intent that SubFolderActivity started for a result.
        item(gallery, R.id.rv_folder, folder, -1);
        SubFolderActivity sub = open(gallery, SubFolderActivity.class);
        item(sub, R.id.rv_gallery, 0, R.id.iv_image);
        ShadowActivity.IntentForResult asked = shadowOf(sub).getNextStartedActivityForResult();
        UCropActivity ucrop = start(UCropActivity.class, asked.intent);
        ArrayList<View> done = new ArrayList<>();
        ucrop.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        // A crop screen that is already finishing has failed, so Done is clicked only otherwise.
        // Either way, its result code and intent are fed back to SubFolderActivity.
        if (!ucrop.isFinishing()) done.get(0).performClick();
        shadowOf(sub).receiveResult(asked.intent, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());
        return sub;
    }

    @Test
    public void frameFolderPictureCropFilterNameFontColourDoneSavesPng() throws Exception {
        picture("Pictures/photo.png");
        PhotoFrameListActivity frames = start(PhotoFrameListActivity.class, null);
        // Row 0 picks the first frame the server lists, which the final pixel check compares with
        // frame_blue.png.
        item(frames, R.id.recyclerview, 0, -1);
        // The nested calls follow the chain from the frame list to the gallery, folder 0, uCrop
        // and then the filter screen that SubFolderActivity starts.
        CropActivity filters = open(crop(open(frames, GalleryActivity.class), 0), CropActivity.class);
        item(filters, R.id.thumbnails, 1, R.id.thumbnail);
        int mono = shown(filters);
        // Filter 1 gives equal red and blue channels on the flat photo. Its colour is kept so the
        // photo can be found in the saved PNG.
        assertEquals(Color.red(mono), Color.blue(mono));
        filters.findViewById(R.id.rlDone).performClick();

        PhotoFrameEditActivity edit = open(filters, PhotoFrameEditActivity.class);
        TestSupport.waitFor(() -> ((ImageView) edit.findViewById(R.id.ivMain)).getDrawable() != null);
        // Two seconds of main-looper time let delayed work posted by the editor run before the
        // tools are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int tool : new int[]{R.id.llFont, R.id.llColorStyle}) {
            // Resetting first makes each check see the toast from this click, not one left over
            // from before.
            ShadowToast.reset();
            edit.findViewById(tool).performClick();
            assertEquals("Please Add Text...", toast());
        }
        // Text is added with llText and confirmed with ivDone; after that, the font and colour
        // tools stop showing the toast.
        edit.findViewById(R.id.llText).performClick();
        ((EditText) edit.findViewById(R.id.etName)).setText("Asha");
        edit.findViewById(R.id.ivDone).performClick();
        edit.findViewById(R.id.llFont).performClick();
        item(edit, R.id.recyclerFont, 0, R.id.tvFont);
        assertNotEquals(Typeface.DEFAULT, ((TextView) edit.findViewById(R.id.tvName)).getTypeface());
        edit.findViewById(R.id.llColorStyle).performClick();
        // Circle row 2 should paint the name in constant.COLORS[2], the exact colour the pixel
        // count below looks for.
        item(edit, R.id.circlerecyclerView, 2, R.id.image1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.rlDone).performClick();

        // Opening ShareActivity is what saves the picture; the test waits for its Saved toast
        // before listing the folder.
        open(edit, ShareActivity.class);
        TestSupport.waitFor(() -> "Saved".equals(toast()));
        // Exactly one file in the app folder means the save wrote one PNG.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Good Night").listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // Pixel (2, 2) lies in the frame, so it must equal the frame file's pixel there. The photo
        // is checked at half width and a quarter of the height.
        assertEquals(BitmapFactory.decodeFile("stubs/server/data/frame/frame_blue.png").getPixel(2, 2), png.getPixel(2, 2));
        assertEquals(mono, png.getPixel(png.getWidth() / 2, png.getHeight() / 4));
        int named = 0;
        // Counting exact matches of the chosen colour across the whole image shows that the name
        // was drawn in it. More than 500 rules out a few chance matches.
        for (int y = 0; y < png.getHeight(); y++)
            for (int x = 0; x < png.getWidth(); x++) if (png.getPixel(x, y) == constant.COLORS[2]) named++;
        assertTrue("name pixels: " + named, named > 500);
    }

    @Test
    public void everyFilterChangesThePhotoNormalRestoresItANewStripAppliesItToo() throws Exception {
        Intent data = new Intent().setData(Uri.fromFile(picture("p.png")));
        CropActivity crop = start(CropActivity.class, data);
        int original = shown(crop);
        // The loop starts at 1 because thumbnail 0 is Normal; every other filter must change the
        // sampled pixel.
        for (int i = 1; i < ((RecyclerView) crop.findViewById(R.id.thumbnails)).getAdapter().getItemCount(); i++) {
            item(crop, R.id.thumbnails, i, R.id.thumbnail);
            assertNotEquals("filter " + i, original, shown(crop));
        }
        // Normal must give back the exact original colour after other filters were applied.
        item(crop, R.id.thumbnails, 0, R.id.thumbnail);
        assertEquals(original, shown(crop));
        item(crop, R.id.thumbnails, 1, R.id.thumbnail);

        // A second CropActivity built from the same intent checks that a filter still applies when
        // the strip is built anew, and not only on the first screen.
        CropActivity next = start(CropActivity.class, data);
        item(next, R.id.thumbnails, 1, R.id.thumbnail);
        assertNotEquals(original, shown(next));
    }

    @Test
    public void galleryListsVisibleImageFoldersOnceAllowedBrokenOrMissingPictureReported() throws Exception {
        // The setup holds readable pictures in Camera, Pictures and a hidden .thumbnails folder,
        // plus a three-byte A.jpg and a text file. Only Camera and Pictures are expected to appear
        // as folders.
        picture("DCIM/Camera/c.webp");
        picture("Pictures/b.png");
        picture(".thumbnails/d.png");
        File broken = new File(Environment.getExternalStorageDirectory(), "Pictures/A.jpg");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        Files.write(new File(Environment.getExternalStorageDirectory(), "Pictures/notes.txt").toPath(), new byte[1]);
        // after a process restart the folder list is empty again: a folder's screen goes back
        GalleryActivity.folderImageArray.clear();
        // With the static folder list cleared, SubFolderActivity has nothing at index 0 and
        // finishes at once.
        assertTrue(start(SubFolderActivity.class, new Intent().putExtra("value", 0)).isFinishing());
        app().denyPermissions(STORAGE);
        GalleryActivity gallery = start(GalleryActivity.class, null);
        // Once storage is denied, the gallery asks for it with request code 201, and the test
        // answers that request by hand.
        assertEquals(201, shadowOf(gallery).getLastRequestedPermission().requestCode);
        app().grantPermissions(STORAGE);
        // The result is delivered directly, because the grant on the line above does not call the
        // activity back.
        gallery.onRequestPermissionsResult(201, STORAGE, new int[]{0, 0});
        // Row 1 is Pictures. A.jpg and b.png count, but notes.txt does not, so the count is 2. The
        // broken A.jpg counts because crop below picks it as the folder's first picture.
        assertEquals("2", ((TextView) item(gallery, R.id.rv_folder, 1, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals(2, GalleryActivity.folderImageArray.size());
        assertEquals("Camera", GalleryActivity.folderImageArray.get(0).getStr_folder());

        crop(gallery, 1);
        // The folder's first picture is A.jpg, whose three bytes cannot be cropped; the toast
        // names its path.
        assertTrue(toast(), toast().contains("Pictures/A.jpg"));
        broken.delete();
        // With the file deleted, CropActivity shows Image not found and finishes instead of
        // showing filters.
        CropActivity filters = start(CropActivity.class, new Intent().setData(Uri.fromFile(broken)));
        assertEquals("Image not found", toast());
        assertTrue(filters.isFinishing());
    }

    @Test
    public void changedFrameCameraPhotoOnceAllowedAndStickerMakeThePngTheChooserSharesMissingAppSaid() throws Exception {
        TestSupport.forgetFileProviderRoots();
        // constant's folder was fixed when the class loaded, maybe in an earlier test's storage
        constant.FILE_LOG_DIR = Environment.getExternalStorageDirectory() + "/Good Night/Camera/";
        // Tapping frame row 0 sets constant.img for the editor. bmpCropped is set directly, so the
        // editor starts without going through the crop screens.
        item(start(PhotoFrameListActivity.class, null), R.id.recyclerview, 0, -1);
        constant.bmpCropped = BitmapFactory.decodeFile(picture("p.png").getPath());
        PhotoFrameEditActivity edit = start(PhotoFrameEditActivity.class, null);
        ImageView frame = edit.findViewById(R.id.ivMain);
        TestSupport.waitFor(() -> frame.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first drawable is kept so that the wait below can tell when the frame chosen from
        // the llCake list replaces it.
        Drawable first = frame.getDrawable();
        edit.findViewById(R.id.llCake).performClick();
        // Row 1 of that list is expected to be frame_gold.png, which is checked on the shared PNG.
        item(edit, R.id.recyclerCake, 1, R.id.ivFrame);
        TestSupport.waitFor(() -> frame.getDrawable() != null && frame.getDrawable() != first);

        // With the camera denied, the first click only asks for the permission; the second click,
        // after it is granted, starts the capture intent.
        app().denyPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.llCamera).performClick();
        assertTrue(Arrays.asList(shadowOf(edit).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        app().grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.llCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri uses the app's provider authority, so the test writes the shot through
        // the content resolver, as a camera app would.
        assertEquals("com.veldanix.goodnight.provider", out.getAuthority());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.MAGENTA);
        try (OutputStream photo = edit.getContentResolver().openOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        // RESULT_OK comes with no data, since the shot was written to EXTRA_OUTPUT. The magenta
        // shot must then appear in the PNG at half width and a quarter of the height.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        edit.findViewById(R.id.llSticker).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rlAddSticker).getVisibility());
        edit.findViewById(R.id.ivStickerCake).performClick();
        // The cake sticker list holds 3 items, so row 1 exists to be tapped.
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.recyclerSticker)).getAdapter().getItemCount());
        item(edit, R.id.recyclerSticker, 1, R.id.ivFrame); // cakes_2.png, an amber square
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.rlDone).performClick();

        ShareActivity share = open(edit, ShareActivity.class);
        TestSupport.waitFor(() -> "Saved".equals(toast()));
        share.findViewById(R.id.ivShare).performClick();
        // The chooser wraps the send intent in EXTRA_INTENT. Its EXTRA_STREAM Uri is read back so
        // the shared PNG itself is checked.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Bitmap png = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals(BitmapFactory.decodeFile("stubs/server/data/frame/frame_gold.png").getPixel(2, 2), png.getPixel(2, 2));
        assertEquals(Color.MAGENTA, png.getPixel(png.getWidth() / 2, png.getHeight() / 4));
        // The sticker is expected at the centre, on top of the photo.
        assertEquals(0xFFFFC107, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        // checkActivities(true) makes a start with no matching app throw, so the ivWhatsapp click
        // must catch that and show a toast.
        app().checkActivities(true);
        share.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals("WhatsApp have not been installed.", toast());
    }
}
