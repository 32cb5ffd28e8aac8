package app.imageload;

import java.io.IOException;

import resource.Resource;

/**
 * A decoder that turns data into resources.
 */
public interface ResourceDecoder {
    /**
     * Returns whether this decoder can decode this data.
     *
     * @param source  The data to decode.
     * @param options The options for this decode.
     */
    boolean handles(Object source, Options options) throws IOException;

    /**
     * Decodes the given data into a resource.
     *
     * @param source  The data to decode.
     * @param width   The requested width.
     * @param height  The requested height.
     * @param options The options for this decode.
     */
    Resource decode(Object source, int width, int height, Options options)
            throws IOException;
}
