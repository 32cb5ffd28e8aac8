package app.ads;

import com.welrovan.oreo.R;

import java.util.HashMap;

/**
 * The ad binding layouts by the tag their root carries.
 */
public final class LayoutIdMap {
    public static final HashMap<String, Integer> keys = new HashMap<>(2);

    static {
        // Keys must match the root tag exactly, including the _0 suffix. Capacity 2 fits the two
        // entries.
        keys.put("layout/gnt_ad_native_layout_0", R.layout.gnt_ad_native_layout);
        keys.put("layout/gnt_medium_template_view_0", R.layout.gnt_medium_template_view);
    }

    private LayoutIdMap() {
    }
}
