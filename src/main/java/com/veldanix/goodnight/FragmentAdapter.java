/*
 * Supplies a ViewPager with one FragmentViewImage page per FrameResponse entry, handing each page
 * its entry, its position, the shared callback and the ad flag. getItem builds pages on demand,
 * and the state pager adapter can destroy and restore them as the user swipes.
 */
package com.veldanix.goodnight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;
    ArrayList<FrameResponse> List;
    FragmentViewImage.Callback callback;
    boolean isgoogleads;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page by its fragment's root view, and a null object never matches.
        return object != null && ((Fragment) object).getView() == view;
    }

    public FragmentAdapter(FragmentManager fm, Context context, ArrayList<FrameResponse> List, FragmentViewImage.Callback callback,boolean isgoogleads) {
        super(fm);
        this.context = context;
        this.List = List;
        this.callback = callback;

        this.isgoogleads = isgoogleads;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentViewImage.newInstance(List.get(position), context, callback, position,isgoogleads);
    }

    @Override
    public int getCount() {
        return (List == null ? 0 : List.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged rebuilds all pages from the current
        // list.
        return POSITION_NONE;
    }

}
