/*
 * Adapts an existing Iterator to IterableSource; every call returns the same iterator, so once it
 * is exhausted, later calls yield nothing.
 */
package collection.wrappers;

import java.util.Iterator;

public final class IteratorSource implements IterableSource {
    public final Iterator delegate;

    public IteratorSource(Iterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public Iterator iterator() {
        return delegate;
    }
}
