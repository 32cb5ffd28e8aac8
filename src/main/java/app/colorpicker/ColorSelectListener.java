package app.colorpicker;

/**
 * Hands the colour chosen in the custom picker back to the palette's dialog.
 */
public final class ColorSelectListener implements ColorSelectionListener {
    public final ColorPickerDialog dialog;

    public ColorSelectListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int color) {
        // Passes the colour on unchanged to the dialog this listener was made for.
        dialog.onColorSelected(color);
    }
}
