/*
 * Runnable that calls the owner folder's launcher's exitSpringLoadedDragModeDelayed with 500, null
 * and true.
 */
package com.torrovex.launcher.folder;

final class Folder$18 implements Runnable {
    final Folder owner;

    public Folder$18(Folder folder) {
        this.owner = folder;
    }

    public final void run() {
        this.owner.mLauncher.exitSpringLoadedDragModeDelayed(500, null, true);
    }
}
