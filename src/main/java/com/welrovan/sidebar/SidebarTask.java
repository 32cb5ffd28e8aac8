package com.welrovan.sidebar;

/**
 * A task posted for the sidebar container in host (SharedRunnable kind 19 updates it).
 */
public final class SidebarTask {
    /**
     * Held as a plain Object; the task only carries this reference.
     */
    public final Object host;

    public SidebarTask(Object host) {
        this.host = host;
    }
}
