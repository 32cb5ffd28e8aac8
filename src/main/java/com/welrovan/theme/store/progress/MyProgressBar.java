package com.welrovan.theme.store.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The store's loading bar: a plain ProgressBar that shows the download percentage of the picture
 * while it is fetched, and spins while the size is unknown.
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context) {
        super(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // a known percentage ends the spinning
        if (progress > 0 && isIndeterminate()) {
            setIndeterminate(false);
        }
        // A progress of 0 leaves an indeterminate bar spinning, but the value is still stored.
        super.setProgress(progress);
    }
}
