package app.wallpaper;

import com.badlogic.gdx.math.Vector2;

/**
 * The bubble wallpaper's background scene: a body whose size can grow past the screen, scrolled
 * towards {@link #scroll} and tinted by red, green, blue and alpha.
 */
public final class GridPickerConfirmListener extends Body {

	public final Vector2 defaultSize;
	public Vector2 size;
	public final Vector2 scroll;
	public float margin;
	public float red = 1f, green = 1f, blue = 1f, alpha = 1f;

	public GridPickerConfirmListener(float x, float y, float w, float h) {
		super(x, y, w, h);
		this.defaultSize = new Vector2(w, h);
		// size is the same object as defaultSize until it is reassigned, so changing it in place
		// changes defaultSize too.
		this.size = defaultSize;
		// The scroll target starts at the body's position.
		this.scroll = new Vector2(x, y);
	}
}
