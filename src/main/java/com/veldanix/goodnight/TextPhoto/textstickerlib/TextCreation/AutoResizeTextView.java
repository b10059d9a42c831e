/*
 * Shrinks or grows the text so it fits inside the view's measured area minus compound padding.
 * Whenever the size, text, caps, line limits or typeface change, autoSize copies the current
 * paint, records the available width and runs a binary search between minTextSize and maxTextSize,
 * asking the fontspacing checker whether each trial size fits. The checker reads this view's
 * public measurePaint, availableWidth, line-spacing fields and getMaxLines, so autoSize must set
 * them before searching. The chosen size is written through the superclass setter in pixels,
 * leaving maxTextSize as the upper bound.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.TextCreation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview.fontspacing;
import com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview.rect;
import com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview.resizetextmethods;

public class AutoResizeTextView extends resizetextmethods {

    /**
     * Scratch paint the checker sets trial sizes on; replaced with a fresh copy of the real paint
     * on each autoSize so typeface changes are seen.
     */
    public TextPaint measurePaint;
    public final RectF textBounds = new RectF();
    public boolean autoSizeEnabled;
    public float minTextSize;
    public final SparseIntArray sizeCache;
    public final rect sizer;
    /**
     * -1 means no line limit, and 1 selects the single-line measurement in fontspacing.
     */
    public int maxLines;
    public float lineSpacingMult = 1.0f;
    public float lineSpacingAdd = 0.0f;
    public int availableWidth;
    /**
     * Upper bound in pixels for the search; the displayed size may be smaller.
     */
    public float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field initializers ran after super, which may have set the layout's spacing, so it
        // is read back here for the fit checks.
        lineSpacingMult = getLineSpacingMultiplier();
        lineSpacingAdd = getLineSpacingExtra();
        maxTextSize = getTextSize();
        sizeCache = new SparseIntArray();

        // Lower bound of 12sp in pixels; at a scaled density of 2 this is 24.
        this.minTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        if (this.maxLines == 0) {
            // no value was assigned during construction
            this.maxLines = -1;
        }

        // The checker keeps a reference to this view and reads its fields on each trial.
        sizer = new fontspacing(this);

        measurePaint = new TextPaint(getPaint());
        // Set last so that any autoSize call made while the superclass constructor runs returns
        // before sizer exists.
        this.autoSizeEnabled = true;
    }

    /**
     * Re size the font so the specified text fits in the text box
     * assuming the text box is the specified width.
     */
    public void autoSize() {
        if (!autoSizeEnabled) {
            return;
        }
        // Truncated to int because the search runs over whole pixel sizes.
        int minSize = (int) minTextSize;
        int availableHeight = getMeasuredHeight() -
                getCompoundPaddingBottom() -
                getCompoundPaddingTop();
        availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() -
                getCompoundPaddingRight();

        // Before the view is measured the width is 0 or less, so the current size is kept.
        if (availableWidth <= 0) {
            return;
        } else {
            measurePaint = new TextPaint(getPaint());

            // Left and top stay 0, so the box spans availableWidth by availableHeight from the
            // origin, matching the checker's rect, which it also moves to the origin.
            textBounds.right = availableWidth;
            textBounds.bottom = availableHeight;

            int maxSize = (int) maxTextSize;

            final int finalSize = findLargestFit(minSize,
                    maxSize,
                    sizer,
                    textBounds);

            // Calls the superclass setter so this class's setTextSize overrides do not replace
            // maxTextSize with the fitted value and start another resize.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSize);
        }
    }

    // Binary search over text sizes in [low, high) for the largest one the checker accepts.
    public static int findLargestFit(int low, int high,
                                     final rect checker,
                                     final RectF bounds) {

        // With low 24, high 100 and sizes up to 74 fitting, mid runs 61, 80, 70, 75, 72, 73, 74
        // and the loop ends with low 75 and best 74. If high is at most low the loop is skipped
        // and low is returned.
        int best = low;
        int last = high - 1;
        while (low <= last) {
            // The unsigned shift keeps the midpoint correct even if low plus last overflows int.
            int mid = (low + last) >>> 1;
            int result = checker.checkFit(mid, bounds);
            if (result < 0) {
                // Holds the old low; when the loop ends after a fit, low and mid were equal, so
                // best is that fitting size.
                best = low;
                low = mid + 1;
            } else if (result > 0) {
                last = mid - 1;
                // After a miss, one below the rejected size is the answer if the search stops
                // here.
                best = last;
            } else {
                // A zero result is taken as an exact fit; fontspacing never returns zero.
                return mid;
            }
        }

        return best;
    }


    @Override
    public final void refreshSize() {
        autoSize();
    }

    @Override
    public int getMaxLines() {
        // Returns the tracked limit, -1 for none, which fontspacing uses instead of TextView's own
        // value.
        return this.maxLines;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits only when a dimension actually changed.
        if (w != oldw || h != oldh) {
            autoSize();
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                              final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Each text change reruns the whole search.
        autoSize();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        // Caps change the measured text through the transformation method, so the text is refit.
        super.setAllCaps(allCaps);
        autoSize();
    }

    /**
     * Clears the size cache and resizes the text; the flag is not used.
     */
    public void setEnableSizeCache(boolean flag) {
        sizeCache.clear();
        autoSize();

    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Stores the values for the checker's layout but does not refit; the new spacing takes
        // effect at the next autoSize.
        this.lineSpacingMult = mult;
        this.lineSpacingAdd = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Mirrored from the superclass call so fitting uses the same line limit.
        this.maxLines = lines;
        autoSize();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
        autoSize();
    }

    /**
     * Set the lower text size limit and invalidate the view
     *
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        autoSize();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        autoSize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            this.maxLines = 1;
        } else {
            // Turning single line off removes the limit.
            this.maxLines = -1;
        }
        autoSize();
    }

    @Override
    public void setTextSize(float size) {
        // The value is taken as pixels and becomes only the upper bound; for example
        // setTextSize(400) lets the text grow to at most 400px.
        maxTextSize = size;
        sizeCache.clear();
        autoSize();

    }

    public int gettextcolor() {
        // Read by the color and edit touch handlers to show and pass on the current color.
        return this.getCurrentTextColor();
    }

    /**
     * Sets the upper text size limit, converted from the given unit to pixels.
     */
    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;
        // Without a context the system resources' display metrics convert the unit; for
        // COMPLEX_UNIT_DIP 20 at density 3 the bound becomes 60px.
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        maxTextSize = TypedValue.applyDimension(
                unit, size, r.getDisplayMetrics());
        sizeCache.clear();
        autoSize();

    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        // A new typeface changes glyph widths, so the text is refit.
        autoSize();
    }

}
