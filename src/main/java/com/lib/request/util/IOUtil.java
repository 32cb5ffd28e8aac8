/*
 * Closes a Closeable, doing nothing for null and swallowing an IOException; other exceptions still
 * propagate.
 */
package com.lib.request.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {
    private IOUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
