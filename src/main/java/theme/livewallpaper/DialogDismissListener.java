/*
 * Dismissing the download dialog cancels the adapter's unfinished download, first marking its
 * listener finished.
 */
package theme.livewallpaper;

import android.content.DialogInterface;

/** Closing the download dialog stops the download it shows. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LiveWallpaperAdapter adapter;

    public DialogDismissListener(LiveWallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DownloadTask task = adapter.downloadTask;
        if (task != null && task.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            if (task.listener != null) {
                // Marked before cancel(true), which interrupts the worker thread and leads
                // onCancelled to report false to this same listener.
                task.listener.finished = true;
            }
            task.cancel(true);
        }
    }
}
