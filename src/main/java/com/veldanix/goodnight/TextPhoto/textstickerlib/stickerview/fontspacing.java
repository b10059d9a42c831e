package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.TransformationMethod;

import com.veldanix.goodnight.TextPhoto.textstickerlib.TextCreation.AutoResizeTextView;

/**
 * Fit check that measures the view's text at a trial size against a box.
 */
public final class fontspacing implements rect {
    final AutoResizeTextView textView;
    final RectF bounds = new RectF();

    public fontspacing(AutoResizeTextView textView) {
        super();
        this.textView = textView;
    }

    @Override
    public final int checkFit(int i, RectF rectf) {
        textView.measurePaint.setTextSize(i);
        TransformationMethod transformationmethod = this.textView.getTransformationMethod();
        // Measures the transformed text, such as all caps, since that is what gets drawn.
        String s = (transformationmethod != null) ? transformationmethod.getTransformation(this.textView.getText(), this.textView).toString() : this.textView.getText().toString();
        int j = this.textView.getMaxLines();

        // Single line: height is one line's spacing and width the full unwrapped text width.
        if (j == 1) {
            bounds.bottom = this.textView.measurePaint.getFontSpacing();
            bounds.right = this.textView.measurePaint.measureText(String.valueOf(s));
        } else {
            StaticLayout staticlayout = new StaticLayout(s, this.textView.measurePaint, this.textView.availableWidth, Layout.Alignment.ALIGN_NORMAL, this.textView.lineSpacingMult, this.textView.lineSpacingAdd, true);
            // More lines than maxLines counts as not fitting, whatever the height.
            if (this.textView.getMaxLines() == -1 || staticlayout.getLineCount() <= this.textView.getMaxLines()) {
                bounds.bottom = staticlayout.getHeight();
                int k = -1;
                int j1 = staticlayout.getLineCount();
                // Width is the widest laid-out line, truncated to whole pixels.
                for (int l = 0; l < j1; l++) {
                    if (k < staticlayout.getLineWidth(l)) {
                        k = (int) staticlayout.getLineWidth(l);
                    }
                }
                this.bounds.right = (float) k;
            } else {
                return 1;
            }
        }
        // Moved to the origin so contains compares only sizes against a box starting at 0,0.
        bounds.offsetTo(0.0F, 0.0F);
        return !rectf.contains(this.bounds) ? 1 : -1;
    }
}
