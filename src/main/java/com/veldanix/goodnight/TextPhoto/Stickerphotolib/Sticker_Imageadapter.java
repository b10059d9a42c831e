/*
 * Holds one bitmap and a matrix that maps bitmap pixels to view coordinates; place sets the first
 * matrix once the view has a size, from SetImageBitmap or onSizeChanged. onTouchEvent chooses a
 * mode at ACTION_DOWN by hit-testing the delete handle, the resize handle and then the image, and
 * ACTION_MOVE changes the matrix according to that mode. Drawing and hit tests both work from the
 * corners mapped through the same matrix, so the frame, handles and touch zones follow any move,
 * scale or rotation. The listener must be set before the image or delete handle is touched.
 */
package com.veldanix.goodnight.TextPhoto.Stickerphotolib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Image sticker laid over the whole editor: draws its bitmap through a matrix and, while in edit,
 * a frame with a delete handle (top left) and a resize / rotate handle (bottom right). Dragging
 * the image moves it. Touches outside the image and its handles are left to the views below.
 */
public class Sticker_Imageadapter extends View {

    /**
     * onEdit and onTop are called, in that order, when a touch starts on the image; onDeleteClick
     * is called when a press that began on the delete handle is released on it.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Sticker_Imageadapter sticker);

        void onTop(Sticker_Imageadapter sticker);
    }

    /**
     * Set at ACTION_DOWN and returned to MODE_NONE at ACTION_UP and ACTION_CANCEL.
     */
    static final int MODE_NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_ZOOM = 2;
    static final int MODE_DELETE = 3;

    Bitmap bitmap;
    final Matrix matrix = new Matrix();
    /**
     * Copy of matrix taken when a resize starts; each move rebuilds from it, so scale and angle
     * are totals since the press rather than adding up.
     */
    final Matrix startMatrix = new Matrix();
    boolean inEdit;
    /**
     * True once the first placement is done, so later size changes don't reset a moved sticker.
     */
    boolean placed;
    OperationListener operationListener;

    final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float handleRadius;

    int mode = MODE_NONE;
    /**
     * Previous finger position; a drag moves the image by the difference each move event.
     */
    float lastX;
    float lastY;
    /**
     * Image centre for resizing, taken as the midpoint of the top-left and bottom-right corners.
     */
    float centerX;
    float centerY;
    float startDistance;
    double startAngle;

    public Sticker_Imageadapter(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // At density 3.0 the radius is 36 px, and onHandle accepts touches up to 54 px from the
        // handle's centre.
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        deletePaint.setColor(Color.parseColor("#E53935"));
        resizePaint.setColor(Color.parseColor("#1E88E5"));
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * A new bitmap drops the old placement: if the view already has a size it is placed at once,
     * otherwise onSizeChanged places it.
     */
    public void SetImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        if (getWidth() > 0) {
            place(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    /**
     * First placement: half the shorter side of the view, centred.
     */
    void place(int width, int height) {
        if (bitmap == null) {
            return;
        }
        // Example: a 1080x1920 view and a 400x200 bitmap give 540 / 400 = 1.35, so it is drawn at
        // 540x270 and offset by (270, 825).
        float scale = Math.min(width, height) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Applied after the scale, so the offsets are in view pixels.
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed) {
            place(w, h);
        }
    }

    /**
     * The image's corners in view coordinates: top left, top right, bottom right, bottom left.
     */
    float[] corners() {
        // Pairs of x, y: c[0],c[1] is the top-left corner (delete handle) and c[4],c[5] the
        // bottom-right (resize handle).
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        // Outside edit mode only the bitmap is drawn, and the handles cannot be hit either.
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        // Built from the mapped corners, so the frame turns and scales with the image.
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);

        // Delete: a red disc with a cross.
        float d = handleRadius / 2.5f;
        canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, markPaint);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, markPaint);

        // Resize / rotate: a blue disc with a diagonal stroke.
        canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        canvas.drawLine(c[4] - d, c[5] - d, c[4] + d, c[5] + d, markPaint);
    }

    boolean onHandle(float x, float y, float hx, float hy) {
        // The hit zone is 1.5 times the drawn radius, so it is easier to hit than it looks.
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    boolean onImage(float x, float y) {
        // Maps the touch back into bitmap pixels so the test matches a rotated or scaled image; a
        // matrix that cannot be inverted counts as a miss.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] c = corners();
                // Checked first, so a handle wins where it overlaps the image; handles respond
                // only while inEdit.
                if (inEdit && onHandle(x, y, c[0], c[1])) {
                    mode = MODE_DELETE;
                } else if (inEdit && onHandle(x, y, c[4], c[5])) {
                    mode = MODE_ZOOM;
                    startMatrix.set(matrix);
                    centerX = (c[0] + c[4]) / 2f;
                    centerY = (c[1] + c[5]) / 2f;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    // Distance and angle at the press; each move compares against them.
                    startAngle = Math.atan2(y - centerY, x - centerX);
                } else if (onImage(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                } else {
                    mode = MODE_NONE;
                    // Returning false on the down event leaves this gesture to the views below,
                    // and no more of its events come here.
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_ZOOM) {
                    // Never closer to the centre than a handle's width, so the image can't
                    // shrink to nothing.
                    float distance = Math.max((float) Math.hypot(x - centerX, y - centerY), handleRadius * 2);
                    // Relative to the press: 100 px from the centre at the start and 150 px now
                    // gives a scale of 1.5.
                    float scale = distance / startDistance;
                    double angle = Math.atan2(y - centerY, x - centerX);
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centerX, centerY);
                    // Both scale and rotation pivot on the centre taken at the press, so the image
                    // turns in place.
                    matrix.postRotate((float) Math.toDegrees(angle - startAngle), centerX, centerY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DELETE) {
                    float[] c = corners();
                    // Deletes only if the finger is still on the handle, so sliding off before
                    // release cancels.
                    if (onHandle(x, y, c[0], c[1])) {
                        operationListener.onDeleteClick();
                    }
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Other actions, such as extra pointers, are consumed only while a gesture is active.
        return mode != MODE_NONE;
    }
}
