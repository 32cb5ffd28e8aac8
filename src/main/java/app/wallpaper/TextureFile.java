package app.wallpaper;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

/** Texture data read from an image file when the texture is uploaded, without mipmaps. */
public final class TextureFile extends FileTextureData {

	public TextureFile(FileHandle file) {
		// The null pixmap means the image is read from the file at prepare(). The null format
		// keeps the file's own format.
		super(file, null, null, false);
	}
}
