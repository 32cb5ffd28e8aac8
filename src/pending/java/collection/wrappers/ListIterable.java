/*
 * Iterable view over a stored source that builds a new iterator object on each iterator() call.
 */
package collection.wrappers;

import java.util.Iterator;

public final class ListIterable implements Iterable, r6.a_2 {
    public final y6.c_2 source;

    public ListIterable(y6.c_2 source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return new y6.b(this.source);
    }
}
