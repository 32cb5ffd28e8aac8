package app.imageload;

import java.io.File;

/**
 * Writes data to a file on disk.
 */
public interface FileEncoder {
    /**
     * Writes the given data to the given file.
     *
     * @param data    The data to write.
     * @param file    The File to write the data to.
     * @param options The options to use.
     */
    boolean encode(Object data, File file, Options options);
}
