package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.view.View;

import com.veldanix.goodnight.TextPhoto.Activities.Activity_EditPhotoactivity;

/**
 * Click on a text sticker: the editor hides the other stickers' buttons, then this sticker shows
 * its own.
 */
public final class stickerclick implements View.OnClickListener {
    final Activity_EditPhotoactivity activity;
    final maintextstickerview owner;

    public stickerclick(Activity_EditPhotoactivity activity, maintextstickerview owner) {
        super();
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Called before this sticker's controls are shown, so anything the editor does to the
        // stickers' buttons comes first.
        activity.selectTextSticker(owner);
        owner.close.setVisibility(View.VISIBLE);
        owner.paint.setVisibility(View.VISIBLE);
        owner.edit.setVisibility(View.VISIBLE);
        owner.zoom.setVisibility(View.VISIBLE);
        owner.outerRing.setVisibility(View.VISIBLE);
    }
}
