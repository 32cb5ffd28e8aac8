package shape;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * The outlines icons and dock items can be drawn in, each an SVG path in a 100 x 100 box.
 * SAMSUNG, GRADIENT_DEFAULT, IOS, CIRCLE and NATIVE are the outlines of the wallpaper-adapter
 * themes; NO_REDUCE_TYPE and the PRESET_ outlines are the shapes offered for the dock apps.
 */
public enum DockShape {
    SAMSUNG("M50,0 C88,0 100,12 100,50 C100,88 88,100 50,100 C12,100 0,88 0,50 C0,12 12,0 50,0 Z"),
    GRADIENT_DEFAULT("M50,0 C92,0 100,8 100,50 C100,92 92,100 50,100 C8,100 0,92 0,50 C0,8 8,0 50,0 Z"),
    IOS("M22,0 L78,0 C92,0 100,8 100,22 L100,78 C100,92 92,100 78,100 L22,100 C8,100 0,92 0,78 L0,22 C0,8 8,0 22,0 Z"),
    CIRCLE("M50,0 A50,50 0 1,1 50,100 A50,50 0 1,1 50,0 Z"),
    NATIVE("M12,0 L88,0 C95,0 100,5 100,12 L100,88 C100,95 95,100 88,100 L12,100 C5,100 0,95 0,88 L0,12 C0,5 5,0 12,0 Z"),
    /**
     * Same path as CIRCLE but a separate constant, so the two never compare equal.
     */
    NO_REDUCE_TYPE("M50,0 A50,50 0 1,1 50,100 A50,50 0 1,1 50,0 Z"),
    PRESET_1("M50,0 L100,0 L100,50 A50,50 0 1,1 50,0 Z"),
    PRESET_2("M0,0 L100,0 L100,100 L0,100 Z"),
    PRESET_3("M50,0 L100,50 L50,100 L0,50 Z"),
    PRESET_4("M25,5 L75,5 L100,50 L75,95 L25,95 L0,50 Z"),
    PRESET_5("M50,0 L100,38 L81,100 L19,100 L0,38 Z"),
    PRESET_6("M30,0 L70,0 L100,30 L100,70 L70,100 L30,100 L0,70 L0,30 Z"),
    PRESET_7("M0,50 A50,50 0 0,1 100,50 L100,100 L0,100 Z"),
    PRESET_8("M0,0 L100,0 L100,50 A50,50 0 0,1 0,50 Z"),
    PRESET_9("M50,0 L100,0 L100,100 L50,100 A50,50 0 0,1 50,0 Z"),
    PRESET_10("M0,0 L50,0 A50,50 0 0,1 50,100 L0,100 Z"),
    PRESET_11("M20,0 L100,0 L80,100 L0,100 Z"),
    PRESET_12("M0,0 L80,0 L100,100 L20,100 Z"),
    PRESET_13("M50,0 C100,0 100,0 100,50 C100,100 100,100 50,100 C0,100 0,100 0,50 C0,0 0,0 50,0 Z"),
    PRESET_14("M50,0 L61,35 L98,35 L68,57 L79,91 L50,70 L21,91 L32,57 L2,35 L39,35 Z");

    /**
     * Side of the box every path is drawn in; scale by size / SIZE to fit, e.g. 0.48 for a 48 px
     * icon.
     */
    public static final float SIZE = 100f;

    public final IconShape shape;

    DockShape(String pathData) {
        // Only the string is kept here; a malformed path surfaces when getPath is first called,
        // not at class load.
        shape = new IconShape(pathData);
    }

    /** One outline; every call of getPath gives a new Path the caller may transform. */
    public static final class IconShape {
        private final String mPathData;

        IconShape(String pathData) {
            mPathData = pathData;
        }

        /**
         * Parses the string again on every call, so each caller gets its own Path to scale or
         * offset.
         */
        public Path getPath() {
            return PathParser.createPathFromPathData(mPathData);
        }
    }
}
