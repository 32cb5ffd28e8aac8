package com.torrovex.launcher.logging;

import android.os.SystemClock;

/**
 * Keeps the time the user's visit to the container now open (a folder, the drawer) is measured
 * from.
 */
public class UserEventDispatcher {
    /**
     * Uptime, not wall time: it stops in deep sleep and ignores changes to the clock.
     */
    private long mElapsedContainerMillis = SystemClock.uptimeMillis();

    /** A container was just opened: its time starts now. */
    public void resetElapsedContainerMillis() {
        mElapsedContainerMillis = SystemClock.uptimeMillis();
    }
}
