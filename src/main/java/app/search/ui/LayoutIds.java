/*
 * Holds a static lookup from layout tag strings, each of the form layout/<name>_0, to the matching
 * layout resource id.
 */
package app.search.ui;

import com.welrovan.oreo.R;

import java.util.HashMap;

public abstract class LayoutIds {
    public static final HashMap layoutIds;

    static {
        // The map is filled once when the class loads; looking up a tag that is not listed returns
        // null.
        HashMap hashMap = new HashMap(6);
        layoutIds = hashMap;
        hashMap.put("layout/card_manager_0", Integer.valueOf(R.layout.card_manager));
        hashMap.put("layout/hot_word_0", Integer.valueOf(R.layout.hot_word));
        hashMap.put("layout/recent_apps_0", Integer.valueOf(R.layout.recent_apps));
        hashMap.put("layout/search_0", Integer.valueOf(R.layout.search));
        hashMap.put("layout/taboola_news_layout_0", Integer.valueOf(R.layout.taboola_news_layout));
        hashMap.put("layout/top_sites_0", Integer.valueOf(R.layout.top_sites));
    }
}
