/*
 * Robolectric tests for the theme store's Mine tab: an installed icon pack is listed and applied,
 * and a downloaded theme reaches the shown list only through the main thread. The store is opened
 * with its static start() on the application; startFrom takes the intent that was recorded, checks
 * its target class, builds that activity and drains the main looper. Each test then finds the
 * MineThemeFragment among the store's fragments and works on its views. Native graphics mode
 * applies to the whole class.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.action.TaskRunnable;
import app.themestore.MineThemeFragment;

import com.welrovan.theme.store.config.ThemeConfigService;

import com.torrovex.launcher.LauncherModelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import common.AppUtils;
import model.ThemeInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KKStoreTabHostActivityTest {

    private static <T extends android.app.Activity> T startFrom(Application app, Class<T> cls) {
        // The next started activity is read from the application, because start() is given the
        // application and not an activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mineTabListsAnInstalledIconPackAndAppliesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The "org.adw.launcher.THEMES" intent filter is what lets the installed app be picked up
        // as an icon pack.
        LauncherModelTest.installApp(app, "com.example.iconpack", "Pack", new IntentFilter("org.adw.launcher.THEMES"));

        KKStoreTabHostActivity.start(app, "MINE", false);
        KKStoreTabHostActivity store = startFrom(app, KKStoreTabHostActivity.class);
        assertNull(store.getSupportActionBar()); // the store's own toolbar, no title bar over it

        MineThemeFragment mine = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineThemeFragment) mine = (MineThemeFragment) f;
        }
        MineIconPackView packs = mine.iconPackView;
        // Opened on "MINE", the fragment's pager is expected to be on page index 1.
        assertEquals(1, mine.viewPager.getCurrentItem());
        GridView grid = (GridView) packs.findViewById(com.welrovan.oreo.R.id.grid_view);
        assertEquals("Pack", ((ThemeInfo) grid.getAdapter().getItem(0)).name);

        // Clicking the pack brings up a dialog, and choosing its first entry applies the pack. The
        // 200 ms idle lets any delayed work on the main looper run.
        grid.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("com.example.iconpack", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_theme_package_name", null));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        boolean applied = false;
        // Every broadcast is checked, and |= keeps the result true once any one of them matches
        // both the action and the package extra.
        for (Intent i : sent) {
            applied |= (app.getPackageName() + ".ACTION_APPLY_THEME").equals(i.getAction())
                    && "com.example.iconpack".equals(i.getStringExtra("EXTRA_THEME_PKG"));
        }
        assertTrue(applied);
        // the refreshed list keeps the find-more tile last
        assertEquals(app.getString(com.welrovan.oreo.R.string.theme_page_empty),
                ((ThemeInfo) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1)).name);
    }

    @Test
    public void mineThemeListTakesADownloadedThemeOnTheMainThreadOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KKStoreTabHostActivity.start(app, "MINE", false);
        KKStoreTabHostActivity store = startFrom(app, KKStoreTabHostActivity.class);
        MineThemeFragment mine = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineThemeFragment) mine = (MineThemeFragment) f;
        }
        MineThemeView themes = (MineThemeView) mine.themeView;
        ListAdapter adapter = themes.mThemeGridvView.getAdapter();
        // builtIn is the list size before anything is downloaded, so the new theme is expected at
        // exactly that index.
        int builtIn = adapter.getCount();

        // a theme downloaded and unpacked meanwhile
        new File(AppUtils.themeDir, "Dune").mkdirs();
        Files.writeString(ThemeConfigService.getConfigFile(ThemeConfigService.THEME_CONFIG_FILE).toPath(),
                "{\"themes\":[{\"theme_name\":\"Dune\",\"theme_preview\":[\"https://cdn.example/p.jpg\"]}]}");
        // The loader runs on a plain thread and join() waits for it to end, so the unchanged count
        // shows its result was not applied to the adapter from that thread.
        Thread loader = new Thread(new TaskRunnable(themes, 28));
        loader.start();
        loader.join();
        assertEquals(builtIn, adapter.getCount()); // the shown list is not touched off the main thread

        // Draining the main looper delivers the loaded list, which then holds one more entry,
        // "Dune", at the end.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(builtIn + 1, adapter.getCount());
        assertEquals("Dune", ((ThemeInfo) adapter.getItem(builtIn)).name);
    }
}
