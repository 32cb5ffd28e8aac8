package com.torrovex.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.torrovex.launcher.graphics.LauncherIcons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Various utilities shared amongst the launcher's classes.
 */
public final class Utilities {
    private static final String TAG = "Launcher.Utilities";

    /**
     * Read once, when the class loads.
     */
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean ATLEAST_S = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    public static final boolean ATLEAST_T = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

    /**
     * The package this build is made under (the manifest's). One source tree makes several
     * launchers; each IS_*_LAUNCHER flag is true in the build of that launcher only.
     */
    private static final String APPLICATION_ID = "com.welrovan.oreo";
    /** The "O" launcher: this build. */
    public static final boolean IS_O_LAUNCHER = APPLICATION_ID.equals("com.welrovan.oreo");
    /** The Android P style launcher. */
    public static final boolean IS_P_LAUNCHER = APPLICATION_ID.equals("com.welrovan.plauncher");
    /** The Galaxy S8 style launcher (S8 icon theme by default, see IconThemeBase). */
    public static final boolean IS_GS8_LAUNCHER = APPLICATION_ID.equals("com.welrovan.s20.galaxys.launcher");
    /** The Galaxy Note 8 style launcher (S8 icon theme by default, see IconThemeBase). */
    public static final boolean IS_GN8_LAUNCHER = APPLICATION_ID.equals("launcher.launcher.note");
    /** The "RR" launcher; no package in this tree names it, so no build here is it. */
    public static final boolean IS_RR_LAUNCHER = false;
    /** The parallax launcher; no package in this tree names it, so no build here is it. */
    public static final boolean IS_PARALLAX_LAUNCHER = false;

    private static final Pattern sTrimPattern =
            Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    /** Pixels at or below this alpha count as empty when an icon's visible part is measured. */
    private static final int MIN_VISIBLE_ALPHA = 40;
    /** Share of a shape an icon that does not fill its bitmap is drawn at, on the white back. */
    private static final float LEGACY_ICON_SCALE = 0.7f;
    /** Screens at least this much taller than wide (about 18:9 and up) are all-screen. */
    private static final float ALL_SCREEN_RATIO = 1.97f;
    private static final float SIX_INCH_DIAGONAL = 6.0f;

    /** The foreground share the last wallpaper-adapter shape allows, and that shape. */
    private static float sAdapterScale;
    /**
     * Compared by identity, so an equal but separate Path is measured again. A scale of 0 means
     * nothing is kept. All three fields are guarded by Utilities.class.
     */
    private static Path sAdapterScalePath;
    private static int sAdapterScaleSize;

