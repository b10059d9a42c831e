package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch on a sticker's text: dragging moves the whole sticker; a tap without movement clicks the
 * sticker, which selects it.
 */
final class textonclick implements View.OnTouchListener {
    final maintextstickerview owner;
    final GestureDetector gestureDetector;
    final int touchSlop;

    textonclick(maintextstickerview owner) {
        super();
        this.owner = owner;
        gestureDetector = new GestureDetector(owner.getContext(), new doubletap(this));
        touchSlop = ViewConfiguration.get(owner.getContext()).getScaledTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event, including the ones handled below.
        gestureDetector.onTouchEvent(event);
        // Screen coordinates, because the sticker moves under the finger and view-relative ones
        // would shift with it.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start of the drag: the finger's screen position and the sticker's position in
                // its parent.
                owner.downX = x;
                owner.downY = y;
                owner.oldX = (int) owner.getX();
                owner.oldY = (int) owner.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                owner.lastX = x;
                owner.lastY = y;
                // Down at 300 with the sticker at 100, moved to 340: the sticker goes to 140.
                owner.setX(owner.oldX + x - owner.downX);
                owner.setY(owner.oldY + y - owner.downY);
                break;
            case MotionEvent.ACTION_UP:
                // A release within the touch slop of the down point counts as a tap.
                if (Math.abs(x - owner.downX) < touchSlop && Math.abs(y - owner.downY) < touchSlop) {
                    owner.performClick();
                }
                break;
        }
        // Always consumed, so the sticker gets the whole gesture.
        return true;
    }
}
