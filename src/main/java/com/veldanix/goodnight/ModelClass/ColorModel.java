package com.veldanix.goodnight.ModelClass;

/**
 * One entry of a colour palette (hue, saturation, value, colour, name) or, built with a name,
 * one font of the font strip (an asset path).
 */
public class ColorModel {
    private String fontname;
    private float hue;
    private float saturation;
    private float value;
    private int color;
    private String colorname;

    /**
     * Palette entries: every field starts at 0 or null until its setter runs.
     */
    public ColorModel() {
    }

    /**
     * Font entries: only fontname is set, while the colour fields stay 0 and colorname stays null.
     */
    public ColorModel(String fontname) {
        this.fontname = fontname;
    }

    public String getFontname() {
        return fontname;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorname(String colorname) {
        this.colorname = colorname;
    }
}
