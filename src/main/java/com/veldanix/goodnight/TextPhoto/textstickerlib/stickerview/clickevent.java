/*
 * Close-button handler that, unless the sticker is frozen, clicks the sticker's parent and then
 * removes the sticker from it.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.view.View;
import android.widget.RelativeLayout;

final class clickevent implements View.OnClickListener {

    final maintextstickerview owner;


    clickevent(maintextstickerview owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!owner.frozen) {
            // The parent must be a RelativeLayout or the cast fails; it is saved on the sticker.
            owner.parentLayout = (RelativeLayout) owner.getParent();
            owner.parentLayout.performClick();
            owner.parentLayout.removeView(owner.rootView);
        }
    }

}
