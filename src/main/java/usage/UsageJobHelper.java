/*
 * Static one-line wrappers over job-scheduling and usage-event calls: readers pull named values
 * from a job's PersistableBundle, builder helpers add a constraint to a JobInfo.Builder, and
 * finishers end a running job.
 */
package usage;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.usage.UsageEvents;
import android.os.PersistableBundle;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.torrovex.launcher.dynamicui.ColorExtractionService;

public abstract class UsageJobHelper {
    /**
     * Like the other readers, returns the bundle default, 0 or null, when the key is absent.
     */
    public static int readPriority(PersistableBundle persistableBundle) {
        return persistableBundle.getInt("priority");
    }

    public static String readBackendName(PersistableBundle persistableBundle) {
        return persistableBundle.getString("backendName");
    }

    public static String readExtras(PersistableBundle persistableBundle) {
        return persistableBundle.getString("extras");
    }

    public static int readAttemptNumber(PersistableBundle persistableBundle) {
        return persistableBundle.getInt("attemptNumber");
    }

    /**
     * Latency is in milliseconds and delays the earliest run after scheduling.
     */
    public static void setMinLatency(JobInfo.Builder builder, long latencyMillis) {
        builder.setMinimumLatency(latencyMillis);
    }

    /**
     * Constraint helpers change only their own setting, so several can be combined before build().
     */
    public static void requireCharging(JobInfo.Builder builder) {
        builder.setRequiresCharging(true);
    }

    public static void requireDeviceIdle(JobInfo.Builder builder) {
        builder.setRequiresDeviceIdle(true);
    }

    public static void finishColorJob(ColorExtractionService colorExtractionService, JobParameters jobParameters) {
        // Passing false tells the scheduler the job needs no reschedule.
        colorExtractionService.jobFinished(jobParameters, false);
    }

    public static void finishSchedulerJob(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters) {
        jobInfoSchedulerService.jobFinished(jobParameters, false);
    }

    /**
     * The builder keeps one required network type, so this and requireAnyNetwork replace each
     * other and the last call wins.
     */
    public static void requireUnmeteredNetwork(JobInfo.Builder builder) {
        builder.setRequiredNetworkType(2);
    }

    public static void requireAnyNetwork(JobInfo.Builder builder) {
        builder.setRequiredNetworkType(1);
    }

    public static void readPackageName(UsageEvents.Event event) {
        event.getPackageName();
    }

    public static void readEventType(UsageEvents.Event event) {
        event.getEventType();
    }

    public static void readTimeStamp(UsageEvents.Event event) {
        event.getTimeStamp();
    }
}
