package com.weather.widget;

import androidx.palette.graphics.Palette;

import model.TaggedHolder;

/**
 * Applies wallpaper palettes on the UI thread. Kind 0: one palette to the LiuDigtalClock held in
 * the holder's value2; kind 1: the palettes to the ClockWidgetHolder held in value2.
 */
public final class PaletteRunnable implements Runnable {
    /**
     * holder.value2 must be a LiuDigtalClock for kind 0 and a ClockWidgetHolder otherwise. A
     * mismatch throws ClassCastException.
     */
    public final TaggedHolder holder;
    public final Object palettes;
    public final int kind;

    public PaletteRunnable(TaggedHolder holder, Object palettes, int kind) {
        this.holder = holder;
        this.palettes = palettes;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((LiuDigtalClock) holder.value2).applyPalette((Palette) palettes);
                break;
            // Every kind other than 0 lands here.
            default:
                ((ClockWidgetHolder) holder.value2).applyPalettes((Palette[]) palettes);
                break;
        }
    }
}
