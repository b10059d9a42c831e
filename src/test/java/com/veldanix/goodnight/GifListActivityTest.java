/*
 * Runs GifListActivity and the other online list screens against a local ApiServer that serves
 * stubs/server/data. ApiClient.BASE_URL is pointed at the server before each screen is built.
 * Native graphics are started before every test. The tests page through the GIF pager and rebuild
 * the activity from a saved Bundle. They also start all three list screens against a server given
 * the key "wrong", checking that each list stays without an adapter once its loading dialog is
 * closed.
 */
package com.veldanix.goodnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.veldanix.goodnight.Rest.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import apiserver.ApiServer;

/** Paging through the server's GIFs; and the online lists when the server refuses the key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GifListActivityTest {

    @Before
    public void startNativeGraphics() {
        TestSupport.startNativeGraphics();
    }

    /**
     * Searches the fragments attached to the activity for a FragmentViewImage whose position field
     * matches. It returns null when the pager has not made or attached that page yet.
     */
    private static FragmentViewImage page(GifListActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentViewImage && ((FragmentViewImage) f).position == position) {
                return (FragmentViewImage) f;
            }
        }
        return null;
    }

    @Test
    public void pagesThroughServerGifs() throws Exception {
        // Port 0 lets the server take any free port. server.url() then gives its address, which is
        // set as BASE_URL before any activity is built.
        ApiServer server = ApiServer.start(0, new File("stubs/server/data"));
        try {
            ApiClient.BASE_URL = server.url();
            GifListActivity activity = Robolectric.buildActivity(GifListActivity.class).setup().get();
            ViewPager pager = activity.findViewById(R.id.viewPager);
            // The pager has no adapter right after setup, so the test polls for one; the stub data
            // holds two GIFs.
            TestSupport.waitFor(() -> pager.getAdapter() != null);
            assertEquals(2, pager.getAdapter().getCount());
            for (int i = 0; i < 2; i++) {
                pager.setCurrentItem(i);
                // Idling the main looper lets the pager create and attach the fragment for page i
                // before page() looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                FragmentViewImage shown = page(activity, i);
                TestSupport.waitFor(() -> shown.Img.getDrawable() instanceof GifDrawable);
                // A frame count above one shows that the file was decoded as an animation, not as
                // a single still image.
                assertTrue(((GifDrawable) shown.Img.getDrawable()).getFrameCount() > 1);
            }
            // The expected url is built from server.url(), so the check holds whatever port the
            // server took.
            assertEquals(server.url() + "files/gif/gif_stars.gif", activity.gif_list.get(1).getImage_url());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageRestoredAfterProcessDeathShowsItsGif() throws Exception {
        ApiServer server = ApiServer.start(0, new File("stubs/server/data"));
        try {
            ApiClient.BASE_URL = server.url();
            ActivityController<GifListActivity> first = Robolectric.buildActivity(GifListActivity.class).setup();
            ViewPager pager = first.get().findViewById(R.id.viewPager);
            TestSupport.waitFor(() -> pager.getAdapter() != null && page(first.get(), 0) != null);
            Bundle state = new Bundle();
            // The Bundle is filled before pause, stop and destroy. The second build restores the
            // pager from it, with new fragment objects that have no live loads of their own.
            first.saveInstanceState(state).pause().stop().destroy();

            // the system brings the pages back from the saved state, with new fragment objects
            GifListActivity again = Robolectric.buildActivity(GifListActivity.class).setup(state).get();
            ViewPager restored = again.findViewById(R.id.viewPager);
            TestSupport.waitFor(() -> restored.getAdapter() != null);
            // The restored page 0 must still get a GifDrawable, so the restored fragment has to
            // load its image again itself.
            FragmentViewImage shown = page(again, 0);
            TestSupport.waitFor(() -> shown.Img.getDrawable() instanceof GifDrawable);
        } finally {
            server.stop();
        }
    }

    @Test
    public void wrongKeyLeavesListsEmptyAndLoadingClosed() throws Exception {
        // With "wrong" passed as its key, the server refuses the app, which is the case the class
        // comment describes.
        ApiServer server = ApiServer.start(0, new File("stubs/server/data"), "wrong");
        try {
            ApiClient.BASE_URL = server.url();
            Class<?>[] screens = {VideoListActivity.class, WallpaperListActivity.class, GifListActivity.class};
            for (Class<?> screen : screens) {
                Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
                // getLatestDialog is the newest dialog shown in the test, here each screen's
                // loading dialog; the wait ends once it is dismissed.
                TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                if (activity instanceof GifListActivity) {
                    assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
                } else {
                    assertNull(((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter());
                }
            }
            // These static lists are checked after all three screens have run, so neither may have
            // been filled by any of them.
            assertEquals(0, VideoListActivity.video_array.size());
            assertEquals(0, WallpaperListActivity.wallpaper_list.size());
        } finally {
            server.stop();
        }
    }
}
