package com.veldanix.goodnight;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldanix.goodnight.TextPhoto.Activities.Activity_PreviewActivity;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_Wallpaper_PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** My work lists the saved video, wallpaper and photo, and opens each. */
@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {

    @Test
    public void eachTabListsItsFileAndOpensIt() throws Exception {
        TestSupport.forgetFileProviderRoots();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File app = new File(Environment.getExternalStorageDirectory(), "Good Night");
        File video = new File(app, "VideoStatus/goodnight_clip.mp4");
        File wallpaper = new File(app, "Wallpaper/moon.png");
        File photo = new File(app, "photo.jpg");
        video.getParentFile().mkdirs();
        wallpaper.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/videostatus/Marathi/goodnight_clip.mp4").toPath(), video.toPath());
        Files.copy(new File("stubs/server/data/wallpaper/wallpaper_moon.png").toPath(), wallpaper.toPath());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        ViewPager pager = work.findViewById(R.id.viewpager);
        RecyclerView videos = page(pager, 0).findViewById(R.id.recyclerview);
        assertEquals(1, videos.getAdapter().getItemCount());
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        Intent play = shadowOf(work).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), play.getStringExtra("path"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        player.findViewById(R.id.img_share).performClick();
        TestSupport.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.getPath(), shared.getPath().endsWith("/Good Night/VideoStatus/goodnight_clip.mp4"));

        ((ViewGroup) ((ViewGroup) work.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        GridView wallpapers = page(pager, 1).findViewById(R.id.gallery);
        assertEquals(1, wallpapers.getAdapter().getCount());
        assertEquals(View.GONE, page(pager, 1).findViewById(R.id.info_txt).getVisibility());
        wallpapers.performItemClick(wallpapers.getChildAt(0), 0, 0);
        Intent preview = shadowOf(work).getNextStartedActivity();
        assertEquals(Activity_Wallpaper_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity_Wallpaper_PreviewActivity wallScreen =
                Robolectric.buildActivity(Activity_Wallpaper_PreviewActivity.class, preview).setup().get();
        wallScreen.findViewById(R.id.rl_wht).performClick();
        send = shadowOf(wallScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(wallpaper.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        wallScreen.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(wallpaper.exists());
        assertTrue(wallScreen.isFinishing());

        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        GridView photos = page(pager, 2).findViewById(R.id.gallery);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent open = shadowOf(work).getNextStartedActivity();
        Activity_PreviewActivity photoScreen =
                Robolectric.buildActivity(Activity_PreviewActivity.class, open).setup().get();
        photoScreen.findViewById(R.id.img_share).performClick();
        send = shadowOf(photoScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(photo.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void emptyOrMissingFoldersShowTheirNoDataText() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "Good Night").mkdirs(); // no Wallpaper folder
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        ViewPager pager = work.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.VISIBLE, page(pager, 1).findViewById(R.id.info_txt).getVisibility());
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(pager, 2).findViewById(R.id.info_txt).getVisibility());
    }

    /** The view of the pager's fragment at a position (FragmentPagerAdapter tags it with its id). */
    private static View page(ViewPager pager, int position) {
        WorkActivity activity = (WorkActivity) pager.getContext();
        View view = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
        assertNotNull(view);
        return view;
    }
}
