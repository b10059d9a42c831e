/*
 * Fit checker that AutoResizeTextView's binary search calls for each trial size. It sets the size
 * on the view's shared measurePaint and takes the text as displayed, after any transformation such
 * as all caps. It measures that text either as one unwrapped line or as a StaticLayout wrapped at
 * the view's availableWidth. It returns 1 when the text has too many lines or does not fit the
 * box, and -1 otherwise.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.TransformationMethod;

import com.veldanix.goodnight.TextPhoto.textstickerlib.TextCreation.AutoResizeTextView;

public final class fontspacing implements rect {
    final AutoResizeTextView textView;
    /**
     * Scratch rect reused across calls; only right and bottom are written before it is moved to
     * the origin.
     */
    final RectF bounds = new RectF();

    public fontspacing(AutoResizeTextView textView) {
        super();
        this.textView = textView;
    }

    @Override
    public final int checkFit(int size, RectF box) {
        // Leaves the shared paint at the last size tried.
        textView.measurePaint.setTextSize(size);
        TransformationMethod transformation = this.textView.getTransformationMethod();
        String text = (transformation != null) ? transformation.getTransformation(this.textView.getText(), this.textView).toString() : this.textView.getText().toString();

        if (this.textView.getMaxLines() == 1) {
            // One line: height is the font's line spacing and width is the full unwrapped text
            // width.
            bounds.bottom = this.textView.measurePaint.getFontSpacing();
            bounds.right = this.textView.measurePaint.measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(text, this.textView.measurePaint, this.textView.availableWidth, Layout.Alignment.ALIGN_NORMAL, this.textView.lineSpacingMult, this.textView.lineSpacingAdd, true);
            // -1 means any line count is allowed.
            if (this.textView.getMaxLines() == -1 || layout.getLineCount() <= this.textView.getMaxLines()) {
                bounds.bottom = layout.getHeight();
                // Tracks the widest wrapped line, truncated to whole pixels.
                int widest = -1;
                int lineCount = layout.getLineCount();
                for (int line = 0; line < lineCount; line++) {
                    if (widest < layout.getLineWidth(line)) {
                        widest = (int) layout.getLineWidth(line);
                    }
                }
                this.bounds.right = widest;
            } else {
                return 1;
            }
        }
        bounds.offsetTo(0.0F, 0.0F);
        // Fits only if the measured rect lies inside the box; with a 300 by 200 box, text
        // measuring 280 by 210 returns 1. An empty box, such as zero available height, rejects
        // every size.
        return !box.contains(this.bounds) ? 1 : -1;
    }
}
