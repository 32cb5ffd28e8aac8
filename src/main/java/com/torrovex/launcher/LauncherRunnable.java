/*
 * Runs one of two Launcher actions chosen by kind. Kind 0 schedules an ActionRunnable of kind 1,
 * the ad setup path, on TaskExecutor. Any other kind calls Launcher.runPendingTask.
 */
package com.torrovex.launcher;

import app.launcher.helpers.TaskExecutor;

public final class LauncherRunnable implements Runnable {
    public final int kind;
    public final Launcher launcher;


    public LauncherRunnable(int kind, Launcher launcher) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        Launcher l = this.launcher;

        switch (kind) {
            case 0:
                boolean isShowTeachingView = Launcher.isShowTeachingView;
                l.getClass();
                TaskExecutor.execute(new ActionRunnable(l, 1));
                break;
            default:
                Launcher.runPendingTask(l);
        }
    }
}
