/*
 * Wraps any value as a key whose equality and hash are those of the value. Instances are reused
 * from a shared static pool that WrapperPool refills on eviction. obtain takes one from the pool
 * under its lock, or allocates a new one when the pool is empty.
 */
package app.loader;

import app.common.Util;

import java.util.ArrayDeque;

public final class PooledKey {
    public static final ArrayDeque<PooledKey> POOL;
    public Object value;

    static {
        // touching Util initialises its static state before the pool
        char[] chars = Util.CHARS;
        // The initial capacity is only a hint; the deque grows as evicted keys are offered.
        POOL = new ArrayDeque<>(0);
    }

    public static PooledKey obtain(Object value) {
        PooledKey key;
        synchronized (POOL) {
            key = POOL.poll();
        }
        if (key == null) {
            key = new PooledKey();
        }

        key.value = value;
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PooledKey) {
            PooledKey other = (PooledKey) obj;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
