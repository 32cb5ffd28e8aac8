/*
 * Pairs the cache key for a load with the fetcher that retrieves its data. The alternate key list
 * is always empty, and the key and fetcher are each passed through checkNotNull.
 */
package app.loader;

import app.fetch.DataFetcher;
import app.imageload.Key;

import java.util.Collections;
import java.util.List;

public final class LoadData {
    public final Key sourceKey;
    public final List<Key> fetchers;
    public final DataFetcher fetcher;

    public LoadData(Key key, DataFetcher fetcher) {
        List<Key> alternateKeys = Collections.emptyList();

        app.util.AppUtils.checkNotNull(key, "Argument must not be null");
        this.sourceKey = key;
        app.util.AppUtils.checkNotNull(alternateKeys, "Argument must not be null");
        this.fetchers = alternateKeys;
        app.util.AppUtils.checkNotNull(fetcher, "Argument must not be null");
        this.fetcher = fetcher;
    }
}
