/*
 * Tests the store's wallpaper tab: opening it starts a config service, which the test runs by hand
 * against a stub server until the catalogue file is written. A tab opened afterwards lists only
 * the entry marked latest, opens it in the set screen on click, and opens a category screen from
 * the category grid. The server is closed before the second opening, so the later steps go by the
 * stored file.
 */
package app.themestore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;
import com.welrovan.theme.store.WallpaperLatestView;
import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.config.WpaperConfigService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;

import model.WallpaperData;
import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTabFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private WallpaperTabFragment openWallpaperTab() {
        KKStoreTabHostActivity.start(app, "WALLPAPER", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallpaperTabFragment) return (WallpaperTabFragment) f;
        }
        throw new AssertionError("no wallpaper tab");
    }

    @Test
    public void tabFetchesTheCatalogueShowsTheLatestWallpaperAndOpensItAndACategory() throws Exception {
        // The server lives only for the fetch and is closed by the try block before the tab is
        // reopened.
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            // Two wallpapers in one category; only Dune has an image url and latest set to 1.
            Files.writeString(server.file("wallpaper.example", "/wallpaper/config.json").toPath(),
                    "{\"wallpapers\":[{\"name\":\"Dune\",\"imageUrl\":\"https://cdn.example/dune.jpg\","
                            + "\"category\":\"Nature\",\"latest\":1},{\"name\":\"Old\",\"category\":\"Nature\"}]}");
            openWallpaperTab();
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(WpaperConfigService.ACTION_GET_CONFIG, service.getAction());
            Robolectric.buildService(WpaperConfigService.class, service).create().startCommand(0, 1);
            // Waits up to about 10 s for the file the service writes.
            ThemeTabFragmentTest.waitFor(() -> WpaperConfigService.configFile().exists());
        }
        WallpaperTabFragment tab = openWallpaperTab();
        WallpaperLatestView latest = tab.latestView;
        // One item: Dune, the only entry with latest 1.
        assertEquals(1, latest.adapter.getItemCount());
        // A RecyclerView creates its view holders only once measured and laid out; before that the
        // lookup below would return null.
        latest.recyclerView.measure(1080, 1920);
        latest.recyclerView.layout(0, 0, 1080, 1920);
        latest.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent set = shadowOf(app).getNextStartedActivity();
        // A click on the item starts the set screen with the item's WallpaperData.
        assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("Dune", ((WallpaperData) set.getSerializableExtra("wallpaper_data")).name);

        // The grid also has no child views until it is measured and laid out.
        tab.categoryView.gridView.measure(1080, 1920);
        tab.categoryView.gridView.layout(0, 0, 1080, 1920);
        tab.categoryView.gridView.performItemClick(tab.categoryView.gridView.getChildAt(0), 0, 0);
        // The category screen is started from the tab's activity, so it is read from that
        // activity's shadow, not the application's.
        Intent category = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WallpaperEachCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The extra equals the tag of the clicked cell.
        assertEquals(tab.categoryView.gridView.getChildAt(0).getTag(), category.getSerializableExtra("wallpaper_data"));
    }
}
