/*
 * Reads the system wallpaper's primary colour on a private worker thread and saves it as an int
 * preference: onCreate starts the thread, onStartJob posts the work to it, onStopJob drops work
 * not yet begun, and onDestroy ends the thread.
 */
package com.torrovex.launcher.dynamicui;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.HandlerThread;

import com.torrovex.launcher.setting.LauncherPrefs;

import usage.UsageJobHelper;

/**
 * Job that reads the wallpaper's main colour off the main thread and stores it
 * (pref_wallpaper_primary_color) for the launcher's colour-following parts.
 */
public class ColorExtractionService extends JobService {
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mWorkerThread = new HandlerThread("ColorExtractionService");
        mWorkerThread.start();
        // The handler uses the worker thread's looper, so runnables posted to it run off the main
        // thread.
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                WallpaperColors colors = WallpaperManager.getInstance(ColorExtractionService.this)
                        .getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                // When no colours come back nothing is stored, but finishColorJob is still called.
                if (colors != null) {
                    LauncherPrefs.putInt(ColorExtractionService.this,
                            colors.getPrimaryColor().toArgb(), "pref_wallpaper_primary_color");
                }
                UsageJobHelper.finishColorJob(ColorExtractionService.this, jobParameters);
            }
        });
        // True tells the system the job keeps running after this returns; the runnable passes the
        // parameters to finishColorJob once it is done.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Only runnables that have not started yet are removed; returning true asks the system to
        // reschedule the job.
        mWorkerHandler.removeCallbacksAndMessages(null);
        return true;
    }

    @Override
    public void onDestroy() {
        mWorkerThread.quit();
        super.onDestroy();
    }
}
