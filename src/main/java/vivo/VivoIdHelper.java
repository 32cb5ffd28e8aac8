/*
 * getInstance must run first. It stores the application context and reads the support flag once,
 * inside a double-checked lock on the class. queryId then reads the OAID from the provider's
 * "value" column and caches it in the volatile static oaid, which the observer refreshes on
 * change. Query errors are printed and leave oaid unchanged.
 */
package vivo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

/**
 * Reads the OAID from Vivo's identifier provider (content://com.vivo.vms.IdProvider). The provider
 * exists only where the system property persist.sys.identifierid.supported is "1".
 */
public final class VivoIdHelper {
    private static final String ID_URI = "content://com.vivo.vms.IdProvider/IdentifierId";

    public static Context appContext;
    public static VivoIdHelper instance;
    public static boolean isSupported;
    public static volatile String oaid;
    public static VivoIdObserver oaidObserver;

    private VivoIdHelper() {
    }

    public static VivoIdHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VivoIdHelper.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext();
                    // Any failure of the reflective lookup yields the default "0", so support then
                    // reads as false.
                    isSupported = "1".equals(getSystemProperty("persist.sys.identifierid.supported", "0"));
                    instance = new VivoIdHelper();
                }
            }
        }
        return instance;
    }

    /** Queries the id of the given type (0: OAID) and stores the result in {@link #oaid}. */
    public static void queryId(int type) {
        // Only type 0 is served, and before getInstance has run appContext is null, so the call
        // does nothing.
        if (type != 0 || appContext == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = appContext.getContentResolver().query(Uri.parse(ID_URI + "/OAID"),
                    null, null, null, null);
            // Only the first row is read; a missing column leaves oaid as it was.
            if (cursor != null && cursor.moveToNext()) {
                int column = cursor.getColumnIndex("value");
                if (column >= 0) {
                    oaid = cursor.getString(column);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            return (String) get.invoke(c, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
