/*
 * Reads an image's type from an InputStream or ByteBuffer, and its orientation from a stream with
 * pooled byte arrays; each method may throw IOException.
 */
package app.imageload;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import pool.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageParser {

    ImageHeaderParser$ImageType getType(InputStream is) throws IOException;

    ImageHeaderParser$ImageType getType(ByteBuffer byteBuffer) throws IOException;

    int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException;
}
