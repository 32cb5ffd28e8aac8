/*
 * The constructor fixes kind and how the two Object fields are cast. For kind 1, resources holds a
 * byte-array pool and delegate a Downsampler; for kind 0, they hold Resources and an inner
 * ResourceDecoder. Kind 1 builds a chain of stream wrappers around the input, passes it to the
 * Downsampler, and releases what it acquired in a finally block, so cleanup happens whether
 * decoding returns or throws.
 */
package image.decode;

import android.content.res.Resources;

import app.imageload.Options;
import app.imageload.ResourceDecoder;
import engine.Resource;
import recycle.ArrayPool;
import streams.ExceptionCatchingInputStream;
import streams.StreamCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

// kind 0 wraps another decoder's result with Resources; kind 1 decodes streams through a Downsampler.
public final class DecoderAdapter implements ResourceDecoder {
    public final int kind;
    public final Object resources;
    public final Object delegate;

    @Override
    public final boolean handles(Object data, Options options) throws IOException {
        switch (kind) {
            case 1:
                // Kind 1 accepts every input without inspecting it; anything that is not an
                // InputStream would fail at the cast in decode.
                return true;

            default:
                return ((ResourceDecoder) delegate).handles(data, options);
        }
    }

    @Override
    public final Resource decode(Object data, int width, int height, Options options) throws IOException {
        switch (kind) {
            case 1: {
                InputStream source = (InputStream) data;
                RecyclableBufferedInputStream stream;
                boolean newStream;
                // A stream that is already buffered is used as is and stays owned by the caller;
                // only a buffer created here is released below.
                if (source instanceof RecyclableBufferedInputStream) {
                    stream = (RecyclableBufferedInputStream) source;
                    newStream = false;
                } else {
                    stream = new RecyclableBufferedInputStream(source, (ArrayPool) resources);
                    newStream = true;
                }
                // Reuse a pooled wrapper when one is available.
                ArrayDeque queue = ExceptionCatchingInputStream.QUEUE;
                ExceptionCatchingInputStream pooled;
                // The shared QUEUE is locked only for the poll; an empty queue yields null, and a
                // fresh wrapper is built instead.
                synchronized (queue) {
                    pooled = (ExceptionCatchingInputStream) queue.poll();
                }
                ExceptionCatchingInputStream exceptionStream = pooled == null ? new ExceptionCatchingInputStream() : pooled;
                // The wrapper, whether pooled or new, is pointed at this call's buffered stream,
                // replacing whatever stream a pooled instance last wrapped.
                exceptionStream.wrapped = stream;
                StreamCallback imageSource = new StreamCallback(exceptionStream);
                wrap callback = new wrap(stream, exceptionStream);
                try {
                    return ((Downsampler) delegate).decode(
                            new StreamImageSource(
                                    imageSource,
                                    ((Downsampler) delegate).pool,
                                    ((Downsampler) delegate).listenerQueue
                            ),
                            width,
                            height,
                            options,
                            callback
                    );
                } finally {
                    // Runs on success and on exception, so the pooled wrapper is released even
                    // when decoding throws.
                    exceptionStream.release();
                    if (newStream) {
                        stream.release();
                    }
                }
            }

            default: {
                Resource result =
                        ((ResourceDecoder) delegate)
                                .decode(data, width, height, options);
                // A null from the inner decoder is passed through as null rather than wrapped.
                return result == null ? null : new DrawableResource((Resources) resources, result);
            }
        }
    }
    public DecoderAdapter(Downsampler downsampler, ArrayPool byteArrayPool) {
        kind = 1;
        this.delegate = downsampler;
        this.resources = byteArrayPool;
    }

    public DecoderAdapter(Resources resources, ResourceDecoder decoder) {
        kind = 0;
        this.resources = resources;
        this.delegate = decoder;
    }
}
