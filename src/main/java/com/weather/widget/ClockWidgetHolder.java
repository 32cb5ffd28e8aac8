package com.weather.widget;

import android.widget.TextView;

import androidx.palette.graphics.Palette;

/** Holds a widget's clock text; PaletteRunnable colours it from the wallpaper's palettes. */
public class ClockWidgetHolder {
    public final TextView clockView;

    public ClockWidgetHolder(TextView clockView) {
        this.clockView = clockView;
    }

    /** Colours the clock with the first palette's light vibrant (else dominant) colour. */
    public void applyPalettes(Palette[] palettes) {
        // With no palettes, or no first palette, the clock keeps its current colour.
        if (palettes == null || palettes.length == 0 || palettes[0] == null) {
            return;
        }
        Palette.Swatch swatch = palettes[0].getLightVibrantSwatch();
        if (swatch == null) {
            swatch = palettes[0].getDominantSwatch();
        }
        // If neither swatch exists, the colour is left unchanged.
        if (swatch != null) {
            clockView.setTextColor(swatch.getRgb());
        }
    }
}
