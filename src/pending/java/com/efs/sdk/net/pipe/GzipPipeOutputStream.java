/*
 * An output stream that takes gzip data and writes the decompressed bytes to a target stream.
 * Bytes written to it go through a pipe to a task on a shared cached thread pool, which
 * decompresses them into the target. close ends the pipe, waits for the task, and passes on any
 * failure from the task. Instances are only created through open.
 */
package com.efs.sdk.net.pipe;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

public final class GzipPipeOutputStream extends FilterOutputStream implements AutoCloseable {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Future<Void> task;

    private GzipPipeOutputStream(OutputStream output, Future<Void> future) {
        super(output);
        task = future;
    }

    public static GzipPipeOutputStream open(OutputStream output) throws IOException {
        PipedInputStream pis = new PipedInputStream();
        PipedOutputStream pos = new PipedOutputStream(pis);

        // The task reads the pipe on another thread; writes block once the pipe buffer fills until
        // the task consumes it.
        Future<Void> task = executor.submit(new DecompressTask(pis, output));

        return new GzipPipeOutputStream(pos, task);
    }

    /**
     * An InterruptedException does not end the wait; the loop calls get again until the task
     * completes. The cause of an ExecutionException is checked against IOException, Error and
     * RuntimeException in that order; any other cause is wrapped in a RuntimeException.
     */
    private static <T> T awaitResult(Future<T> task) throws IOException {
        try {
            for (; ; ) {
                try {
                    return task.get();
                } catch (InterruptedException e) {
                    // keep waiting until the task finishes
                }
            }
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            ExceptionUtils.rethrowIfInstance(cause, IOException.class);
            ExceptionUtils.rethrowIfInstance(cause, Error.class);
            ExceptionUtils.rethrowIfInstance(cause, RuntimeException.class);
            throw new RuntimeException(cause);
        }
    }

    @Override
    public final void close() throws IOException {
        Throwable error = null;
        try {
            // Closing the pipe's write end gives the reader end-of-stream, which lets the copy
            // finish.
            super.close();
        } catch (Throwable e) {
            error = e;
            throw e;
        } finally {
            if (error == null) {
                awaitResult(task);
            } else {
                // When closing failed, an IOException from the task is dropped so the original
                // exception propagates; other task failures still escape from this finally block.
                try {
                    awaitResult(task);
                } catch (IOException ignored) {
                }
            }
        }

    }

    public static final class DecompressTask implements Callable {

        private final InputStream input;

        private final OutputStream output;

        public DecompressTask(InputStream input, OutputStream output) {
            this.input = input;
            this.output = output;
        }

        private Void decompressInto() throws IOException {

            GZIPInputStream in;
            try {
                in = new GZIPInputStream(input);
            } catch (IOException | RuntimeException e) {
                try {
                    input.close();
                } finally {
                    output.close();
                }
                throw e;
            }
            try {

                StreamUtils.copy(in, output, new byte[1024]);
            } finally {
                in.close();
                output.close();
            }

            return null;
        }

        @Override
        public final Object call() throws IOException {
            return decompressInto();
        }
    }
}
