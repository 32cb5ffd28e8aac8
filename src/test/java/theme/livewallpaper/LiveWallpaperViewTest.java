/*
 * Runs the store's live wallpaper page against one-item catalogues served by the local HTTPS
 * server and checks what tapping an item's preview does for three item types. fetchCatalogue
 * serves the catalogue and runs the config service the wallpaper tab starts. tapLiveItem then
 * reopens the store, switches to the live page, lays out the list and taps the item. Particle and
 * xperiaz01 items whose background file already exists need no server after the catalogue; a
 * bezier_clock item is first downloaded and unpacked. Each test ends with the live wallpaper
 * chooser aimed at that item's service.
 */
package theme.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.wallpaper.WallpaperRenderer;

import app.themestore.WallpaperTabFragment;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.livewallpaper.bezierclock.BezierWallpaperService;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ01WallpaperServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import theme.util.ThemeApplyDialog;

import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * start records an intent on the application, and the store is built from it so it gets the
     * extras start put there. The idle lets the fragments' posted work finish before callers look
     * for them.
     */
    private KKStoreTabHostActivity openWallpaperTab() {
        KKStoreTabHostActivity.start(app, "WALLPAPER", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    private static WallpaperTabFragment wallpaperTab(KKStoreTabHostActivity store) {
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallpaperTabFragment) return (WallpaperTabFragment) f;
        }
        throw new AssertionError("no wallpaper tab");
    }

    /** Has the config service fetch the served catalogue, as the wallpaper tab asks it to. */
    private void fetchCatalogue(ExampleServer server, String json) throws Exception {
        Files.writeString(server.file("wallpaper.example", "/wallpaper/config.json").toPath(), json);
        openWallpaperTab();
        // Opening the tab is what starts the config service. The service is created and given one
        // start command by hand, and the loop waits up to 500 times 20 ms, about 10 seconds, for
        // its config file to appear.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WpaperConfigService.ACTION_GET_CONFIG, service.getAction());
        Robolectric.buildService(WpaperConfigService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 500 && !WpaperConfigService.configFile().exists(); i++) Thread.sleep(20);
    }

    /** Opens the store's live page and taps the preview of the item at the position. */
    private KKStoreTabHostActivity tapLiveItem(int position, String title) {
        KKStoreTabHostActivity store = openWallpaperTab();
        WallpaperTabFragment tab = wallpaperTab(store);
        // Page 1 is where the tab keeps the live wallpaper view that the cast below relies on.
        tab.selectPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        LiveWallpaperView live = (LiveWallpaperView) tab.liveWallpaperView;
        // With a one-item catalogue, the item is expected at position 1. Checking its title first
        // makes a shifted list fail here rather than tap the wrong row.
        assertEquals(title, ((WallpaperItem2) live.items.get(position)).title);
        // A RecyclerView creates view holders only during layout, so without measuring and laying
        // out at 1080 by 1920, findViewHolderForAdapterPosition would return null.
        live.recyclerView.measure(1080, 1920);
        live.recyclerView.layout(0, 0, 1080, 1920);
        live.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_preview).performClick();
        return store;
    }

    @Test
    public void downloadedParticleItemWritesItsPathsAndOpensTheChooserForItsService() throws Exception {
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            // The server is closed right after the catalogue is fetched, so this item can only
            // take the already-downloaded path set up below.
            fetchCatalogue(server, "{\"live_wallpapers\":[{\"type\":\"particle\",\"title\":\"Stars\","
                    + "\"download_url\":\"https://cdn.example/Stars.zip\"}]}");
        }
        // The background file in the item's folder marks it as downloaded. The stored path stays
        // relative to sdCardPath, unlike the absolute path the bezier test expects.
        File background = new File(KKStoreTabHostActivity.sdCardPath, ".ThemePlay/wallpaper/LiveWallpaper/Stars/background.jpg");
        background.getParentFile().mkdirs();
        assertTrue(background.createNewFile());

        KKStoreTabHostActivity store = tapLiveItem(1, "Stars");

        SharedPreferences prefs = app.getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_PRIVATE);
        assertEquals("Stars", prefs.getString("particle_wallpaper_name", null));
        assertEquals(".ThemePlay/wallpaper/LiveWallpaper/Stars/background.jpg",
                prefs.getString("particle_wallpaper_background_path", null));
        Intent chooser = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, ParticleWallpaperServices.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void undownloadedBezierClockDownloadsUnpacksAndOpensTheChooserForItsService() throws Exception {
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            fetchCatalogue(server, "{\"live_wallpapers\":[{\"type\":\"bezier_clock\",\"title\":\"Dial\","
                    + "\"download_url\":\"https://cdn.example/Dial.zip\"}]}");
            // The zip holds a single three-byte entry under Dial/, which is later found unpacked
            // beside Dial.zip with length 3.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(server.file("cdn.example", "/Dial.zip")))) {
                zip.putNextEntry(new ZipEntry("Dial/background.jpg"));
                zip.write(new byte[] {1, 2, 3});
            }

            KKStoreTabHostActivity store = tapLiveItem(1, "Dial");
            // A ThemeApplyDialog shows while the download runs. The loop idles the main looper for
            // up to about 10 seconds and only peeks, so the chooser intent stays queued for the
            // assertions.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ThemeApplyDialog);
            for (int i = 0; i < 500 && shadowOf(store).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            String folderPath = KKStoreTabHostActivity.sdCardPath + "/.ThemePlay/wallpaper/LiveWallpaper/";
            assertTrue(new File(folderPath + "Dial.zip").isFile());
            assertEquals(3, new File(folderPath + "Dial/background.jpg").length());
            SharedPreferences prefs = app.getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_PRIVATE);
            assertEquals(folderPath + "Dial/background.jpg", prefs.getString("bezier_clock_wallpaper_background_path", null));
            Intent chooser = shadowOf(store).getNextStartedActivity();
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
            assertEquals(new ComponentName(app, BezierWallpaperService.class),
                    chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        }
    }

    /** An Xperia wave service as the system starts it, keeping what it hands libGDX (GL can't run here). */
    public static class StartedXperiaZ01 extends XperiaZ01WallpaperServices {
        /**
         * Holds the listener passed to initialize. It stays null unless initialize is called, as
         * the test expects onCreateApplication to do.
         */
        ApplicationListener renderer;

        @Override
        public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
            renderer = listener;
        }
    }

    @Test
    public void xperiaItemOpensTheChooserForItsServiceWhichStartsTheBubbleSceneOnItsBackground() throws Exception {
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            fetchCatalogue(server, "{\"live_wallpapers\":[{\"type\":\"xperiaz01\",\"title\":\"Waves\","
                    + "\"download_url\":\"https://cdn.example/Waves.zip\"}]}");
        }
        String background = ".ThemePlay/wallpaper/LiveWallpaper/Waves/background.jpg";
        File file = new File(KKStoreTabHostActivity.sdCardPath, background);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());

        Intent chooser = shadowOf(tapLiveItem(1, "Waves")).getNextStartedActivity();
        assertEquals(new ComponentName(app, XperiaZ01WallpaperServices.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The service is built on its own, not from the chooser intent, as the system would start
        // it once the wallpaper is chosen.
        StartedXperiaZ01 service = Robolectric.buildService(StartedXperiaZ01.class).create().get();
        service.onCreateApplication();
        // The renderer's settings carry the same relative background path the test created, so the
        // scene is set up on the chosen item's background.
        assertEquals(background, ((WallpaperRenderer) service.renderer).settings.value1);
    }
}
