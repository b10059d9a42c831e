package com.veldanix.goodnight.ModelClass;

/**
 * One shade of a colour, and whether it is the chosen one.
 */
public class ColorModelBelow {
    private int color;
    /**
     * Starts false and is set through setSelected when the shade is chosen.
     */
    private boolean selected;

    public void setColor(int color) {
        this.color = color;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
