/*
 * Callback that passes a tapped sticker's grid position and tab number.
 */
package com.veldanix.goodnight.TextPhoto.StickerFragments;

public interface StickerTouch {

    public void onStickerTouch(int position,int tab);
}
