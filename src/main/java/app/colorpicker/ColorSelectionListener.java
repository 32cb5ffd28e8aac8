package app.colorpicker;

/**
 * Told the colour the user picked, in the palette dialog or the advanced picker.
 */
public interface ColorSelectionListener {
    /**
     * Both pickers use this one callback, so an implementation cannot tell which picker chose.
     */
    void onColorSelected(int color);
}
