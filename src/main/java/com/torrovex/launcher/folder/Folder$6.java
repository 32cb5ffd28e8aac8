/*
 * Runnable that calls replaceFolderWithFinalItem when the folder's content holds one item or none.
 */
package com.torrovex.launcher.folder;

final class Folder$6 implements Runnable {
    final Folder owner;

    public Folder$6(Folder folder) {
        this.owner = folder;
    }

    public final void run() {
        if (this.owner.mContent.getItemCount() <= 1) {
            this.owner.replaceFolderWithFinalItem();
        }
    }
}
