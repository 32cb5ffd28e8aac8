/*
 * Single-method interface for types that produce an Iterator on request.
 */
package collection.wrappers;

import java.util.Iterator;

public interface IterableSource {
    Iterator iterator();
}
