package com.lib.request.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Not instantiable; the shared cached pool makes threads as needed and reuses idle ones.
 */
public final class ThreadPoolUtils {
    /** Runs downloads and unzips off the main thread. */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolUtils() {
    }
}
