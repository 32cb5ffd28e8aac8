package com.torrovex.launcher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;

import com.welrovan.oreo.R;

public abstract class UIUtils {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long UNLOCK_PERIOD = 5 * 60 * 1000L;

    /**
     * When the locked desktop was last unlocked through the lock dialog (elapsed realtime), or 0
     * when it never was in this process.
     */
    private static long sLastUnlockTime;

    /**
     * True when the desktop has not been unlocked within the last five minutes, so a locked
     * desktop refuses edits.
     */
    public static boolean isUnlockOver5Minute() {
        // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes. The time
        // is static, so a new process starts locked again.
        return sLastUnlockTime == 0
                || SystemClock.elapsedRealtime() - sLastUnlockTime > UNLOCK_PERIOD;
    }

    /**
     * Tells the user the desktop is locked and offers to unlock it for five minutes.
     */
    public static void showDesktopLockDialog(Activity activity) {
        // A finishing activity can't show a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only the unlock button records the time; cancel leaves the desktop locked.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.desktop_lock_dialog_title)
                .setMessage(R.string.desktop_lock_dialog_message)
                .setPositiveButton(R.string.desktop_lock_dialog_unlock,
                        (dialog, which) -> sLastUnlockTime = SystemClock.elapsedRealtime())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
