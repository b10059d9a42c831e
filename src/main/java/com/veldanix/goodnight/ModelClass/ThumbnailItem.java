package com.veldanix.goodnight.ModelClass;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter strip: the filter, its name, a small preview made with it, and
 * whether it is the selected one.
 */
public class ThumbnailItem {
    public String name;
    public Bitmap image;
    public Filter filter;
    /**
     * CropActivity sets it on the first item only; all others start false.
     */
    public boolean isClick;
}
