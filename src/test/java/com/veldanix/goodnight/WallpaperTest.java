package com.veldanix.goodnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.Rest.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apiserver.ApiServer;

/** The wallpaper grid from the API, showing one and saving it as a PNG under Wallpaper/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperTest {

    @Before
    public void startNativeGraphics() {
        TestSupport.startNativeGraphics();
    }

    @Test
    public void restartedViewerClosesAndFailedSaveReportsNothing() throws Exception {
        // after a process restart the shared list is empty again: the viewer goes back to the list
        WallpaperListActivity.wallpaper_list.clear();
        Intent first = new Intent().putExtra("pos", 0);
        assertTrue(Robolectric.buildActivity(WallpaperViewActivity.class, first).setup().get().isFinishing());

        // a file where the app's folder should be: the PNG can't be written
        FrameResponse moon = new FrameResponse();
        moon.setImage_url(new File("stubs/server/data/wallpaper/wallpaper_moon.png").getAbsolutePath());
        WallpaperListActivity.wallpaper_list.add(moon);
        new File(Environment.getExternalStorageDirectory(), "Good Night").createNewFile();
        TestSupport.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        WallpaperViewActivity view = Robolectric.buildActivity(WallpaperViewActivity.class, first).setup().get();
        ImageView im = view.findViewById(R.id.im);
        TestSupport.waitFor(() -> im.getDrawable() != null);
        view.findViewById(R.id.ivDownload).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridListsServerWallpapersTapShowsOneAndDownloadSavesPng() throws Exception {
        ApiServer server = ApiServer.start(0, new File("stubs/server/data"));
        try {
            ApiClient.BASE_URL = server.url();
            TestSupport.forgetFileProviderRoots();
            WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
            RecyclerView grid = list.findViewById(R.id.recyclerview);
            TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
            assertEquals(3, grid.getAdapter().getItemCount());

            // the second wallpaper by name: moon, night, teal
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(WallpaperViewActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(server.url() + "files/wallpaper/wallpaper_night.png", constant.img);
            WallpaperViewActivity view = Robolectric.buildActivity(WallpaperViewActivity.class, open).setup().get();
            ImageView im = view.findViewById(R.id.im);
            TestSupport.waitFor(() -> im.getDrawable() != null);

            // first run: allowing storage only grants it, it starts no save
            assertEquals(101, shadowOf(view).getLastRequestedPermission().requestCode);
            String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            shadowOf(view.getApplication()).grantPermissions(storage);
            Dialog before = ShadowDialog.getLatestDialog();
            view.onRequestPermissionsResult(101, storage,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            assertSame(before, ShadowDialog.getLatestDialog());
            File folder = new File(Environment.getExternalStorageDirectory(), "Good Night/Wallpaper");
            assertFalse(folder.exists());

            view.findViewById(R.id.ivDownload).performClick();
            TestSupport.waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
            File[] saved = folder.listFiles();
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().matches("IMG \\d{8}_\\d{6}\\.png"));
            Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
            assertEquals(view.findViewById(R.id.rlImage).getWidth(), png.getWidth());
            Bitmap night = BitmapFactory.decodeFile("stubs/server/data/wallpaper/wallpaper_night.png");
            assertEquals(night.getPixel(180, 320), png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        } finally {
            server.stop();
        }
    }
}
