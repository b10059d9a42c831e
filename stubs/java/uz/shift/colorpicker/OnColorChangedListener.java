// Stand-in for the uz.shift LineColorPicker library, which isn't served here: the listener told
// when a tap picks a colour.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
