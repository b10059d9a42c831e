/*
 * A FrameLayout kept square: both its measured height and the height it passes on when resized are
 * taken from its width.
 */
package com.veldanix.goodnight.TextPhoto.StickerFragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFrame extends FrameLayout {

	public CustomFrame(Context context) {
		super(context);
	}

	public CustomFrame(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both dimensions come from the width spec, and this call overrides the size that
		// super.onMeasure has just measured.
		setMeasuredDimension(widthMeasureSpec,widthMeasureSpec);
	} 

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the new width as the height, so the resize reported upward is square too.
		super.onSizeChanged(w, w, oldw, oldh);
	}
}
