/*
 * Tests the store's theme tab against a stub server. Opening the tab starts a config service; the
 * test checks its intent, runs the service by hand, waits for the catalogue and then reopens the
 * tab, which lists what was fetched. The second test picks sort choices from a dialog, checks the
 * first theme after each, the stored choice, and that a newly opened tab keeps it. waitFor is
 * shared with the wallpaper tab test.
 */
package app.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeLatestView;
import com.welrovan.theme.store.config.ThemeConfigService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import model.ThemeInfo;
import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTabFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ExampleServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server per test, rooted in that test's temporary folder.
        server = ExampleServer.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Tries up to 500 times 20 ms apart, about 10 s, idling the main looper each time; the final
     * assert makes a timeout fail here rather than at a later, less clear step.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private ThemeTabFragment openThemeTab() {
        // start only sends an intent, which the test takes from the shadow application and builds
        // the activity from.
        KKStoreTabHostActivity.start(app, "THEME", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first ThemeTabFragment among the activity's fragments.
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeTabFragment) return (ThemeTabFragment) f;
        }
        throw new AssertionError("no theme tab");
    }

    /** Serves the catalogue and lets the tab's config service fetch it, as the store's first start does. */
    private void fetchCatalogue(String themes) throws Exception {
        // The catalogue wraps the themes array with a version field; the file is served for host
        // config.example and path /theme/theme_config.json.
        Files.writeString(server.file("config.example", "/theme/theme_config.json").toPath(),
                "{\"version\":2,\"themes\":[" + themes + "]}");
        openThemeTab();
        // The started service is not run on its own, so the test checks its action and then
        // creates and starts it with start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ThemeConfigService.ACTION_GET_THEME_CONFIG, service.getAction());
        Robolectric.buildService(ThemeConfigService.class, service).create().startCommand(0, 1);
        waitFor(() -> ThemeConfigService.getThemeConfig() != null);
    }

    /**
     * theme_id and theme_like both take likes, so two themes with different like counts also get
     * different ids.
     */
    private static String theme(String name, int likes) {
        return "{\"theme_name\":\"" + name + "\",\"theme_id\":" + likes + ",\"theme_like\":" + likes
                + ",\"theme_preview\":[\"https://cdn.example/a.jpg\"],\"category_name\":[\"Latest\"],"
                + "\"zip_url\":\"https://cdn.example/" + name + ".zip\",\"prime_tag\":0}";
    }

    private static String first(ThemeLatestView latest) {
        // Name of the item at position 0 of the grid's adapter, used to check the order.
        return ((ThemeInfo) latest.gridView.getAdapter().getItem(0)).name;
    }

    @Test
    public void themeTabFetchesTheCatalogueAndListsTheServedTheme() throws Exception {
        fetchCatalogue(theme("Aurora", 0));
        // A tab opened after the fetch, so it is built from the catalogue the service got.
        ThemeLatestView latest = openThemeTab().latestView;
        waitFor(() -> latest.gridView.getCount() > 0);
        assertEquals("Aurora", first(latest));
    }

    @Test
    public void sortButtonsMostLikedChoiceReordersTheLatestListAndIsKept() throws Exception {
        fetchCatalogue(theme("Aurora", 1) + "," + theme("Nova", 9));
        ThemeTabFragment tab = openThemeTab();
        ThemeLatestView latest = tab.latestView;
        // Three cells: the two served themes and the "more themes" cell.
        waitFor(() -> latest.gridView.getCount() == 3); // the two and the "more themes" cell

        tab.sortButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choice 2 puts Aurora (1 like) first, so the later switch to choice 1 makes a visible
        // change in the order.
        dialog.getListView().performItemClick(null, 2, 2);
        waitFor(() -> "Aurora".equals(first(latest)));
        tab.sortButton.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choice 1 puts Nova, with 9 likes against Aurora's 1, first.
        dialog.getListView().performItemClick(null, 1, 1);
        waitFor(() -> "Nova".equals(first(latest)));
        // The chosen index, 1, is kept under theme_latest_sort.
        assertEquals(1, app.getSharedPreferences("store_pref_file", 0).getInt("theme_latest_sort", 0));
        // A fresh tab must read the stored choice and show Nova first again.
        ThemeLatestView reopened = openThemeTab().latestView;
        waitFor(() -> reopened.gridView.getCount() == 3 && "Nova".equals(first(reopened)));
    }
}
