package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Touch on a sticker's zoom button: the distance of the finger from the sticker's centre sets the
 * box size (the text refits to it) and its angle around the centre sets the rotation.
 */
final class zoomtext implements View.OnTouchListener {
    final maintextstickerview owner;
    float centerX;
    float centerY;
    float startDistance;
    int startWidth;
    int startHeight;

    zoomtext(maintextstickerview owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Screen coordinates, matching the on-screen centre worked out on down.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The centre on screen: scale and rotation turn the box around it, so it stays put.
                int[] parentOnScreen = new int[2];
                ((View) owner.getParent()).getLocationOnScreen(parentOnScreen);
                // Uses the unrotated box size. The view turns around its middle, so this stays the
                // centre.
                centerX = parentOnScreen[0] + owner.getX() + owner.getWidth() / 2f;
                centerY = parentOnScreen[1] + owner.getY() + owner.getHeight() / 2f;
                owner.downX = (int) x;
                owner.downY = (int) y;
                // Each move sets the rotation to this start value plus the angle change.
                owner.rotation = owner.getRotation();
                startDistance = (float) Math.hypot(x - centerX, y - centerY);
                owner.oldX = (int) owner.getX();
                owner.oldY = (int) owner.getY();
                startWidth = owner.getWidth();
                startHeight = owner.getHeight();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                owner.lastX = (int) x;
                owner.lastY = (int) y;
                // Kept at least three buttons wide so the handles don't run into each other.
                int minimum = owner.zoom.getWidth() * 3;
                // Start 200px from the centre and now 300px gives 1.5: a 400x200 box becomes
                // 600x300. Neither side goes below the minimum; with a 60px button that is 180.
                owner.scaleFactor = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                int width = Math.max(minimum, Math.round(startWidth * owner.scaleFactor));
                int height = Math.max(minimum, Math.round(startHeight * owner.scaleFactor));

                double startAngle = Math.atan2(owner.downY - centerY, owner.downX - centerX);
                double angle = Math.atan2(y - centerY, x - centerX);
                owner.setRotation(owner.rotation + (float) Math.toDegrees(angle - startAngle));

                // The box grows from its left/top edge, so it is moved back by half the change to
                // keep the centre in place.
                ViewGroup.LayoutParams params = owner.getLayoutParams();
                // Width 400 to 600 moves x left by 100.
                owner.setX(owner.oldX - (width - startWidth) / 2f);
                owner.setY(owner.oldY - (height - startHeight) / 2f);
                params.width = width;
                params.height = height;
                owner.setLayoutParams(params);
                break;
            }
        }
        return true;
    }
}
