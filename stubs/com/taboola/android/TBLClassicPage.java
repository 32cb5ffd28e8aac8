/*
 * Stand-in for the Taboola SDK's page of feed units (not served by any registry here): it hands
 * each unit the listener it reports to.
 */
package com.taboola.android;

import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicPage {
    final String pageUrl;
    final String pageType;

    TBLClassicPage(String pageUrl, String pageType) {
        this.pageUrl = pageUrl;
        this.pageType = pageType;
    }

    /**
     * Placement, mode and placementType are ignored here, while the SDK sets the unit up with
     * them.
     */
    public TBLClassicUnit addUnitToPage(TBLClassicUnit unit, String placement, String mode, int placementType,
                                       TBLClassicListener listener) {
        unit.listener = listener;
        return unit;
    }
}
