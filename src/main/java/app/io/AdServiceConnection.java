/*
 * Hands the binder from the connection callback to a waiting thread through a one-slot queue.
 * onServiceConnected offers the binder, and an offer made while the slot is full is dropped.
 * getBinder may run only once and waits at most ten seconds.
 */
package app.io;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Connection to the advertising-id service; getBinder waits (off the main thread) for it. */
public class AdServiceConnection implements ServiceConnection {
    private final LinkedBlockingQueue<IBinder> mQueue = new LinkedBlockingQueue<>(1);
    /**
     * Set by the first getBinder call, so even a call that timed out stops any later one.
     */
    private boolean mRetrieved;

    public AdServiceConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // offer never blocks, so the callback thread does not stall if nobody ever calls
        // getBinder.
        mQueue.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder getBinder() throws InterruptedException, TimeoutException {
        if (mRetrieved) {
            throw new IllegalStateException("Binder already taken");
        }
        mRetrieved = true;
        // This returns null if nothing arrives within 10 seconds, which then becomes a
        // TimeoutException.
        IBinder binder = mQueue.poll(10, TimeUnit.SECONDS);
        if (binder == null) {
            throw new TimeoutException("Advertising id service did not connect");
        }
        return binder;
    }
}
