/*
 * Builds loads for media Uris. handles accepts a model only when WallpaperUtils.isMediaUri
 * approves it, and buildLoadData keys the load on the Uri and reads it through LocalUriFetcher.
 * Both methods cast the model to Uri.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import app.imageload.Options;
import app.key.ObjectKey;
import theme.util.WallpaperUtils;

public final class UriModelLoader implements ModelLoader {
    public final Context context;

    public UriModelLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        return new LoadData(new ObjectKey(uri), new LocalUriFetcher(context, uri));
    }

    @Override
    public boolean handles(Object model) {
        return WallpaperUtils.isMediaUri((Uri) model);
    }
}
