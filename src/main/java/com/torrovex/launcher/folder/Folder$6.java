package com.torrovex.launcher.folder;

final class Folder$6 implements Runnable {
    final Folder this$0;

    public Folder$6(Folder folder) {
        this.this$0 = folder;
    }

    /**
     * Replaces the folder with its last item once it holds one item or none.
     */
    public final void run() {
        if (this.this$0.mContent.getItemCount() <= 1) {
            this.this$0.replaceFolderWithFinalItem();
        }
    }
}
