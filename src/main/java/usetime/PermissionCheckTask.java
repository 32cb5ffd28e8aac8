/*
 * TimerTask that polls whether the app holds the usage-stats app-op. When it is allowed, the task
 * cancels the activity's timers and relaunches the same activity in a fresh task with an action
 * extra. Otherwise it counts the attempt in the activity's pollCount and cancels the timers once
 * the count passes maxPolls.
 */
package usetime;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.application.usetime.PermissionHelperActivity;

import java.util.TimerTask;

public final class PermissionCheckTask extends TimerTask {

    public final PermissionHelperActivity activity;

    public PermissionCheckTask(PermissionHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        PermissionHelperActivity activity = this.activity;
        int defaultValue = PermissionHelperActivity.initialValue;

        // checkOpNoThrow reports the mode instead of throwing; only MODE_ALLOWED counts, so
        // default, ignored or errored modes keep polling.
        boolean hasPermission =
                ((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                        .checkOpNoThrow(
                                AppOpsManager.OPSTR_GET_USAGE_STATS,
                                android.os.Process.myUid(),
                                activity.getPackageName())
                        == AppOpsManager.MODE_ALLOWED;
        if (hasPermission) {
            activity.cancelTimers();
            // Timer threads have no Looper, so one is created for this thread and then run by
            // loop(), which keeps the thread in its message loop.
            Looper.prepare();

            try {
                Intent intent = new Intent();
                intent.putExtra("action", "action_finis_self");
                // CLEAR_TASK must be paired with NEW_TASK, and it clears the existing task so the
                // relaunched activity starts it fresh.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(activity, activity.getClass());
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Looper.loop();
        }
        activity.pollCount++;
        // The check follows the increment, so if pollCount starts at 0 and maxPolls is 5, the
        // sixth run stops the timers.
        if (activity.pollCount > activity.maxPolls) {
            activity.cancelTimers();
        }
    }
}
