package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import views.StorageTextViews;

/**
 * Memory usage line: used of total RAM with a level bar, refreshed in the background by refresh().
 */
public class StorageMemoryView extends LinearLayout {
    public SvgOrStorageTask refreshTask;
    public long totalBytes;
    public long usedBytes;
    public String usedText;
    public StorageTextViews textViews;
    public ClipDrawable usageLevel;

    public StorageMemoryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Starts a background read of the memory figures; the sidebar cancels it on close. */
    public void refresh() {
        // Only one read runs at a time: a running one is cancelled, interrupting its thread,
        // before a fresh one starts.
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        refreshTask = new SvgOrStorageTask(0, this);
        // The thread pool keeps this read from queueing behind other AsyncTasks on the default
        // serial executor.
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
    }
}
