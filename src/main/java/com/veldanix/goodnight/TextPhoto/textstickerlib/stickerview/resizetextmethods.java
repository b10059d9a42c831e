package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text view that fills its text with a bitmap shader or a vertical gradient, draws inner
 * shadows inside the letters and an outline over them. Subclasses decide how the text size
 * follows the box.
 */
public abstract class resizetextmethods extends TextView {

    /**
     * One inner shadow: a blur radius, an offset and a colour.
     */
    public static class InnerShadow {
        public final float radius;
        public final int dx;
        public final int dy;
        public final int color;

        public InnerShadow(float radius, int dx, int dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    /**
     * Drawn in the order added. With none, onDraw takes the single-pass path.
     */
    public ArrayList<InnerShadow> innerShadows = new ArrayList<>();
    public int[] gradientColors;
    public BitmapShader fillShader;
    public float strokeWidth;
    public int strokeColor;
    final Paint atopPaint = new Paint();
    final PorterDuffXfermode dstOut = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public resizetextmethods(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        atopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public abstract void refreshSize();

    public void addInnerShadow(float radius, int dx, int dy, int color) {
        innerShadows.add(new InnerShadow(radius, dx, dy, color));
        invalidate();
    }

    /**
     * A colour of 0 leaves that stop out; with fewer than two stops left the text keeps its
     * plain colour.
     */
    public void setGradientColors(int top, int center, int bottom) {
        // Top red, centre 0, bottom blue gives a two-stop red-to-blue gradient. A fully
        // transparent colour can't be used as a stop.
        ArrayList<Integer> stops = new ArrayList<>();
        for (int c : new int[]{top, center, bottom}) {
            if (c != 0) {
                stops.add(c);
            }
        }
        if (stops.size() < 2) {
            gradientColors = null;
        } else {
            gradientColors = new int[stops.size()];
            for (int i = 0; i < gradientColors.length; i++) {
                gradientColors[i] = stops.get(i);
            }
        }
        invalidate();
    }

    /**
     * A non-null shader fills the letters with its bitmap and takes precedence over the gradient.
     */
    public void setShader(BitmapShader shader) {
        fillShader = shader;
        invalidate();
    }

    /**
     * A width above 0 and a colour other than 0 outline the letters in that colour.
     */
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    /**
     * Draws the outline over the text: the colour filter paints it in strokeColor whatever the
     * text colour, and it casts no shadow of its own.
     */
    void drawStroke(Canvas canvas) {
        if (strokeWidth <= 0 || strokeColor == 0) {
            return;
        }
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_IN));
        // The shadow is cleared for the outline pass and then restored from the view's own shadow
        // settings. Style and filter are reset to FILL and none.
        paint.clearShadowLayer();
        super.onDraw(canvas);
        paint.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
        paint.setColorFilter(null);
        paint.setStyle(Paint.Style.FILL);
    }

    Shader textFill() {
        if (fillShader != null) {
            return fillShader;
        }
        if (gradientColors != null) {
            // Runs from the top to the bottom of the text area inside the padding. CLAMP keeps the
            // end colours beyond it.
            return new LinearGradient(0, getExtendedPaddingTop(), 0, getHeight() - getExtendedPaddingBottom(),
                    gradientColors, null, Shader.TileMode.CLAMP);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (innerShadows.isEmpty()) {
            paint.setShader(textFill());
            super.onDraw(canvas);
            // Cleared so the outline and later passes don't reuse the fill.
            paint.setShader(null);
            drawStroke(canvas);
            return;
        }
        float left = getScrollX();
        float top = getScrollY();
        float right = left + getWidth();
        float bottom = top + getHeight();

        // The text goes into its own layer; each shadow layer is then laid over it with SRC_ATOP,
        // so the shadows only show inside the letters.
        int textLayer = canvas.saveLayer(left, top, right, bottom, null);
        paint.setShader(textFill());
        super.onDraw(canvas);
        paint.setShader(null);
        for (InnerShadow shadow : innerShadows) {
            // atopPaint is applied when this layer is restored below, laying the shadow only over
            // the letters.
            int shadowLayer = canvas.saveLayer(left, top, right, bottom, atopPaint);
            // The shadow colour everywhere, minus the blurred letters moved by the offset: what
            // stays is the band along the letter edges facing away from the offset.
            canvas.drawColor(shadow.color);
            paint.setXfermode(dstOut);
            paint.setMaskFilter(new BlurMaskFilter(shadow.radius, BlurMaskFilter.Blur.NORMAL));
            canvas.translate(shadow.dx, shadow.dy);
            super.onDraw(canvas);
            // Reset before the next shadow and before the outline, or the paint would keep cutting
            // and blurring.
            paint.setXfermode(null);
            paint.setMaskFilter(null);
            canvas.restoreToCount(shadowLayer);
        }
        canvas.restoreToCount(textLayer);
        // Drawn after the layers are merged, so the outline covers the shadows and is not clipped
        // by them.
        drawStroke(canvas);
    }
}
