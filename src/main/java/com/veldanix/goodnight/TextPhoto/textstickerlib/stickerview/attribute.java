/*
 * Holds two fixed public int arrays given as literals: MagicTextView with sixteen values and View
 * with five.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

public final class attribute {
    public static final int[] MagicTextView = {2130968918, 2130968921, 2130968919, 2130968920, 2130969083, 2130969086,
            2130969084, 2130969085, 2130969279, 2130969139, 2130968886, 2130968647, 2130969180, 2130969179, 2130969177,
            2130969178};
    public static final int[] View = {16842752, 16842970, 2130969090, 2130969089, 2130969247};
}
