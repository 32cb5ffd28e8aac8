package com.torrovex.launcher.folder;

final class Folder$18 implements Runnable {
    final Folder this$0;

    public Folder$18(Folder folder) {
        this.this$0 = folder;
    }

    /**
     * Leaves spring-loaded drag mode after a 500 ms delay.
     */
    public final void run() {
        this.this$0.mLauncher.exitSpringLoadedDragModeDelayed(500, null, true);
    }
}
