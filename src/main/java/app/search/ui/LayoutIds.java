package app.search.ui;

import com.ironsource.gy;
import com.welrovan.oreo.R;

import java.util.HashMap;

public abstract class LayoutIds {
    public static final HashMap layoutIds;

    static {
        // Capacity 6 matches the six layout ids and their "layout/<name>_0" keys passed in the
        // three calls below.
        HashMap hashMap = new HashMap(6);
        layoutIds = hashMap;
        gy.l(R.layout.card_manager, hashMap, "layout/card_manager_0", R.layout.hot_word, "layout/hot_word_0");
        gy.l(R.layout.recent_apps, hashMap, "layout/recent_apps_0", R.layout.search, "layout/search_0");
        gy.l(R.layout.taboola_news_layout, hashMap, "layout/taboola_news_layout_0", R.layout.top_sites, "layout/top_sites_0");
    }
}
