/*
 * Shared pool behind PrefsHelper.executeTask: five core threads, up to 50 when its 300-slot queue
 * fills, with extra threads ending after five idle seconds.
 */
package app.launcher.helpers;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
    public static final ThreadPoolExecutor executor;

    static {
        // Threads beyond five are made only once the queue holds 300 tasks; past 50 threads, the
        // discard policy drops the oldest queued task.
        executor = new ThreadPoolExecutor(5, 50, 5, TimeUnit.SECONDS, new ArrayBlockingQueue(300), new PoolThreadFactory(), new ThreadDiscardPolicy());
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }
}
