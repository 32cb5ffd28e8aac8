package com.torrovex.launcher.folder;

final class Folder$5 implements Runnable {
    final Folder this$0;

    public Folder$5(Folder folder) {
        this.this$0 = folder;
    }

    /**
     * Clears the folder name hint, then notifies the folder.
     */
    public final void run() {
        this.this$0.mFolderName.setHint("");
        Folder.onHintCleared(this.this$0);
    }
}
