package com.torrovex.launcher.pageindicators;

/**
 * Shows which page of a paged view is current.
 */
public interface PageIndicator {
    /**
     * currentScroll runs from 0 to totalScroll across all the pages.
     */
    void setScroll(int currentScroll, int totalScroll);

    void setActiveMarker(int activePage);

    void setMarkersCount(int numMarkers);

    // used by home
    /** Whether the indicator fades out a while after the pages stop moving. */
    default void setShouldAutoHide(boolean shouldAutoHide) {
    }
}
