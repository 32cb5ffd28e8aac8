/*
 * Tests the sidebar, a SampleListFragment in sidebar_menu_frame. openSidebar starts the Launcher,
 * idles the worker then main loopers, and shows the sliding menu without animation. The tests then
 * reach into the fragment's sidebarView holders: battery, favorite apps, news and the column of
 * cards. They check the text shown, the activities that taps start, and how the news card's fail
 * view switches between GONE, INVISIBLE and VISIBLE.
 */
package com.torrovex.launcher.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarContainerView;

import sidebar.panel.NewsAdListener;
import sidebar.panel.NewsViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SampleListFragmentTest {

    /** Starts the Launcher, lets its model load and opens the sidebar. */
    private static SampleListFragment openSidebar() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Showing without animation and idling once is enough for isMenuShowing to report true
        // straight away.
        launcher.getSlidingMenu().showMenu(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.getSlidingMenu().isMenuShowing());
        return (SampleListFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.sidebar_menu_frame);
    }

    @Test
    public void openedSidebarShowsTheBatteryPercentAndATapOpensPowerUsage() {
        // Sent as a sticky broadcast before the sidebar opens, so the battery card can read it
        // once it is shown. With level 57 of scale 100, it reads 57%.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        SampleListFragment menu = openSidebar();

        assertEquals("Battery remaining: 57%",
                menu.sidebarView.batteryViewHolder.batteryView.powerText.getText().toString());
        // A tap on the battery card starts the system power usage summary screen.
        menu.sidebarView.batteryViewHolder.rootView.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY,
                shadowOf(menu.getActivity()).getNextStartedActivity().getAction());
    }

    @Test
    public void onTheFirstStartAFavoriteShowsItsAppIconAndATapStartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName camera = LauncherModelTest.installApp(app, "com.example.camera", "Camera", null);
        // The favorites pref holds flattened component names, each ending in ";". Here there is a
        // single entry, the installed Camera app.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SidebarContainerView.PREF_FAVORITE_APPS, camera.flattenToString() + ";").commit();
        SampleListFragment menu = openSidebar();

        RecyclerView grid = menu.sidebarView.appsHolder.itemView.findViewById(R.id.sidebar_tool_collection);
        // The grid's first child is the one favorite stored above.
        ImageView icon = grid.getChildAt(0).findViewById(R.id.iv);
        assertNull(icon.getColorFilter()); // an app not found shows as a tinted empty slot
        icon.performClick();
        // The tap starts the Camera component. The shadow application records it, not the
        // Launcher.
        assertEquals(camera, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void newsLoadedNineMinutesAgoIsRefreshedWhenTheSidebarClosesTwoMinutesLater() {
        SampleListFragment menu = openSidebar();
        Launcher launcher = (Launcher) menu.getActivity();
        NewsViewHolder news = menu.sidebarView.newsViewHolder;
        // Marks news as loaded, then backdates the load by nine minutes. The assertions below put
        // the refresh age above nine minutes and no more than eleven.
        new NewsAdListener(news).onAdReceiveSuccess();
        news.lastLoadTime = System.currentTimeMillis() - 9 * 60000;

        // Closing the sidebar is what checks the news age.
        launcher.getSlidingMenu().showContent(false);
        assertEquals(View.GONE, news.failView.getVisibility()); // still fresh: no refresh
        launcher.getSlidingMenu().showMenu(false);
        news.lastLoadTime -= 2 * 60000; // two minutes pass while the sidebar is open
        launcher.getSlidingMenu().showContent(false);
        assertEquals(View.INVISIBLE, news.failView.getVisibility()); // eleven minutes old: refreshing
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void onATallScreenEveryCardShowsAtItsOwnHeightAndTheNewsCardItsNoFillState() {
        // The h1200dp qualifier gives a tall screen, so all seven cards are laid out at once and
        // each can have a height above zero.
        SampleListFragment menu = openSidebar();

        LinearLayout cards = menu.sidebarView.scrollContent;
        assertEquals(7, cards.getChildCount());
        for (int i = 0; i < cards.getChildCount(); i++) {
            assertTrue("card " + i, cards.getChildAt(i).getHeight() > 0);
        }
        // No ad is received in this test, so the news card stays in its no-fill state with the
        // fail view shown.
        assertEquals(View.VISIBLE, menu.sidebarView.newsViewHolder.failView.getVisibility());
    }
}
