/*
 * Holds the geometry shared by moving sprites: fixed width and height, a centre position, a
 * velocity and a bounds rectangle whose corner sits half a size below and left of the centre.
 */
package app.wallpaper;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public abstract class Body {

	public final float width;
	public final float height;

	public final Vector2 position;
	public final Vector2 velocity;
	public final Rectangle bounds;
	public Body(float x, float y, float w, float h) {
		this.width = w;
		this.height = h;
		this.position = new Vector2(x, y);
		this.bounds = new Rectangle(x - (w/2), y - (h/2), w, h);
		this.velocity = new Vector2();
		new Vector2();
	}	
}
