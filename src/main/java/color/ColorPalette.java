package color;

/**
 * A palette of 26 colour values that ColorBlender blends between.
 */
public final class ColorPalette {
    /** The palettes known to the app; none is shipped in this tree. */
    public static ColorPalette[] palettes = new ColorPalette[0];

    public final float[] values;

    public ColorPalette(float[] values) {
        // Stored as given, not copied, so later changes to the array show in the palette.
        this.values = values;
    }
}
