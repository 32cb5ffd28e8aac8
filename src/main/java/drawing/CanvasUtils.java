package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Shapes drawn the same way in several views.
 */
public final class CanvasUtils {
    private CanvasUtils() {
    }

    /** A rectangle whose short sides are half circles (a pill), as the drawer's ruler track. */
    public static void drawRoundRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        // Half the shorter side: a 100 by 20 rectangle gets radius 10, which makes both short ends
        // full half circles.
        float radius = Math.min(right - left, bottom - top) / 2.0f;
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint);
    }
}
