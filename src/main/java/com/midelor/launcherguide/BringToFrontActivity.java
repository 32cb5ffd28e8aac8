package com.midelor.launcherguide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.action.TaskRunnable;

/**
 * An empty activity started over a system settings screen to bring the app's task back to the
 * front; it finishes itself right away.
 */
public class BringToFrontActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted rather than run here, so the work happens after onCreate returns.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 0));
    }
}
