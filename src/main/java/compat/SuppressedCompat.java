package compat;

import java.lang.reflect.Method;

/**
 * Throwable.addSuppressed looked up by reflection, for platforms whose Throwable may lack it.
 * Null when the method is not there.
 */
public final class SuppressedCompat {
    /**
     * Looked up once at class load; callers must check for null before invoking.
     */
    public static final Method addSuppressedMethod = findAddSuppressed();

    private SuppressedCompat() {
    }

    private static Method findAddSuppressed() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (Throwable e) {
            return null;
        }
    }
}
