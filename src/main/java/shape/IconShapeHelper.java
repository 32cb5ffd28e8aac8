package shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import storage.IconDatabase;

/**
 * The icon outline chosen with the theme (internal_icon_shape: "square", "teardrop", anything
 * else a squircle), as a path of the icon size; and the soft shadow drawn under masked icons.
 */
public class IconShapeHelper {
    public static final String KEY_ICON_SHAPE = "internal_icon_shape";

    private final Context mContext;
    private final int mIconSize;

    public IconShapeHelper(Context context, int iconSize) {
        // Keeps the application context when there is one, so the helper doesn't hold an activity
        // alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mIconSize = iconSize;
    }

    public int getIconSize() {
        return mIconSize;
    }

    public String getShapeName() {
        String name = IconDatabase.getInstance(mContext).getString(
                IconDatabase.getPrefName(mContext), KEY_ICON_SHAPE, "");
        // Lower-cased in Locale.ROOT so the contains checks below match whatever the case or the
        // device locale.
        return name == null ? "" : name.toLowerCase(java.util.Locale.ROOT);
    }

    /** The chosen outline filling a size x size square. */
    public Path getShapePath(int size) {
        String name = getShapeName();
        Path path = new Path();
        RectF box = new RectF(0, 0, size, size);
        // Matched by substring, so any name containing "square" wins, checked before "tear".
        if (name.contains("square")) {
            path.addRoundRect(box, size * 0.1f, size * 0.1f, Path.Direction.CW);
        } else if (name.contains("tear")) {
            float round = size / 2f;
            float small = size * 0.1f;
            // Radius pairs run top-left, top-right, bottom-right, bottom-left; only bottom-right
            // stays small, e.g. 10 for size 100.
            path.addRoundRect(box, new float[]{round, round, round, round, small, small, round, round},
                    Path.Direction.CW);
        } else {
            float s = size;
            float c = s / 2f;
            // Squircle: four cubics between edge midpoints, both control points on the box corner.
            path.moveTo(0, c);
            path.cubicTo(0, 0, 0, 0, c, 0);
            path.cubicTo(s, 0, s, 0, s, c);
            path.cubicTo(s, s, s, s, c, s);
            path.cubicTo(0, s, 0, s, 0, c);
            path.close();
        }
        return path;
    }

    /**
     * The icon with a soft shadow below it, drawn inside the same bitmap size (the icon shrinks a
     * little to leave room). Null when there is no icon to draw.
     */
    public static Bitmap getShadowBitmap(Bitmap icon) {
        // A recycled or empty bitmap can't be drawn or sized.
        if (icon == null || icon.isRecycled() || icon.getWidth() == 0 || icon.getHeight() == 0) {
            return null;
        }
        int w = icon.getWidth();
        int h = icon.getHeight();
        // Blur grows with the icon but is at least 1 px: 2 for a 96 px icon.
        float blur = Math.max(1f, w / 48f);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setAlpha(0x40);
        int[] offset = new int[2];
        Bitmap alpha = icon.extractAlpha(shadowPaint, offset);
        // Shrinks the drawing so the blurred shadow fits: w = 96, blur 2 gives 1 - 8/96 ≈ 0.917.
        float scale = 1f - 4f * blur / w;
        canvas.save();
        canvas.scale(scale, scale, w / 2f, h / 2f);
        // Shadow goes first, shifted down by blur, so the icon is drawn over it.
        canvas.drawBitmap(alpha, offset[0], offset[1] + blur, shadowPaint);
        canvas.drawBitmap(icon, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
        // The alpha mask is needed only for the drawing above.
        alpha.recycle();
        return result;
    }
}
