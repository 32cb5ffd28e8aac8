/*
 * Shared singleton IterableSource whose iterator() returns the same static iterator on every call.
 */
package collection.wrappers;

import java.util.Iterator;

public final class EmptyIterable implements IterableSource {

    public static final EmptyIterable instance = new EmptyIterable();

    @Override
    public final Iterator iterator() {
        return g6.m_2.a;
    }
}
