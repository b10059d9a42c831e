/*
 * Builds one TextView tab for each page of a ViewPager's adapter inside a horizontal strip, using
 * the adapter's page titles. Tab i always stands for page i: a tap on a tab selects its page, and
 * a page-change listener calls selectTab so the highlight follows swipes as well as taps.
 * selectTab recolours every tab and then scrolls the selected tab to the middle of the view.
 * setViewPager needs a pager whose adapter is already set.
 */
package com.veldanix.goodnight.TextPhoto.StickerFragments;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veldanix.goodnight.R;

/**
 * Scrollable row of tab titles for a ViewPager: the titles come from the pager's adapter, a tap
 * on a tab shows its page, and the tab of the shown page is highlighted and scrolled into view.
 */
public class StickerTabLayout extends HorizontalScrollView {
    /**
     * Only child of the scroll view; its child at index i is the tab for page i.
     */
    final LinearLayout tabStrip;
    ViewPager viewPager;

    public StickerTabLayout(Context context) {
        this(context, null);
    }

    public StickerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs are too few to fill it.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the strip grow wider than the view, which is what makes it
        // scroll.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 16 dp in pixels: at density 2.0 this gives 32 px on each side of a title.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Per-tab copy of i for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the highlight in step whether the page changes by swipe or by a tab tap.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Highlights the page the pager already shows, because no selection event fires for it.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Every tab is recoloured, so the previous selection is cleared without tracking it.
     */
    void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.colorPrimary));
            tab.setBackgroundColor(selected ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : Color.TRANSPARENT);
        }
        // Posted so the tabs have been laid out before their position is read.
        final View tab = tabStrip.getChildAt(position);
        // getChildAt returns null for a position outside the strip; then only the colours change.
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Puts the tab's centre at the view's centre: a tab at left 300 px, 100 px
                    // wide, in a 400 px view scrolls to 300 - 150 = 150; smoothScrollTo keeps the
                    // value within the scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
