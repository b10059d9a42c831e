/*
 * Holds mutable static strings shared by other classes: four preset key names such as TEXT_FONT
 * and ADD_BG, plus quote_default and str.
 */
package com.veldanix.goodnight.TextPhoto.Utils;

public class Constants {

    public static String quote_default = "";
    public static String text_font = "TEXT_FONT";
    public static String add_name = "ADD_NAME";
    public static String text_color = "TEXT_COLOR";
    public static String str = "";
    public static String add_bg = "ADD_BG";
}
