/*
 * Marker interface with no methods; stored by maintextstickerview.setOnCloseListner.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

public interface CloseListener
{
}
