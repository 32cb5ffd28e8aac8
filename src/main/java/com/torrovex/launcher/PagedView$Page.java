package com.torrovex.launcher;

/**
 * A page of a paged view that can be emptied in one go.
 */
public interface PagedView$Page {
    void removeAllViewsOnPage();
}
