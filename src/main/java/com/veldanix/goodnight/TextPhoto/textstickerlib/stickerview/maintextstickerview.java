/*
 * Text sticker view: a RelativeLayout inflated from to_textart that holds an AutoResizeTextView
 * and close, paint, zoom, edit and outer-ring buttons. The constructor wires touch and click
 * handlers that each keep this sticker as owner and read or write its package fields such as
 * textView, frozen, rootView and parentLayout. Styling setters store a value, push it to the text
 * view and then call applyGradient or applyShader, which invalidate the views and refit the text
 * size. It reads the static Activity_EditPhotoactivity.activity_editPhotoactivity while
 * constructing, so that activity must exist first.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_EditPhotoactivity;
import com.veldanix.goodnight.TextPhoto.textstickerlib.TextCreation.AutoResizeTextView;

public class maintextstickerview extends RelativeLayout {
    /**
     * The three gradient colors are passed as top, center and bottom by applyGradient; each
     * gradient setter changes one of them.
     */
    public int gradientCenter = 9;
    public int gradientTop = 0;
    public int gradientBottom = 0;
    public AutoResizeTextView textView;
    public LayoutInflater inflater;
    public Button edit;
    public Button zoom;
    public Button close;
    public Button paint;
    public BitmapShader shader;
    public Button outerRing;
    public DoubleTapListener doubleTapListener;
    CloseListener closeListener;
    /**
     * Always this view, set in the constructor; clickevent removes it from the parent.
     */
    RelativeLayout rootView;
    /**
     * Set by clickevent from getParent when closing.
     */
    RelativeLayout parentLayout;
    Context context;
    int textColor = Color.BLACK;
    int innerShadowColor = Color.TRANSPARENT;
    int shadowColor = Color.TRANSPARENT;
    /**
     * Offsets shared by the drop shadow and the inner shadow.
     */
    int shadowDx = 5;
    int shadowDy = 5;
    int strokeColor = Color.TRANSPARENT;
    int innerAlpha = Color.TRANSPARENT;
    float scaleFactor;
    float strokeSize = 1;
    int lastX;
    int lastY;
    int oldX;
    int oldY;
    int downX;
    int downY;
    float startScale;
    float rotation;
    /**
     * While true, the close button does nothing.
     */
    boolean frozen = false;

    public maintextstickerview(Context context) {
        super(context);
        this.context = context;
        rootView = this;
        oldX = 0;
        oldY = 0;
        downX = 0;
        downY = 0;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated children reachable with findViewById below.
        inflater.inflate(R.layout.to_textart, this, true);
        // Starts at a fixed 400 by 400 pixels.
        rootView.setLayoutParams(new LayoutParams(400, 400));
        textView = findViewById(R.id.textviewart);
        textView.setText(context.getResources().getString(R.string.txt_double_tap_to_edit));
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setEnableSizeCache(true);
        // Resolves to AutoResizeTextView.setTextSize(float), so 400 is an upper bound in pixels
        // and the drawn size is fitted to the view.
        textView.setTextSize(400);
        close = findViewById(R.id.close);
        paint = findViewById(R.id.paint);
        zoom = findViewById(R.id.zoom);
        edit = findViewById(R.id.edit);
        outerRing = findViewById(R.id.outring);
        textView.setOnTouchListener(new textonclick(this));
        zoom.setOnTouchListener(new zoomtext(this));
        // Both handlers get the static editing activity now, so it must be set before any sticker
        // is built.
        paint.setOnTouchListener(new changecolortext(this, Activity_EditPhotoactivity.activity_editPhotoactivity));
        edit.setOnTouchListener(new edittextsticker(this, Activity_EditPhotoactivity.activity_editPhotoactivity));
        close.setOnClickListener(new clickevent(this));
    }

    public void setColorText(int color) {
        textColor = color;
        textView.setTextColor(textColor);
    }

    public void setFont(Typeface typeface) {
        textView.setTypeface(typeface);
        textView.refreshSize();
        // Also triggers this view's long-click handling after the refit.
        rootView.performLongClick();
    }

    public void setFreeze(boolean frozen) {
        this.frozen = frozen;
    }

    public void setGradientBottom(int color) {
        // Applies the old gradient first. It then sets the stored textColor field to 0 without
        // changing the text view's color, and applies again with the new bottom color. The center
        // and top setters follow the same order.
        applyGradient();
        textColor = 0;
        gradientBottom = color;
        applyGradient();
    }

    public void setGradientCenter(int color) {
        applyGradient();
        textColor = 0;
        gradientCenter = color;
        applyGradient();
    }

    public void setGradientTop(int color) {
        applyGradient();
        textColor = 0;
        gradientTop = color;
        applyGradient();
    }

    public void setInnerShadowColor(int color) {
        // A color of 0 clears every inner shadow; any other color calls addInnerShadow again with
        // 5.0 and the stored offsets.
        if (color == 0) {
            textView.innerShadows.clear();
        } else {
            textView.addInnerShadow(5.0F, shadowDx, shadowDy, color);
        }
        innerShadowColor = color;
    }

    public void setOnCloseListner(CloseListener listener) {
        closeListener = listener;
    }

    public void setOnDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setShadert(BitmapShader shader) {
        this.shader = shader;
        applyShader();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        // setShadowLayer takes radius 5 and the stored offsets; applyGradient then redraws and
        // refits.
        textView.setShadowLayer(5.0F, shadowDx, shadowDy, shadowColor);
        applyGradient();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        // Stroke width and color are always sent together, so changing one resends the other's
        // stored value.
        textView.setStroke(strokeSize, strokeColor);
        applyGradient();
    }

    public void setStrokeSize(float size) {
        strokeSize = size;
        textView.setStroke(strokeSize, strokeColor);
        applyGradient();
    }

    public void setTextGravity(int gravity) {
        // Vertical centering is always added; Gravity.LEFT becomes LEFT | CENTER_VERTICAL.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        rootView.performLongClick();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Redraws both the sticker and the text view and reruns the text fit after pushing the three
     * stored gradient colors.
     */
    public void applyGradient() {
        textView.setGradientColors(gradientTop, gradientCenter, gradientBottom);
        rootView.invalidate();
        textView.invalidate();
        textView.refreshSize();
        invalidate();
    }

    /**
     * Same redraw and refit as applyGradient, after handing the stored shader to the text view.
     */
    public void applyShader() {
        textView.setShader(shader);
        rootView.invalidate();
        textView.invalidate();
        textView.refreshSize();
        invalidate();
    }
}
