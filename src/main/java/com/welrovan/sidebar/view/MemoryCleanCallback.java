/*
 * Reads total and available RAM from ActivityManager off the main thread. On the main thread it
 * then writes the used percentage, used bytes and free bytes into whichever of the
 * CleanupToolView's widgets exist. Finally it clears the view's callback field if that field still
 * points at this task.
 */
package com.welrovan.sidebar.view;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Formatter;

/**
 * Reads the device memory in the background and shows it on the memory clean card: the used
 * share on the progress bar, used and free memory as text.
 */
public class MemoryCleanCallback extends AsyncTask<Integer, Integer, long[]> {
    public final CleanupToolView view;

    public MemoryCleanCallback(CleanupToolView view) {
        this.view = view;
    }

    @Override
    protected long[] doInBackground(Integer... params) {
        ActivityManager activityManager = (ActivityManager) view.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Index 0 is total and index 1 is available; onPostExecute relies on this order.
        return new long[]{memoryInfo.totalMem, memoryInfo.availMem};
    }

    @Override
    protected void onPostExecute(long[] memory) {
        // A cancelled task or a zero total leaves the widgets untouched, and the total check also
        // guards the division below.
        if (isCancelled() || memory == null || memory[0] <= 0) {
            return;
        }
        long used = memory[0] - memory[1];
        if (view.memoryProgress != null) {
            // Example: total 4 GB and available 1 GB give used 3 GB and progress 75. Multiplying
            // before dividing keeps the result from truncating to 0.
            view.memoryProgress.setProgress((int) (used * 100 / memory[0]));
        }
        if (view.usedMemText != null) {
            view.usedMemText.setText(Formatter.formatFileSize(view.context, used));
        }
        if (view.lastMemText != null) {
            view.lastMemText.setText(Formatter.formatFileSize(view.context, memory[1]));
        }
        if (view.callback == this) {
            view.callback = null;
        }
    }
}
