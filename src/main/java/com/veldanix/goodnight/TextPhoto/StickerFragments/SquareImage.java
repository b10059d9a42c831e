/*
 * An image view kept square by using the width as the height when it is measured.
 */
package com.veldanix.goodnight.TextPhoto.StickerFragments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImage extends AppCompatImageView {

	public SquareImage(Context context) {
		super(context);
	}

	public SquareImage(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size that super.onMeasure computed, so the image's own aspect ratio does
		// not decide the height.
		setMeasuredDimension(widthMeasureSpec,widthMeasureSpec);
	} 
}
