/*
 * Responds to the dialog's transparency bar. It labels the bar with a percentage, sets alpha 255 -
 * progress on every palette color, stores the result as the dialog's colors and redraws the
 * palette with the current selection.
 */
package app.colorpicker;

import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;

import com.extra.preferencelib.preferences.colorpicker.ui.ColorPickerPalette;

import java.util.Arrays;

public final class TransparencyListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorPickerDialog dialog;

    public TransparencyListener(ColorPickerDialog activity) {
        dialog = activity;
    }

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer math: progress 128 gives 12800 / 255 = 50%.
        dialog.transparencyLabel.setText((progress * 100 / 255) + "%");

        // Progress 0 becomes alpha 255, which is opaque, and progress 255 becomes alpha 0.
        progress = 255 - progress;

        final int[] colors = dialog.colors;
        if(colors != null) {
            int[] newColors = Arrays.copyOf(colors, colors.length);
            for(int i = 0; i < newColors.length; i++) {
                // setAlphaComponent keeps the RGB channels and replaces only the alpha.
                newColors[i] = ColorUtils.setAlphaComponent(dialog.colors[i], progress);
            }

            if(dialog.colors != newColors) {
                dialog.colors = newColors;

                final ColorPickerPalette palette = dialog.palette;
                if(palette != null) {
                    palette.drawPalette(newColors, dialog.selectedColor);
                }
            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
