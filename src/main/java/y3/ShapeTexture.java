package y3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;

/**
 * A texture the icon plates of a shape are filled with, loaded by name from the drawable
 * "freestyle_texture_<name>".
 */
public class ShapeTexture {
    public final Context context;
    public Bitmap bitmap;
    public BitmapShader shader;

    public ShapeTexture(Context context) {
        this.context = context;
    }

    /** Loads the named texture; an unknown name leaves the texture empty. */
    public void load(Context context, String name) {
        // For example, the name "wood" looks up the drawable freestyle_texture_wood in the app's
        // own package.
        int id = context.getResources().getIdentifier("freestyle_texture_" + name, "drawable", context.getPackageName());
        if (id == 0) {
            bitmap = null;
            shader = null;
            return;
        }
        bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        // REPEAT both ways tiles the picture across any plate size. A failed decode leaves both
        // fields null.
        shader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
}
