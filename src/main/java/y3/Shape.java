package y3;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * An arrangement of icon slots: the slots sit at the points, the background is drawn over the
 * whole view behind them, and each icon is 1/iconSizeDivisor of the view's smaller side. A
 * texture, when set, fills the plate drawn under each icon.
 */
public class Shape {
    public final List<ShapePoint> points;
    public final Drawable background;
    public final int iconSizeDivisor;
    public ShapeTexture texture;

    public Shape(Context context, List<ShapePoint> points, int backgroundRes, int iconSizeDivisor) {
        // The list is copied, so later changes to the caller's list don't move the slots.
        this.points = new ArrayList<>(points);
        // Resource id 0 means no background.
        this.background = backgroundRes == 0 ? null : ContextCompat.getDrawable(context, backgroundRes);
        // A divisor below 1 becomes 1, which makes the icon the view's full smaller side.
        this.iconSizeDivisor = Math.max(1, iconSizeDivisor);
    }
}
