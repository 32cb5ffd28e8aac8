package compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * User helpers for app entries.
 */
public final class AppInfoUtils {
    /**
     * Static helpers only, so the constructor is private.
     */
    private AppInfoUtils() {
    }

    /** The user this process runs as, owner of the apps the launcher lists. */
    public static UserHandle getUserHandle() {
        return Process.myUserHandle();
    }
}
