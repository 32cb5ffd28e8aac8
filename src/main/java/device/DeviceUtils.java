/*
 * Reads MIUI details through reflection. The hidden SystemProperties.get supplies the version
 * name, and the hidden AppOpsManager.checkOp asks whether op 24 is allowed. Any reflective failure
 * falls back to an empty string, -1 or false.
 */
package device;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * MIUI checks: its version from the system properties and its own floating-window permission.
 */
public final class DeviceUtils {
    /**
     * Computed once when the class loads; true only when the version name property is non-empty.
     */
    public static final boolean IS_MIUI = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));

    private DeviceUtils() {
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            // Passing "" as the default makes a missing property read the same as a failed lookup.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The MIUI version number ("V8" gives 8), or -1 when not MIUI. */
    public static int getMiuiVersion() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (name != null && name.startsWith("V")) {
            try {
                // Keeps the digits between the leading V and the first dot, so "V12.5" gives 12; a
                // non-numeric part falls through to -1.
                return Integer.parseInt(name.substring(1).split("\\.")[0]);
            } catch (NumberFormatException ignored) {
            }
        }
        return -1;
    }

    /** Whether MIUI's floating-window operation (24) is allowed for this app. */
    public static boolean hasPermission(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Checks the uid from Binder.getCallingUid, which outside an incoming binder call is
            // this process's own uid.
            Object mode = checkOp.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());
            return ((Integer) mode) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
