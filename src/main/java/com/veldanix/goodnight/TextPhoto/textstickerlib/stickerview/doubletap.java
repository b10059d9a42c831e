/*
 * Gesture listener bound to a textonclick whose onDoubleTap returns false, reporting every double
 * tap as not handled.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class doubletap extends GestureDetector.SimpleOnGestureListener {

    final textonclick owner;

    doubletap(textonclick owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return false;
    }
}
