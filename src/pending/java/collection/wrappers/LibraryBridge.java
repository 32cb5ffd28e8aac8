/*
 * Empty abstract subclass that adds no members to its superclass.
 */
package collection.wrappers;

public abstract class LibraryBridge extends w6.d {
}
