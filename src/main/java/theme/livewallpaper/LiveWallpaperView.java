/*
 * Builds the live wallpaper page as a grid and fills one items list, handed to
 * LiveWallpaperAdapter, from the catalogue file WpaperConfigService returns. onCreate makes the
 * grid, loads the list and attaches the adapter; update reloads the same list and asks the adapter
 * to redraw. The built-in gradient entry always comes first, whatever the file holds.
 */
package theme.livewallpaper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.config.WpaperConfigService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The live wallpaper page of the wallpaper tab (root of livewallpaper_list): the built-in gradient
 * and the live wallpapers of the stored catalogue ("live_wallpapers": type, title, image_url,
 * video_url, download_url, size), shown by LiveWallpaperAdapter.
 */
public class LiveWallpaperView extends TabView {
    public final ArrayList items = new ArrayList();
    public RecyclerView recyclerView;
    public LiveWallpaperAdapter adapter;

    public LiveWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        recyclerView = new RecyclerView(getContext());
        // Minus one in both places is MATCH_PARENT, so the grid fills the page.
        addView(recyclerView, new android.widget.FrameLayout.LayoutParams(-1, -1));
        int columns = getResources().getInteger(R.integer.theme_grid_columns_online);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        loadItems();
        adapter = new LiveWallpaperAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void update() {
        loadItems();
        // update can run before onCreate, when there is no adapter yet; the list is still
        // reloaded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadItems() {
        items.clear();
        items.add(new WallpaperItem2("gradient", "gradient"));
        File config = WpaperConfigService.configFile();
        // Without a catalogue file the page shows only the gradient.
        if (!config.exists()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
            JSONArray live = root.optJSONArray("live_wallpapers");
            if (live == null) {
                return;
            }
            for (int i = 0; i < live.length(); i++) {
                JSONObject entry = live.getJSONObject(i);
                String type = entry.optString("type");
                String title = entry.optString("title");
                // Entries lacking a type or title are skipped, and a catalogue gradient is dropped
                // so it isn't listed twice beside the built-in one.
                if (type.isEmpty() || title.isEmpty() || "gradient".equals(type)) {
                    continue;
                }
                WallpaperItem2 item = new WallpaperItem2(type, title);
                // With null as fallback, absent urls stay null rather than becoming empty strings;
                // a missing size reads as 0.
                item.imageUrl = entry.optString("image_url", null);
                item.videoUrl = entry.optString("video_url", null);
                item.downloadUrl = entry.optString("download_url", null);
                item.fileSize = entry.optInt("size");
                items.add(item);
            }
        } catch (Exception e) {
            // a damaged catalogue leaves the built-in entry only
        }
    }
}
