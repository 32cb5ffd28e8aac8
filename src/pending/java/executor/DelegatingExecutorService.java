/*
 * ExecutorService that forwards every call, including toString, to a wrapped ThreadPoolExecutor.
 * Callers holding this type see only the ExecutorService interface, so pool-tuning methods such as
 * setCorePoolSize cannot be reached through it. Lifecycle state belongs to the delegate: shutting
 * down here shuts the wrapped pool down too, and the status queries report its state.
 */
package executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {

    /**
     * Static and volatile, so all instances share one value and every thread sees the latest
     * write; volatile alone does not make read-modify-write updates atomic.
     */
    public static volatile int activeCount;

    /**
     * Holds 10 seconds in milliseconds, which is 10000.
     */
    public static final long TEN_SECONDS_MILLIS = TimeUnit.SECONDS.toMillis(10);

    public final ThreadPoolExecutor delegate;

    public DelegatingExecutorService(ThreadPoolExecutor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean awaitTermination(long p0, java.util.concurrent.TimeUnit p1) throws InterruptedException {
        return this.delegate.awaitTermination(p0, p1);
    }

    @Override
    public final void execute(Runnable p0) {
        // A task that the pool cannot accept is handled by the delegate's
        // RejectedExecutionHandler.
        this.delegate.execute(p0);
    }

    @Override
    public final List invokeAll(
            Collection p0) throws InterruptedException {
        // Blocks until every task has finished, and returns the futures in the collection's
        // iteration order.
        return this.delegate.invokeAll(p0);
    }

    @Override
    public final List invokeAll(
            Collection p0, long p1, java.util.concurrent.TimeUnit p2) throws InterruptedException {
        return this.delegate.invokeAll(p0, p1, p2);
    }

    @Override
    public final Object invokeAny(Collection p0) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(p0);
    }

    @Override
    public final Object invokeAny(Collection p0, long p1, java.util.concurrent.TimeUnit p2)
            throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(p0, p1, p2);
    }

    @Override
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        // Returns the queued tasks that never started running.
        return this.delegate.shutdownNow();
    }

    @Override
    public final Future submit(Runnable p0) {
        return this.delegate.submit(p0);
    }

    @Override
    public final Future submit(Runnable p0, Object p1) {
        return this.delegate.submit(p0, p1);
    }

    @Override
    public final Future submit(Callable p0) {
        return this.delegate.submit(p0);
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

}
