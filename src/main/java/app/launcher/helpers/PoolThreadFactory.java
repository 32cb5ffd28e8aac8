/*
 * Creates the worker threads for TaskExecutor's pool, naming them L-Pools-0, L-Pools-1 and so on.
 */
package app.launcher.helpers;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public final Thread newThread(Runnable r) {
        // getAndIncrement is atomic, so concurrent calls never share a number.
        Thread thread = new Thread(r, "L-Pools-" + threadCount.getAndIncrement());
        thread.getName();
        return thread;
    }
}
