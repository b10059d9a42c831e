/*
 * TextView whose three constructors each load the asset font A.TTF and set it as the typeface
 * after the superclass has applied any XML attributes, so every instance draws in that font.
 */
package com.veldanix.goodnight.TextPhoto.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        createFont();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createFont();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createFont();
    }

    private void createFont() {
        // Creates a new Typeface from assets for each instance; nothing is cached between views.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "A.TTF");

        setTypeface(tf);
    }
}
