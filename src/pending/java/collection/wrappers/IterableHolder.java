/*
 * IterableSource that picks how to iterate its source by kind.
 */
package collection.wrappers;

import java.util.Iterator;

public final class IterableHolder implements IterableSource {

    public final int kind;
    public final Object source;

    /**
     * Kind 0 requires source to be a MappingIterable, because NonNullIterator casts it; any other
     * kind casts source and passes it to a static factory.
     */
    public IterableHolder(Object source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new NonNullIterator(this);
            default:
                return w6.d.c((q6.p_2) this.source);
        }
    }
}
