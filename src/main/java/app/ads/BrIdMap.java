package app.ads;

import android.util.SparseArray;

/**
 * The names of the ad layouts' binding variables by id; they bind none besides the default.
 */
public final class BrIdMap {
    public static final SparseArray<String> keys = new SparseArray<>(1);

    static {
        // Capacity 1 fits the single entry; id 0 names the default "_all" variable.
        keys.put(0, "_all");
    }

    private BrIdMap() {
    }
}
