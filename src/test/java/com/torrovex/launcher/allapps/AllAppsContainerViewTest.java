/*
 * Builds a drawer of 25 installed apps and checks how the paged all-apps view lays them out. It
 * checks how a tap on the letter ruler turns the page, with and without a row of recent apps, and
 * that launching an app stores a usage record. Each test gets a fresh launcher from openDrawer,
 * which resets the favourites manager, installs the apps, loads the model and opens the drawer.
 */
package com.torrovex.launcher.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.view.RulerView;
import com.torrovex.ad.billing.PrimeActivityTest;

import app.favorite.FavoriteItem;
import app.favorite.FavoriteManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllAppsContainerViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Launcher launcher;
    private AppsCustomizePagedView pages;

    /** 24 apps "Aa".."Lb", then "Mango": 25 apps, the first M app the 25th. */
    @Before
    public void openDrawer() {
        // The manager lives in a static field; clearing it keeps favourites from an earlier test
        // out of this one.
        FavoriteManager.instance = null;
        // Two apps per letter from A to L, labelled like Ca and Cb, make 24.
        for (char c = 'A'; c <= 'L'; c++) {
            LauncherModelTest.installApp(app, "com.example." + c + "a", c + "a", null);
            LauncherModelTest.installApp(app, "com.example." + c + "b", c + "b", null);
        }
        LauncherModelTest.installApp(app, "com.example.mango", "Mango", null);
        // past the first run's terms screen
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_run_welcome", false)
                .putBoolean("pref_first_run_guide", false).commit();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the drawer, and the idle after it lets the pages fill with icons.
        launcher.showAppsView(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages = launcher.getAppsView().mAppsCustomizePagedView;
    }

    private BubbleTextView firstIcon(int page) {
        // Cell (0, 0) of a page holds its first icon in name order.
        return (BubbleTextView) ((CellLayout) pages.getPageAt(page)).getChildAt(0, 0);
    }

    @Test
    public void drawerShowsTwentyFiveAppsOnTwoPagesInNameOrder() {
        assertEquals(2, pages.getPageCount());
        assertEquals("Aa", firstIcon(0).getText().toString());
    }

    @Test
    public void touchOnTheRulerAtMJumpsToThePageOfTheFirstMApp() {
        RulerView ruler = launcher.getAppsView().getRulerView();
        // mValues holds the ruler's letters in order, each with an equal slice of the padded
        // height. y is the middle of M's slice: for example, with 26 letters over 520 px and top
        // padding 0, M at index 12 lands at 20 * 12.5 = 250.
        String letters = ReflectionHelpers.getField(ruler, "mValues");
        float step = (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom())
                / (float) letters.length();
        float y = ruler.getPaddingTop() + step * (letters.indexOf('M') + 0.5f);
        long now = SystemClock.uptimeMillis();
        // x is two pixels in from the right edge, still inside the ruler.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ruler.getWidth() - 2, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pages.getCurrentPage());
        // page 1 holds Ka, Kb, La, Lb in its first row of four, then Mango
        assertEquals("Mango", ((BubbleTextView) ((CellLayout) pages.getPageAt(1)).getChildAt(0, 1))
                .getText().toString());
    }

    @Test
    public void withARecentAppsRowTheRulerAtIJumpsToThePageOfTheFirstIApp() throws Exception {
        PrimeActivityTest.buyPrime();
        LauncherPrefs.putBoolean(app, "pref_enable_recent_apps_section", true);
        // Launching Aa records a use, which feeds the recent apps list.
        firstIcon(0).performClick();
        // Polls up to 500 times, 10 ms apart, until the suggestions list is filled, idling the
        // main looper each time so posted results are applied.
        for (int i = 0; i < 500 && ((ArrayList<?>) ReflectionHelpers.getField(pages, "mSuggestApps")).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RulerView ruler = launcher.getAppsView().getRulerView();
        String letters = ReflectionHelpers.getField(ruler, "mValues");
        float step = (ruler.getHeight() - ruler.getPaddingTop() - ruler.getPaddingBottom())
                / (float) letters.length();
        float y = ruler.getPaddingTop() + step * (letters.indexOf('I') + 0.5f);
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ruler.getWidth() - 2, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // the recent row of four and Aa..Hb fill page 0, so Ia, the 17th app, opens page 1
        assertEquals(1, pages.getCurrentPage());
        assertEquals("Ia", firstIcon(1).getText().toString());
    }

    @Test
    public void launchFromTheDrawerStoresAFavoriteRowReadBackAfterAReload() throws Exception {
        firstIcon(0).performClick();
        assertEquals(new ComponentName("com.example.Aa", "com.example.Aa.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // Dropping the instance makes getInstance build a new manager that reads the stored
        // favourites back, as after a reload.
        FavoriteManager.instance = null;
        FavoriteManager manager = FavoriteManager.getInstance(app);
        // Waits up to 500 times 10 ms for the new manager to load its items.
        for (int i = 0; i < 500 && manager.getVisibleItems().isEmpty(); i++) {
            Thread.sleep(10);
        }
        FavoriteItem item = manager.findItem(new ComponentName("com.example.Aa", "com.example.Aa.Main"));
        assertEquals(1, item.count);
        assertTrue(item.lastAccess > 0);
    }
}
