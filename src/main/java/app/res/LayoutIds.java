package app.res;

import com.welrovan.oreo.R;

import java.util.HashMap;

public abstract class LayoutIds {
    /**
     * A map from keys like "layout/activity_main_0" to the IDs of the corresponding binding layout XMLs.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);

    static {
        // Only one binding layout is registered, matching the map's initial capacity of 1.
        layoutIds.put("layout/lib_applist_item_layout_0", R.layout.lib_applist_item_layout);
    }
}
