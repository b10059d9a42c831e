package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.graphics.RectF;

/**
 * Size checker used by the binary search in AutoResizeTextView.
 */
public interface rect {

    /**
     * Checks text drawn at the given size against the available bounds:
     * negative if it fits, positive if it does not.
     */
    public abstract int checkFit(int size, RectF box);
}
