/*
 * Draws rounded screen corners from saved preferences. update reads the chosen corners, radius,
 * colour and style, then invalidates. onDraw paints each chosen corner by rotating the canvas, so
 * that one routine, drawCorner, serves all four corners.
 */
package rounded.corners.roundcorner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;

import com.welrovan.oreo.R;

/**
 * The screen-corner overlay: fills each chosen corner outside a quarter circle of the saved radius
 * with the saved colour, or draws the chosen style drawable there, turned for each corner.
 */
public final class CornerView extends View {
    public final boolean[] corners = {true, true, true, true};
    public int radiusDp;
    public int color;
    public int style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CornerView(Context context) {
        super(context);
        update(true, true, true);
    }

    /**
     * Reloads from the preferences what the flags name (corners chosen, radius, colour), then
     * redraws; the style is read every time.
     */
    public void update(boolean reloadCorners, boolean reloadRadius, boolean reloadColor) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (reloadCorners) {
            // The saved text is a comma list; split drops the trailing empty piece, and a missing
            // entry counts as chosen, so "false,true" gives false, true, true, true.
            String[] saved = prefs.getString("pref_corner_selected", "true,true,true,true,").split(",");
            for (int i = 0; i < corners.length; i++) {
                corners[i] = i >= saved.length || saved[i].equalsIgnoreCase("true");
            }
        }
        if (reloadRadius) {
            radiusDp = prefs.getInt("pref_corner_radius", 10);
        }
        if (reloadColor) {
            color = prefs.getInt("pref_corner_color", 0xFF000000);
        }
        style = prefs.getInt("pref_style_selected", R.drawable.default_style);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is stored in dp; at density 2.75, 10 dp gives 27.5 px. A radius of zero or
        // less draws nothing.
        float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
        if (r <= 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Corners in order top-left, top-right, bottom-right, bottom-left; each is drawn as the
        // top-left one turned about the view by 0, 90, 180 and 270 degrees.
        for (int i = 0; i < 4; i++) {
            if (!corners[i]) {
                continue;
            }
            canvas.save();
            switch (i) {
                case 1:
                    // Moves the origin to the top-right corner and turns it so that local x runs
                    // down the right edge, and the top-left shape lands in that corner.
                    canvas.translate(w, 0);
                    canvas.rotate(90);
                    break;
                case 2:
                    canvas.translate(w, h);
                    canvas.rotate(180);
                    break;
                case 3:
                    canvas.translate(0, h);
                    canvas.rotate(270);
                    break;
                default:
                    break;
            }
            drawCorner(canvas, r);
            canvas.restore();
        }
    }

    private void drawCorner(Canvas canvas, float r) {
        // A style other than default_style is drawn as an r by r drawable in the corner. mutate
        // keeps the SRC_IN tint, which paints the drawable's opaque shape in the saved colour,
        // from reaching other users of the same resource.
        if (style != R.drawable.default_style) {
            Drawable drawable = getContext().getDrawable(style);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                drawable.setBounds(0, 0, Math.round(r), Math.round(r));
                drawable.draw(canvas);
                return;
            }
        }
        // Default shape: from the corner along the top to (r, 0), then a quarter arc of the circle
        // centred on (r, r) from 270 to 180 degrees down to (0, r), closed back to the corner,
        // which fills what lies outside the curve.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(r, 0);
        path.arcTo(new RectF(0, 0, 2 * r, 2 * r), 270, -90);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
