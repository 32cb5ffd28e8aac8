package app.theme;

import android.util.SparseArray;

/**
 * The data-binding variable ids of the theme layouts and their names: the theme screens bind no
 * variables, so only id 0 ("_all") is known.
 */
public final class BrIdLookup {
    public static final SparseArray<String> brIdNames = new SparseArray<>(1);

    static {
        // Id 0 is data binding's "_all", which stands for every variable at once.
        brIdNames.put(0, "_all");
    }

    private BrIdLookup() {
    }
}
