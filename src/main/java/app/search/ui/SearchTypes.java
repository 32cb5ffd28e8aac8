/*
 * Static table that maps type id 0 to the name _all, filled once at class load.
 */
package app.search.ui;

import android.util.SparseArray;

public abstract class SearchTypes {
    public static final SparseArray typeNames;

    static {
        SparseArray sparseArray = new SparseArray(1);
        typeNames = sparseArray;
        sparseArray.put(0, "_all");
    }
}
