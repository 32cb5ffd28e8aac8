/*
 * Static wrappers over platform calls for SDK extension versions, window contexts and process exit
 * history.
 */
package androidx.window.embedding;

import android.app.ActivityManager;
import android.content.Context;
import android.os.ext.SdkExtensions;

import java.util.List;

public abstract class d {
    public static int a() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void o(Context context) {
        context.createWindowContext(2038, null);
    }

    public static int u() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static List m(ActivityManager activityManager) {
        // Null package, pid 0 and limit 0 request every recorded exit of the caller's processes.
        return activityManager.getHistoricalProcessExitReasons((String) null, 0, 0);
    }
}
