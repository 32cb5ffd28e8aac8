package app.wallpaper;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** The textures of the bubble wallpaper: the background picture and the bubble sprite. */
public final class TextureHolder {

	/**
	 * A Texture holds GL memory, which is released only by dispose().
	 */
	public Texture backgroundTexture;
	public Texture itemTexture;
	public TextureRegion region;
	public TextureRegion placeholderRegion;
}
