/*
 * Checks under Robolectric that each tile of the start screen opens its own section. One
 * StartActivity is set up, every tile is clicked in turn on that same instance, and the intent it
 * starts is compared by class name.
 */
package com.veldanix.goodnight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldanix.goodnight.TextPhoto.Activities.Activity_Homeactivity;
import com.veldanix.goodnight.quotenew.Activity_QuotesCategoryactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachTileOpensItsSection() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Tiles and screens are paired by index, so both arrays must keep the same length and
        // order: tile i must open screen i.
        int[] tiles = {R.id.tvVideoStatus, R.id.tvPhotoFrame, R.id.tvWallpaper, R.id.tvGif, R.id.tvSms,
                R.id.tvTextOnPhoto, R.id.ll_mywork};
        Class<?>[] screens = {VideoListActivity.class, PhotoFrameListActivity.class, WallpaperListActivity.class,
                GifListActivity.class, Activity_QuotesCategoryactivity.class, Activity_Homeactivity.class,
                WorkActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // The next started intent is popped after each click, which keeps the queue in step; a
            // tile that starts nothing gives null here, and the test fails.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
