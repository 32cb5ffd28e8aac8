/*
 * Static map from layout tag strings to layout resource ids, filled once when the class
 * initializes.
 */
package app.theme;

import com.welrovan.oreo.R;

import java.util.HashMap;

public abstract class ThemeLayoutMap {
    // Layout ids and their binding tags
    public static final HashMap layoutMap = new HashMap(2);

    static {
        layoutMap.put("layout/theme_apply_activity_0", R.layout.theme_apply_activity);
        layoutMap.put("layout/theme_download_activity_0", R.layout.theme_download_activity);
    }
}
