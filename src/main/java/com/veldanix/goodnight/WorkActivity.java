/*
 * Builds a screen with a back button, a banner row and a ViewPager of three fragment pages, with a
 * StickerTabLayout bound to the pager. onCreate inflates the layout and wires the back button to
 * onBackPressed. It fills the banner container, then installs WorkPagerAdapter before handing the
 * pager to the tab layout. The adapter's title array fixes both the page count and the page
 * titles, so its order must follow the order of the cases in getItem.
 */
package com.veldanix.goodnight;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldanix.goodnight.TextPhoto.Activities.Activity_MyPhotosactivity;
import com.veldanix.goodnight.TextPhoto.StickerFragments.StickerTabLayout;

/**
 * My work: the saved videos, wallpapers and photos, one tab each.
 */
public class WorkActivity extends AppCompatActivity {
    ImageView iv_back;
    StickerTabLayout tab_layout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> onBackPressed());
        LoadAd();

        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new WorkPagerAdapter(getSupportFragmentManager()));
        tab_layout.setViewPager(viewPager);
    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // Adds the view that showBanner returns for this activity; one view is added on each
        // onCreate, and a recreated activity inflates a fresh container.
        bannerAdContainer.addView(InterAd.getInstance().showBanner(WorkActivity.this));
    }

    /**
     * FragmentPagerAdapter keeps each fragment it has made in the fragment manager, so getItem
     * runs for a position only when no fragment for that position exists yet.
     */
    public class WorkPagerAdapter extends FragmentPagerAdapter {
        /**
         * The title order matches the fragment order in getItem().
         */
        private String[] name_array = {"Videos", "Wallpapers", "Photos"};

        public WorkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the videos page and 1 the wallpapers page; any other position,
            // which is only 2 while getCount is 3, falls to Activity_MyPhotosactivity.
            switch (position) {
                case 0:
                    return new VideoStatusFragment();
                case 1:
                    return new WallpaperFragment();
                default:
                    return new Activity_MyPhotosactivity();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager asks only for positions below getCount, which is this array's length, so
            // the index stays within 0..2.
            return name_array[position];
        }

        @Override
        public int getCount() {
            return name_array.length;
        }
    }
}
