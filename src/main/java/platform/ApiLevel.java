package platform;

import android.os.Build;

/** The platform API level this process runs on, read once. */
public final class ApiLevel {
    /**
     * A boxed Integer: compare it through intValue(), because == between two Integers tests
     * identity.
     */
    public static final Integer value = Build.VERSION.SDK_INT;

    private ApiLevel() {
    }
}
