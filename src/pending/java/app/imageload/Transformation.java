package app.imageload;

import android.content.Context;

import resource.Resource;

/**
 * Modifies the contents of a {@link Resource}.
 */
public interface Transformation extends Key {

    /**
     * Transforms the given resource.
     *
     * @param context   The context to use.
     * @param resource  The resource to transform.
     * @param outWidth  The requested width.
     * @param outHeight The requested height.
     * @return The transformed resource.
     */
    Resource transform(Context context, Resource resource, int outWidth, int outHeight);
}
