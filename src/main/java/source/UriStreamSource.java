package source;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A picture behind a content or file uri, opened afresh for every read. */
public final class UriStreamSource {
    public final Context context;
    public final Uri uri;

    public UriStreamSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public BufferedInputStream openStream() throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can give null; it becomes the same exception as an unopenable uri.
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return new BufferedInputStream(in);
    }

    /** The picture's rotation from its EXIF orientation, in degrees (0 when unknown). */
    public int getSourceSize(Context context) {
        // A stream of its own, closed by the try, so later reads start from the beginning.
        try (InputStream in = openStream()) {
            return new ExifInterface(in).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            Log.w("UriStreamSource", "Can't read EXIF of " + uri, e);
            return 0;
        }
    }
}
