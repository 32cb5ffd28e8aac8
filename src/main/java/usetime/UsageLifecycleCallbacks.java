/*
 * Logs resume and pause times for every activity in the application. Each event goes to
 * LauncherUtils.formatLogLine and logUsageEvent with a kind code, 1 for resume and 2 for pause. It
 * is then stored in the application's startTime, lastPackage and resumeCount, which the next event
 * reads back. A pause reports the time since its matching resume; the other lifecycle callbacks do
 * nothing.
 */
package usetime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.dock.LauncherUtils;

import com.example.application.usetime.UseTimeApplication;

public final class UsageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final UseTimeApplication application;

    public UsageLifecycleCallbacks(UseTimeApplication application) {
        this.application = application;
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity anyActivity) {
        UseTimeApplication application = this.application;

        long eventTime = System.currentTimeMillis();
        String className = anyActivity.getComponentName().getClassName();

        // resumeCount holds the kind of the last event rather than a count, so it is 1 after a
        // resume and 2 after a pause.
        int kind_resume = 1;
        LauncherUtils.formatLogLine(eventTime, className, 0L, kind_resume);
        LauncherUtils.logUsageEvent(eventTime, className, 0L, kind_resume);

        application.startTime = eventTime;
        application.lastPackage = className;
        application.resumeCount = kind_resume;
    }

    @Override
    public final void onActivityPaused(Activity anyActivity) {
        UseTimeApplication application = this.application;

        long eventTime = System.currentTimeMillis();

        String className = anyActivity.getComponentName().getClassName();

        long timeDelta;
        int kind_pause = 2;
        // A duration is reported only when the last event was a resume of this same activity class
        // with a recorded time. For example, a resume at 10000 ms and a pause at 13500 ms give
        // 3500. A pause with no such resume, such as a second pause in a row, reports 0.
        if (application.startTime > 0L
                && application.lastPackage != null
                && application.resumeCount > 0 && application.resumeCount == kind_pause - 1
                && application.lastPackage.equals(className)) {
            timeDelta = eventTime - application.startTime;
        } else {
            timeDelta = 0;
        }

        LauncherUtils.formatLogLine(eventTime, className, timeDelta, kind_pause);
        LauncherUtils.logUsageEvent(eventTime, className, timeDelta, kind_pause);

        application.startTime = eventTime;
        application.lastPackage = className;
        application.resumeCount = kind_pause;
    }

}
