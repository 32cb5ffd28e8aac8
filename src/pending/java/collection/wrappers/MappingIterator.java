/*
 * Lazy iterator that passes each element of a MappingIterable's source through its mapper, one
 * element per next() call.
 */
package collection.wrappers;

import java.util.Iterator;

public final class MappingIterator implements Iterator, r6.a_2 {
    public final MappingIterable transform;
    public final Iterator sourceIterator;

    public MappingIterator(MappingIterable transform) {
        this.transform = transform;
        this.sourceIterator = transform.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return this.sourceIterator.hasNext();
    }

    @Override
    public Object next() {
        // The mapping happens here, on demand, so nothing is computed for elements that are never
        // requested.
        return ((q6.l_2) this.transform.mapper).invoke(this.sourceIterator.next());
    }

    @Override
    public void remove() {
        // Removal is rejected, keeping the mapped view read-only.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
