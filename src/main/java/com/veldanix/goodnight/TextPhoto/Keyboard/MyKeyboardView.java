/*
 * A keyboard view that can be revealed by an animation: showWithAnimation puts a listener on the
 * given animation and attaches it to this view, so visibility changes to VISIBLE only when that
 * animation finishes.
 */
package com.veldanix.goodnight.TextPhoto.Keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

public class MyKeyboardView extends KeyboardView{

	public MyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Makes the keyboard visible once the given animation ends
	public void showWithAnimation(Animation animation) {
        // Setting this listener replaces any listener the caller had already put on the same
        // animation object.
        animation.setAnimationListener(new Animation.AnimationListener() {             
            @Override
            public void onAnimationStart(Animation animation) {
            	// unused method
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            	// unused method
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                 setVisibility(View.VISIBLE);
            }
        });
        setAnimation(animation);
	}
}