    private Utilities() {
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        // Rounded to the nearest pixel: 10dp at density 2.625 is 26.25, giving 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    /**
     * Trims the string, removing all whitespace at the beginning and end of the string.
     * Non-breaking whitespaces are also removed.
     */
    public static String trim(CharSequence s) {
        if (s == null) {
            return null;
        }
        // Just strip any sequence of whitespace or java space characters from the beginning and end
        return sTrimPattern.matcher(s).replaceAll("$1");
    }

    /**
     * "column IN (1, 2, 3)" for the given ids. Only numbers go into the text, so no value can
     * change the statement.
     */
    public static String createDbSelectionQuery(String columnName, Iterable<? extends Number> values) {
        // longValue truncates, so the values 1, 2L and 3.9 give "column IN (1, 2, 3)".
        List<String> ids = new ArrayList<>();
        for (Number value : values) {
            ids.add(Long.toString(value.longValue()));
        }
        return columnName + " IN (" + TextUtils.join(", ", ids) + ")";
    }

    /**
     * Compresses the bitmap to a PNG; null if that fails.
     */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        // Try go guesstimate how much space the icon will take when serialized
        // to avoid unnecessary allocations/copies during the write.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w(TAG, "Could not write bitmap");
            return null;
        }
    }

    /**
     * Draws the drawable at the profile's icon size (see LauncherIcons.createIconBitmap).
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        return LauncherIcons.createIconBitmap(icon, context, 1f);
    }

    /**
     * The bitmap itself when it already has the icon size, else a copy redrawn at that size.
     */
    public static Bitmap resampleIconBitmap(Context context, Bitmap bitmap) {
        return LauncherIcons.createIconBitmap(context, bitmap);
    }

    /**
     * Given a coordinate relative to the descendant, find the coordinate in a parent view's
     * coordinates.
     *
     * @param descendant        The descendant to which the passed coordinate is relative.
     * @param ancestor          The root view to make the coordinates relative to.
     * @param coord             The coordinate that we want mapped.
     * @param includeRootScroll Whether or not to account for the scroll of the descendant:
     *                          sometimes this is relevant as in a child's coordinates within the
     *                          descendant.
     * @return The factor by which this descendant is scaled relative to this DragLayer. Caution
     * this scale factor is assumed to be equal in X and Y, and so if at any point this
     * assumption fails, we will need to return a pair of scale factors.
     */
    public static float getDescendantCoordRelativeToAncestor(View descendant, View ancestor,
                                                             int[] coord, boolean includeRootScroll) {
        float[] pt = {coord[0], coord[1]};
        float scale = 1.0f;
        View v = descendant;
        // Ends at the ancestor, or at the view root when ancestor is not above descendant. In that
        // case the result is relative to the window.
        while (v != ancestor && v != null) {
            // For TextViews, scroll has a meaning which relates to the text position
            // which is very strange... ignore the scroll.
            if (v != descendant || includeRootScroll) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }

            // Scroll comes off before the view's own transform, and the offset into the parent
            // comes after it. Reordering these maps points wrongly for scaled or rotated views.
            v.getMatrix().mapPoints(pt);
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            // Only the X scale is gathered; the return value assumes X and Y scale alike.
            scale *= v.getScaleX();

            // A parent that is not a View, such as the view root, ends the walk.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }

        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    public static void sendCustomAccessibilityEvent(View target, int type, CharSequence text) {
        AccessibilityManager accessibilityManager = (AccessibilityManager)
                target.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // No event is built when no accessibility service is listening.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(type);
            target.onInitializeAccessibilityEvent(event);
            event.getText().add(text);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    /**
     * An instance of the class named by the string resource, made with a Context constructor;
     * when the string is empty or names no usable class, a new clazz made with no arguments.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getOverrideObject(Context context, Class<T> clazz, int resId) {
        // A resId with no string resource throws here, before any fallback.
        String className = context.getString(resId);
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> cls = Class.forName(className);
                return (T) cls.getDeclaredConstructor(Context.class).newInstance(context);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                    | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
                // A bad override is logged, not thrown, and the default below is used.
                Log.e(TAG, "Bad overriden class", e);
            }
        }

        try {
            // clazz needs a no-argument constructor; without one this throws a RuntimeException.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Whether the system shows an on-screen navigation bar.
     */
    public static boolean hasNavBar(Resources res) {
        // Looked up by name in the platform resources. An id of 0 means the platform lacks it, and
        // that counts as no bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * The navigation bar's height in pixels, or 0 when there is none.
     */
    public static int getNavBarHeight(Resources res) {
        if (!hasNavBar(res)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the whole screen (bars included) is at least 1.97 times taller than wide, as on
     * 18:9 and longer screens.
     */
    public static boolean isAllScreenDevice(Context context) {
        Point size = getRealScreenSize(context);
        if (size == null) {
            return false;
        }
        // Min and max make this independent of orientation. 1080x2160 gives 2.0 and passes;
        // 1080x1920 gives about 1.78 and fails.
        float width = Math.min(size.x, size.y);
        float height = Math.max(size.x, size.y);
        return width > 0 && height / width >= ALL_SCREEN_RATIO;
    }

    /**
     * True when the screen's diagonal is six inches or more.
     */
    public static boolean isSixInChPhone(Context context) {
        Point size = getRealScreenSize(context);
        if (size == null) {
            return false;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.xdpi <= 0 || dm.ydpi <= 0) {
            return false;
        }
        // Pixels divided by dots per inch. 1440x2960 at 530 dpi is about 2.72 by 5.58 inches, a
        // diagonal of about 6.21.
        double widthInches = size.x / dm.xdpi;
        double heightInches = size.y / dm.ydpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches) >= SIX_INCH_DIAGONAL;
    }

    private static Point getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // The real size includes the system bars.
        display.getRealSize(point);
        return point;
    }

    /**
     * Rotation is allowed by default on tablets: screens whose smallest width, at the device's
     * stable density, is 600dp or more.
     */
    public static boolean getAllowRotationDefaultValue(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // Undoes a display-size change by rescaling to the stable density. Multiplying before the
        // integer divide keeps precision: 411dp at 480 dpi with stable 420 gives 469, so rotation
        // stays off.
        int originalSmallestWidth = config.smallestScreenWidthDp * res.getDisplayMetrics().densityDpi
                / DisplayMetrics.DENSITY_DEVICE_STABLE;
        return originalSmallestWidth >= 600;
    }

    // ---- Icon shapes of the built-in themes (com.oro.launcher.o*) ----

    /** Samsung S8 squircle. */
    public static Bitmap addS8Style(Context context, Bitmap icon) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        return drawInShape(context, icon, squirclePath(size), size);
    }

    /** Circle. */
    public static Bitmap addN1Style(Context context, Bitmap icon) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        Path path = new Path();
        // Radius size/2 about the centre touches all four edges.
        path.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        return drawInShape(context, icon, path, size);
    }

    /** EMUI rounded square. */
    public static Bitmap addHuaWeiStyle(Context context, Bitmap icon) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        // 20% of the side: 38.4 px on a 192 px icon.
        return drawInShape(context, icon, roundRectPath(size, size * 0.2f), size);
    }

    /** Teardrop: round at three corners, the bottom-right one nearly square. */
    public static Bitmap addTeardropStyle(Context context, Bitmap icon) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        float round = size / 2f;
        float small = size * 0.1f;
        Path path = new Path();
        // The radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left. Only
        // the fifth and sixth values, bottom-right, are small.
        path.addRoundRect(new RectF(0, 0, size, size),
                new float[]{round, round, round, round, small, small, round, round},
                Path.Direction.CW);
        return drawInShape(context, icon, path, size);
    }

    /** Square with slightly rounded corners. */
    public static Bitmap addSquareStyle(Context context, Bitmap icon) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        return drawInShape(context, icon, roundRectPath(size, size * 0.1f), size);
    }

    /** iOS rounded square. */
    public static Bitmap addIOSStyle(Context context, Bitmap icon) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        return drawInShape(context, icon, roundRectPath(size, size * 0.225f), size);
    }

    private static Path roundRectPath(int size, float radius) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, size, size), radius, radius, Path.Direction.CW);
        return path;
    }

    /**
     * A squircle filling a size x size square: each quarter is a cubic whose control points sit
     * at the square's corner, which keeps the sides flat longer than a circle does.
     */
    private static Path squirclePath(int size) {
        float s = size;
        float c = s / 2f;
        Path path = new Path();
        path.moveTo(0, c);
        // Both control points sit on the corner, pulling each quarter toward it.
        path.cubicTo(0, 0, 0, 0, c, 0);
        path.cubicTo(s, 0, s, 0, s, c);
        path.cubicTo(s, s, s, s, c, s);
        path.cubicTo(0, s, 0, s, 0, c);
        path.close();
        return path;
    }

    /**
     * Draws the icon inside the shape on a white back (in the theme settings' colour mode, on the
     * icon base colour); outside the shape the result is transparent. An icon whose visible part
     * fills its bitmap (a square or round icon) is stretched over the whole shape; any other is
     * drawn smaller in the middle.
     */
    private static Bitmap drawInShape(Context context, Bitmap icon, Path shape, int size) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(com.torrovex.launcher.setting.LauncherPrefs.getBooleanCustomDefault(context, "pref_enable_color_mode", false)
                ? com.torrovex.launcher.setting.LauncherPrefs.getIntCustomDefault(context, Color.WHITE, "pref_icon_base_color")
                : Color.WHITE);
        // This must come before the icon: the icon's blend mode keeps only pixels that land on the
        // painted shape.
        canvas.drawPath(shape, paint);

        Rect visible = getVisibleBounds(icon);
        // A fully transparent icon leaves just the plain shape.
        if (visible != null) {
            // A full-bleed icon is stretched to the whole square even when its visible part is not
            // square.
            RectF dst = isFullBleed(icon, visible)
                    ? new RectF(0, 0, size, size)
                    : fitCentered(visible, size * LEGACY_ICON_SCALE, size);
            // SRC_ATOP keeps the drawing inside the shape already painted.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            // Using visible as the source crops the transparent margin before scaling.
            canvas.drawBitmap(icon, visible, dst, paint);
        }
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Redraws an icon for the wallpaper-adapter themes: the shape filled with backgroundColor
     * (a top-to-bottom gradient from a lighter tint when useGradient), and on it the icon's
     * monochrome layer in foregroundColor. Without a usable monochrome layer (none, or a
     * foreground layer that fills the whole icon) the icon itself is drawn, smaller, in its own
     * colours. The shape path may be of any size; it is scaled to the icon size.
     */
    public static Bitmap createWallpaperAdapterBitmap(Bitmap icon, Bitmap mono, boolean realMono,
                                                      Context context, int backgroundColor,
                                                      int foregroundColor, Path shapePath,
                                                      boolean useGradient) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        Path shape = fitPath(shapePath, size);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (useGradient) {
            paint.setShader(new LinearGradient(0, 0, 0, size,
                    blend(backgroundColor, Color.WHITE, 0.35f), backgroundColor,
                    Shader.TileMode.CLAMP));
        } else {
            paint.setColor(backgroundColor);
        }
        canvas.drawPath(shape, paint);
        // Only the shape takes the gradient.
        paint.setShader(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        // The caller's path is the cache key; the fitted copy is what gets measured.
        float scale = getAdapterScale(shapePath, shape, size);
        Rect monoVisible = mono != null ? getVisibleBounds(mono) : null;
        // realMono draws the monochrome layer even when it fills the whole icon.
        if (monoVisible != null && (realMono || !isFullBleed(mono, monoVisible))) {
            // SRC_IN keeps each pixel's alpha but replaces its colour with foregroundColor.
            paint.setColorFilter(new PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN));
            // The monochrome bitmap is stretched whole into the centred square. At size 192 and
            // scale 0.75 the inset is 24, leaving 144x144.
            float inset = size * (1 - scale) / 2f;
            canvas.drawBitmap(mono, null, new RectF(inset, inset, size - inset, size - inset), paint);
        } else if (icon != null) {
            Rect visible = getVisibleBounds(icon);
            if (visible != null) {
                // No colour filter is set on this path, so the icon keeps its own colours.
                canvas.drawBitmap(icon, visible, fitCentered(visible, size * scale, size), paint);
            }
        }
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Forgets the foreground share worked out for the last wallpaper-adapter shape, so the next
     * shape's is worked out anew.
     */
    public static void resetAdapterScale() {
        synchronized (Utilities.class) {
            sAdapterScale = 0;
            sAdapterScalePath = null;
            sAdapterScaleSize = 0;
        }
    }

    /**
     * The share of the icon's side that the largest centred square inside the shape takes up;
     * the foreground is drawn that big so it stays inside the shape. Kept for the last shape.
     */
    private static float getAdapterScale(Path shapePath, Path fitted, int size) {
        synchronized (Utilities.class) {
            // A path edited in place keeps its old scale until resetAdapterScale is called.
            if (sAdapterScale > 0 && sAdapterScalePath == shapePath && sAdapterScaleSize == size) {
                return sAdapterScale;
            }
            Region region = new Region();
            // The clip limits the region to the icon square.
            region.setPath(fitted, new Region(0, 0, size, size));
            int c = size / 2;
            int half = c;
            // Shrinks a centred square until all four corner pixels lie in the shape. Only corners
            // are tested. For a 192 circle this stops near half 67, a scale of about 0.70; a full
            // square stops at half 96, a scale of 1.
            while (half > 0 && !(region.contains(c - half, c - half)
                    && region.contains(c + half - 1, c - half)
                    && region.contains(c - half, c + half - 1)
                    && region.contains(c + half - 1, c + half - 1))) {
                half--;
            }
            // When no square fits, the foreground is drawn at full size.
            float scale = half > 0 ? (2f * half) / size : 1f;
            sAdapterScale = scale;
            sAdapterScalePath = shapePath;
            sAdapterScaleSize = size;
            return scale;
        }
    }

    /** A copy of the path moved and scaled (evenly) so its bounds fill a size x size square. */
    private static Path fitPath(Path path, int size) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Path fitted = new Path(path);
        // Scaling by the longer side keeps the aspect, and the result stays at the top-left rather
        // than centred. Bounds of 50x100 fitted to 200 become 100x200.
        float extent = Math.max(bounds.width(), bounds.height());
        // An empty or zero-size path is returned as an unchanged copy.
        if (extent > 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-bounds.left, -bounds.top);
            matrix.postScale(size / extent, size / extent);
            fitted.transform(matrix);
        }
        return fitted;
    }

    /**
     * blend(0xFF336699, white, 0.35) gives red 122, green 156, blue 189, with alpha kept from
     * color.
     */
    private static int blend(int color, int with, float amount) {
        float keep = 1 - amount;
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * keep + Color.red(with) * amount),
                Math.round(Color.green(color) * keep + Color.green(with) * amount),
                Math.round(Color.blue(color) * keep + Color.blue(with) * amount));
    }

    /** The rectangle of size maxSide (or less, keeping src's aspect) centred in size x size. */
    private static RectF fitCentered(Rect src, float maxSide, int size) {
        // Callers pass bounds from getVisibleBounds, which are never empty, so the divisor is
        // never 0. A 120x80 source with maxSide 134.4 in 192 becomes 134.4x89.6 at left 28.8 and
        // top 51.2.
        float ratio = maxSide / Math.max(src.width(), src.height());
        float w = src.width() * ratio;
        float h = src.height() * ratio;
        float left = (size - w) / 2f;
        float top = (size - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Whether the visible part is a filled square or circle: points 15% in from its corners
     * are all visible. Irregular icons fail this.
     */
    private static boolean isFullBleed(Bitmap icon, Rect visible) {
        // The visible part must cover 90% of each side: at least 172.8 of 192.
        if (visible.width() < icon.getWidth() * 0.9f || visible.height() < icon.getHeight() * 0.9f) {
            return false;
        }
        // A circle passes: a point 15% in on both axes is 0.35·√2 ≈ 0.495 of the diameter from
        // centre, just inside the radius of 0.5.
        int dx = Math.round(visible.width() * 0.15f);
        int dy = Math.round(visible.height() * 0.15f);
        return isVisible(icon, visible.left + dx, visible.top + dy)
                && isVisible(icon, visible.right - 1 - dx, visible.top + dy)
                && isVisible(icon, visible.left + dx, visible.bottom - 1 - dy)
                && isVisible(icon, visible.right - 1 - dx, visible.bottom - 1 - dy);
    }

    private static boolean isVisible(Bitmap icon, int x, int y) {
        // Alpha must exceed 40; exactly 40 counts as empty.
        return Color.alpha(icon.getPixel(x, y)) > MIN_VISIBLE_ALPHA;
    }

    /** The bounds of the pixels that are not (nearly) transparent; null when there are none. */
    private static Rect getVisibleBounds(Bitmap icon) {
        final int width = icon.getWidth();
        final int height = icon.getHeight();
        // Reads one row at a time instead of copying every pixel at once.
        int[] row = new int[width];
        int left = width;
        int top = -1;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            icon.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // The unsigned shift gives alpha 0..255; a signed shift would make high alphas
                // negative. The threshold is the same as in isVisible.
                if ((row[x] >>> 24) > MIN_VISIBLE_ALPHA) {
                    if (top < 0) {
                        top = y;
                    }
                    bottom = y;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // Right and bottom are exclusive: a lone visible pixel at (5, 7) gives Rect(5, 7, 6, 8).
        return top < 0 ? null : new Rect(left, top, right + 1, bottom + 1);
    }

    // used by home
    /** The icon drawn inside the outline the theme chose (square, squircle or teardrop). */
    public static Bitmap addSquareOrSquircleOrTearDropStyle(Context context, Bitmap icon,
                                                          shape.IconShapeHelper helper) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        return drawInShape(context, icon, helper.getShapePath(size), size);
    }

    /**
     * Settings screens: the status and navigation bars take the screen's background colour, with
     * dark bar icons when that colour is light.
     */
    public static void initActivity(android.app.Activity activity) {
        android.view.Window window = activity.getWindow();
        android.content.res.TypedArray a = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.colorBackground});
        // Falls back to white when the theme has no background colour.
        int color = a.getColor(0, android.graphics.Color.WHITE);
        a.recycle();
        // Without this flag the bar colours set below are ignored.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
        // Light bars get dark icons. Mid grey 0x808080 has a luminance of about 0.22, so it gets
        // light icons.
        boolean light = androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5;
        androidx.core.view.WindowInsetsControllerCompat controller =
                new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }

    /**
     * Screens drawn over the wallpaper: the content reaches behind transparent status and
     * navigation bars.
     */
    public static void abx(android.app.Activity activity) {
        android.view.Window window = activity.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        // Content is laid out under the bars, so views must apply the insets themselves.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
