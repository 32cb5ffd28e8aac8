/*
 * Runnable whose behaviour depends on the constructor used: the no-argument form (mode 0) hands
 * TaskExecutor a SharedRunnable built from AdConfig.application and 27, while the
 * WallpaperSetActivity form (mode 1) does nothing when run.
 */
package app.ads;

import android.app.Application;

import app.launcher.helpers.TaskExecutor;

import com.welrovan.theme.store.WallpaperSetActivity;

import java.util.ArrayList;

import recommend.AdLinkOpener;

public final class StartupTask implements Runnable {
    public final int mode;

    public StartupTask() {
        this.mode = 0;
    }

    public StartupTask(WallpaperSetActivity wallpaperSetActivity) {
        this.mode = 1;
    }

    private void doNothing() {
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                Application application = AdConfig.application;

                ArrayList links = AdLinkOpener.links;
                TaskExecutor.execute(new androidx.constraintlayout.helper.widget.SharedRunnable(application, 27));
                break;
            case 1:
                break;
        }
    }
}
