package com.torrovex.launcher;

import com.torrovex.launcher.folder.Folder;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class FolderPredicate implements Predicate {
    public final Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public final Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public final Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object item) {
        // The cast comes first, so a non-listener item throws ClassCastException; null returns
        // false.
        return Folder.class.isInstance((FolderInfo$FolderListener) item);
    }
}
