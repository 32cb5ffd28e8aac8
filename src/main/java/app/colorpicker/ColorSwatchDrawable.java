/*
 * Draws a round swatch inside its bounds. A tiled bitmap pattern goes behind translucent colors,
 * then comes a border stroke, then a filled circle in the swatch color. Callers change the color
 * by setting the color field and highlightPaint together, then calling invalidateSelf.
 */
package app.colorpicker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.welrovan.oreo.R;

public final class ColorSwatchDrawable extends Drawable {
	public final Paint      strokePaint;
	public       Paint      highlightPaint = null;
	public       Paint      alphaPaint = null;
	public       int        color;

	public ColorSwatchDrawable(Resources resources, int color) {
		// Set border Paint
    	strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);

		// Pattern drawn behind colors that are not fully opaque
		Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.colorpicker_item_alpha)).getBitmap();
		alphaPaint = new Paint();
		alphaPaint.setAntiAlias(true);
		alphaPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

		Paint highLight = new Paint();
		highLight.setAntiAlias(true);
		// This Paint keeps the default FILL style, so the width only sets how far the filled
		// circle is inset. At density 2 it is 4px wide, which gives an inset of 2px.
		highLight.setStrokeWidth(2 * resources.getDisplayMetrics().density); // 2dp wide
		highLight.setColor(color);
		highlightPaint = highLight;

		this.color = color;
		highlightPaint.setColor(color);
		invalidateSelf();
	}

	@Override public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int centerX = bounds.centerX();
		int centerY = bounds.centerY();
		// For bounds of 48x40 the radius is 20.
		int radius = Math.min(bounds.width(), bounds.height()) / 2;
		// Only colors with alpha below 255 get the pattern, so opaque swatches skip it.
		if(Color.alpha(color) < 255) {
			canvas.drawCircle(centerX, centerY, radius - 0.6F, alphaPaint); // slightly inset from the border
		}

		canvas.drawCircle(centerX, centerY, radius, strokePaint);
		if(highlightPaint != null) {
			canvas.drawCircle(centerX, centerY, radius - (highlightPaint.getStrokeWidth() / 2), highlightPaint);
		}
	}

	@Override public void setAlpha(int alpha) {
    	// Only the border and the pattern take the alpha; the highlight fill keeps its own.
    	strokePaint.setAlpha(alpha); // border
		alphaPaint.setAlpha(alpha);
	}

	@Override public void setColorFilter(ColorFilter colorFilter) {
    	strokePaint.setColorFilter(colorFilter); // border
		alphaPaint.setColorFilter(colorFilter);
	}

	@Override public int getOpacity() {
		// -3 is the value of PixelFormat.TRANSLUCENT.
		return -3;
	}

	@Override public boolean onStateChange(int[] stateSet) {
		return false;
	}

	/**
	 * The drawable reports itself as stateful, but onStateChange returns false, so state changes
	 * never trigger a redraw.
	 */
	@Override public boolean isStateful() {
		return true;
	}
}
