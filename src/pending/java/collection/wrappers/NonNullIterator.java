/*
 * Iterator over the mapped elements of a MappingIterable that skips every null result, looking
 * ahead by one element.
 */
package collection.wrappers;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class NonNullIterator implements Iterator, r6.a_2 {
    public final Iterator sourceIterator;
    public Object nextValue;
    //0 = depleted
    //1 = has value
    //-1 = unknown
    public int state = -1;
    public final IterableHolder source;

    public NonNullIterator(IterableHolder source) {
        this.source = source;
        this.sourceIterator = new MappingIterator((MappingIterable) source.source);
    }

    /**
     * Pulls from the mapped source until a non-null value appears, caching it with state 1, or
     * sets state 0 when the source runs out. For mapped values null and 5, the iterator yields
     * just 5.
     */
    public final void advance() {
        while (sourceIterator.hasNext()) {
            Object next = sourceIterator.next();
            if (next != null) {
                this.nextValue = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public boolean hasNext() {
        // Repeated hasNext calls do not advance again, because state stays 1 until next consumes
        // the cached value.
        if (this.state == -1) {
            advance();
        }
        return this.state == 1;
    }

    @Override
    public Object next() {
        if (this.state == -1) {
            advance();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        // Clearing the cache and resetting the state to -1 makes the next hasNext or next call
        // fetch afresh.
        Object tmp = this.nextValue;
        this.nextValue = null;
        this.state = -1;
        return tmp;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
