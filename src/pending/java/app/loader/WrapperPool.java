/*
 * Bounded LRU cache, given a limit of 500; each evicted PooledKey key is pushed back into
 * PooledKey's shared pool for obtain to reuse.
 */
package app.loader;

import app.common.BoundedLruCache;

import java.util.ArrayDeque;

public final class WrapperPool extends BoundedLruCache {
    public WrapperPool() {
        super(500L);
    }

    @Override
    public void onItemEvicted(Object key, Object value) {
        PooledKey pooledKey = (PooledKey) key;
        ArrayDeque<PooledKey> pool = PooledKey.POOL;
        synchronized (pool) {
            pool.offer(pooledKey);
        }
    }
}
