package com.veldanix.goodnight.Touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger and, when scaling is on, resizes it with two; the
 * view's centre is kept over the frame view, so it stays inside the composed picture.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Limits on the pinch scale, so the view can neither shrink to almost nothing nor grow without
     * bound.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 5f;

    private final View frameView;
    private final boolean isScaleEnabled;
    private float lastRawX, lastRawY;
    private float startSpacing, startScale;
    private boolean rebase;

    /**
     * @param frameView      the view (a sibling, in the same parent) whose area the touched view
     *                       is moved over
     * @param isScaleEnabled true to let two fingers resize the view
     */
    public MultiTouchListener(View frameView, boolean isScaleEnabled) {
        this.frameView = frameView;
        this.isScaleEnabled = isScaleEnabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen positions are used because they don't shift when the view's own
                // translation moves it under the finger.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // A new gesture starts from the finger just put down, so any rebase left over from
                // the last gesture is dropped.
                rebase = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (isScaleEnabled && event.getPointerCount() == 2) {
                    // Spacing in the view's own coordinates times its scale is the on-screen
                    // spacing.
                    startSpacing = spacing(event) * view.getScaleX();
                    startScale = view.getScaleX();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays may be another one: take its position on the next move.
                rebase = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // With two or more fingers down the view is only scaled, never dragged.
                if (event.getPointerCount() >= 2) {
                    // startSpacing is zero when no pinch has begun or both fingers landed on one
                    // point; the check avoids dividing by zero.
                    if (isScaleEnabled && startSpacing > 0) {
                        // The ratio of the current on-screen spacing to the start spacing scales
                        // the start scale. For example, start 100 px at scale 1, now 125 local px
                        // at scale 1.6 gives 200 px, so the scale becomes 2.
                        float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (rebase) {
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    rebase = false;
                } else {
                    move(view, event.getRawX() - lastRawX, event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
        }
        // Returning true claims the gesture, so this listener keeps getting the move and up events
        // after ACTION_DOWN.
        return true;
    }

    /**
     * Keeps the view's centre inside the frame's bounds. This assumes both views share the same
     * parent coordinates. For example, centre 100, frame 50 to 300 and dx 250 clamp to 300, giving
     * a translation of 200.
     */
    private void move(View view, float dx, float dy) {
        float centerX = view.getLeft() + view.getWidth() / 2f;
        float centerY = view.getTop() + view.getHeight() / 2f;
        float x = clamp(centerX + view.getTranslationX() + dx, frameView.getLeft(), frameView.getRight());
        float y = clamp(centerY + view.getTranslationY() + dy, frameView.getTop(), frameView.getBottom());
        view.setTranslationX(x - centerX);
        view.setTranslationY(y - centerY);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
