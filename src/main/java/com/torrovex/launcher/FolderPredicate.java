/*
 * Predicate that accepts an item only when it is a Folder; and, negate and or simply defer to the
 * Predicate defaults.
 */
package com.torrovex.launcher;

import com.torrovex.launcher.folder.Folder;

import java.util.function.Predicate;

public final class FolderPredicate implements Predicate {
    public final Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public final Predicate negate() {
        return Predicate.super.negate();
    }

    public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object item) {
        // The cast to FolderInfo.FolderListener throws ClassCastException for items of other
        // types; null passes the cast and yields false.
        return Folder.class.isInstance((FolderInfo.FolderListener) item);
    }
}
