package app.pool;

/** An entry kept in a receiver's bounded pool (ReceiverBase in mode 1) until it is handled. */
public class PoolItem {
    public final Object payload;
    public final long time;

    public PoolItem(Object payload) {
        this.payload = payload;
        // Wall-clock milliseconds, which shift if the device clock is changed.
        this.time = System.currentTimeMillis();
    }
}
