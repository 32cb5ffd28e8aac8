/*
 * Runnable that empties the folder name's hint, then calls Folder.onHintCleared for the owner
 * folder.
 */
package com.torrovex.launcher.folder;

final class Folder$5 implements Runnable {
    final Folder owner;

    public Folder$5(Folder folder) {
        this.owner = folder;
    }

    public final void run() {
        this.owner.mFolderName.setHint("");
        Folder.onHintCleared(this.owner);
    }
}
