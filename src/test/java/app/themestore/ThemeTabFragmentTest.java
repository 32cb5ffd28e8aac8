package app.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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

import java.io.File;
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
        server = ExampleServer.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private ThemeTabFragment openThemeTab() {
        KKStoreTabHostActivity.start(app, "THEME", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeTabFragment) return (ThemeTabFragment) f;
        }
        throw new AssertionError("no theme tab");
    }

    @Test
    public void themeTabFetchesTheCatalogueAndListsTheServedTheme() throws Exception {
        Files.writeString(server.file("config.example", "/theme/theme_config.json").toPath(),
                "{\"version\":2,\"themes\":[{\"theme_name\":\"Aurora\",\"theme_id\":7,"
                        + "\"theme_preview\":[\"https://cdn.example/aurora.jpg\"],\"category_name\":[\"Latest\"],"
                        + "\"zip_url\":\"https://cdn.example/Aurora.zip\",\"prime_tag\":0}]}");

        openThemeTab();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ThemeConfigService.ACTION_GET_THEME_CONFIG, service.getAction());
        Robolectric.buildService(ThemeConfigService.class, service).create().startCommand(0, 1);
        waitFor(() -> ThemeConfigService.getThemeConfig() != null);

        ThemeLatestView latest = openThemeTab().latestView;
        waitFor(() -> latest.gridView.getCount() > 0);
        assertEquals("Aurora", ((ThemeInfo) latest.gridView.getAdapter().getItem(0)).name);
    }
}
