/*
 * Lets the user pick a sticker from eight tabbed categories and hands the chosen image back to the
 * calling activity. Each tab is a fragment that reports a tap through the StickerTouch callback
 * with an index and a caller id, from 1 to 8. The id selects one of StickerImageAdapter's static
 * name lists, and the name is used as an asset path. The decoded bitmap is left in the static
 * sticker_bmp field, and the activity finishes with RESULT_OK. The caller must read sticker_bmp
 * after that result.
 */
package com.veldanix.goodnight.TextPhoto.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Adapter.StickerImageAdapter;
import com.veldanix.goodnight.TextPhoto.StickerFragments.AnniversarySticker;
import com.veldanix.goodnight.TextPhoto.StickerFragments.BalloonsSticker;
import com.veldanix.goodnight.TextPhoto.StickerFragments.BirthdaySticker;
import com.veldanix.goodnight.TextPhoto.StickerFragments.FestivalsSticker;
import com.veldanix.goodnight.TextPhoto.StickerFragments.FlowersSticker;
import com.veldanix.goodnight.TextPhoto.StickerFragments.SmileySticker;
import com.veldanix.goodnight.TextPhoto.StickerFragments.StickerTabLayout;
import com.veldanix.goodnight.TextPhoto.StickerFragments.StickerTouch;
import com.veldanix.goodnight.TextPhoto.StickerFragments.TextStickersSticker;
import com.veldanix.goodnight.TextPhoto.StickerFragments.WelcomeSticker;

import java.io.IOException;
import java.io.InputStream;

public class Activity_Stickeractivity extends AppCompatActivity implements StickerTouch {
    /**
     * Static, so it keeps the last chosen sticker bitmap after this activity finishes.
     */
    public static Bitmap sticker_bmp;
    /**
     * Asset path of the last tapped sticker, read by change_sticker.
     */
    static String str_name = "";
    ImageView btnBack;
    StickerTabLayout sticker_tab_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_stickeractivtiy);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Keeps the screen on while stickers are being picked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sticker_tab_layout = findViewById(R.id.sticker_tab_layout);
        ViewPager viewPager = findViewById(R.id.tabviewpager);
        viewPager.setAdapter(new CustomStickAdptr(getSupportFragmentManager()));
        sticker_tab_layout.setViewPager(viewPager);
        // Opens on the first tab, "Birthday".
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onStickerTouch(int value, int callerId) {
        if (callerId == 1) {
            str_name = StickerImageAdapter.sticker_list_1.get(value);
            change_sticker();
        } else if (callerId == 2) {
            str_name = StickerImageAdapter.sticker_list_2.get(value);
            change_sticker();
        } else if (callerId == 3) {
            str_name = StickerImageAdapter.sticker_list_3.get(value);
            change_sticker();
        } else if (callerId == 4) {
            str_name = StickerImageAdapter.sticker_list_4.get(value);
            change_sticker();
        } else if (callerId == 5) {
            str_name = StickerImageAdapter.sticker_list_5.get(value);
            change_sticker();
        } else if (callerId == 6) {
            str_name = StickerImageAdapter.sticker_list_6.get(value);
            change_sticker();
        } else if (callerId == 7) {
            str_name = StickerImageAdapter.sticker_list_7.get(value);
            change_sticker();
        } else if (callerId == 8) {
            str_name = StickerImageAdapter.sticker_list_8.get(value);
            change_sticker();
        }
    }

    /**
     * The bitmap goes back through a static field instead of the intent. If the asset fails to
     * open, the activity stays open with no result set.
     */
    private void change_sticker() {
        try {
            sticker_bmp = fetchbitfrmasset(this, str_name);
            Intent in = new Intent();
            // The result's only extra is a boolean false under "imagName"; the image itself
            // travels through sticker_bmp.
            in.putExtra("imagName", false);
            setResult(RESULT_OK, in);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * strName is a path relative to the assets root. BitmapFactory.decodeStream returns null if
     * the data cannot be decoded, so sticker_bmp can be null even with RESULT_OK.
     */
    public Bitmap fetchbitfrmasset(Context context, String strName) throws IOException {
        InputStream istr = context.getAssets().open(strName);
        Bitmap mBitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return mBitmap;
    }

    /**
     * No result is set before finishing, so the caller receives RESULT_CANCELED.
     */
    public void onBackPressed() {
        finish();
    }

    public class CustomStickAdptr extends FragmentPagerAdapter {
        /**
         * Tab titles in the same order as the getItem cases; getCount comes from this array, so
         * both must change together.
         */
        private String[] name_array = {"Birthday", "Anniversary", "Festivals", "Welcome", "Text Stickers", "Flowers", "Balloons", "Smiley"};

        public CustomStickAdptr(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns a new fragment for each position from 0 to 7. The default branch is not reached
         * while getCount is 8.
         */
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new BirthdaySticker();
                case 1:
                    return new AnniversarySticker();
                case 2:
                    return new FestivalsSticker();
                case 3:
                    return new WelcomeSticker();
                case 4:
                    return new TextStickersSticker();
                case 5:
                    return new FlowersSticker();
                case 6:
                    return new BalloonsSticker();
                case 7:
                    return new SmileySticker();
                default:
                    return null;
            }
        }

        public CharSequence getPageTitle(int position) {
            return this.name_array[position];
        }

        public int getCount() {
            return this.name_array.length;
        }
    }
}
