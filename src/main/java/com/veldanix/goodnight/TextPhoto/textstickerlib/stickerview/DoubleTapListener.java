/*
 * Marker interface with no methods; stored by maintextstickerview.setOnDoubleTapListener.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

public interface DoubleTapListener
{
}
