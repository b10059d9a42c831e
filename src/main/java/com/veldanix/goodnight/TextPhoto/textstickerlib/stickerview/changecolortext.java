/*
 * Touch handler for a sticker's paint button that opens the shared text color picker on the
 * editing activity. On a press it shows the text picker and hides the background picker. It then
 * fills the picker with the activity's palette, preselects the sticker's current color and
 * installs a listener that recolors this sticker's text view. It reaches the activity through the
 * static Activity_EditPhotoactivity.activity_editPhotoactivity field, which must be set before the
 * first press.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Activities.Activity_EditPhotoactivity;

import uz.shift.colorpicker.OnColorChangedListener;

final class changecolortext implements View.OnTouchListener {
    final maintextstickerview owner;
    Activity mactivity;

    changecolortext(maintextstickerview owner, Activity activity) {
        super();
        this.owner = owner;
        mactivity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only the press does work; later events of the gesture are still consumed by the true
        // return.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Activity_EditPhotoactivity.activity_editPhotoactivity.color_text_picker.setVisibility(RelativeLayout.VISIBLE);
            Activity_EditPhotoactivity.activity_editPhotoactivity.color_bg_picker.setVisibility(View.GONE);

            // Looked up again on every press before it is used below.
            Activity_EditPhotoactivity.activity_editPhotoactivity.textpicker = Activity_EditPhotoactivity.activity_editPhotoactivity.findViewById(R.id.textpicker);

            final int[] colors = new int[Activity_EditPhotoactivity.activity_editPhotoactivity.pallete.length];
            for (int i = 0; i < colors.length; i++) {
                // Each palette entry must be a color string Color.parseColor accepts, such as
                // #FF0000, or the press throws.
                colors[i] = Color.parseColor(Activity_EditPhotoactivity.activity_editPhotoactivity.pallete[i]);
            }
            Activity_EditPhotoactivity.activity_editPhotoactivity.textpicker.setColors(colors);
            Activity_EditPhotoactivity.activity_editPhotoactivity.textpicker.setSelectedColor(owner.textView.gettextcolor());
            // Replaces the previous listener, so the picker recolors only the sticker whose paint
            // button was pressed last.
            Activity_EditPhotoactivity.activity_editPhotoactivity.textpicker.setOnColorChangedListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int c) {
                    owner.textView.setTextColor(c);
                }
            });
        }
        return true;
    }
}
