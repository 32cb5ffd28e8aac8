/*
 * Checks the launcher's search bar widget. Writing a background style into IconDatabase and
 * sending the package-scoped search_style_action broadcast restyles the bar. The box of the
 * no-background style opens the app drawer. A date style set later updates its day text on a
 * date-change broadcast. Each test starts the launcher with a 4 by 1 search widget stored on page
 * 0.
 */
package com.torrovex.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.launcher.helpers.TimeChangeRegistry;

import com.torrovex.launcher.Launcher;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

import storage.IconDatabase;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchWidgetViewTest {

    @Test
    public void restylesOnTheStyleBroadcastAndTheNoBackgroundBoxOpensTheDrawer() {
        Launcher launcher = DigitalClockWidgetViewTest.startWith(SearchWidget.class);
        SearchWidgetView bar = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), SearchWidgetView.class);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.search_content).getVisibility());

        // Style 5 is expected to show the no-background content and hide the default one. The
        // value is stored before the broadcast so the restyle can read it.
        IconDatabase.getInstance(launcher).putInt(5, IconDatabase.getPrefName(launcher), "ui_desktop_search_bar_background");
        launcher.sendBroadcast(new Intent("search_style_action").setPackage(launcher.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.search_no_bg_content).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.search_content).getVisibility());

        bar.findViewById(R.id.search_no_bg_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test treats the apps view becoming visible as the drawer opening.
        assertEquals(View.VISIBLE, launcher.getAppsView().getVisibility());
    }

    @Test
    public void aDateShapeChosenLaterShowsTheNewDateWhenTheDateChanges() {
        // The default zone is saved so the finally block can restore it for later tests in the
        // same JVM.
        TimeZone zone = TimeZone.getDefault();
        // the registry's receiver is kept for the process; this run's app registers it afresh
        TimeChangeRegistry.timeReceiver = null;
        try {
            // 26 hours apart, so the two zones never share a calendar date
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            Launcher launcher = DigitalClockWidgetViewTest.startWith(SearchWidget.class);
            SearchWidgetView bar = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), SearchWidgetView.class);
            // Style 3 is the one expected to show the month_day text.
            IconDatabase.getInstance(launcher).putInt(3, IconDatabase.getPrefName(launcher), "ui_desktop_search_bar_background");
            launcher.sendBroadcast(new Intent("search_style_action").setPackage(launcher.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            TextView day = bar.findViewById(R.id.month_day);
            String before = day.getText().toString();

            // Pacific/Kiritimati is UTC+14. At noon UTC the first zone reads midnight of one day
            // and this one reads two in the morning of the next, so the day text must change.
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            // The date-change broadcast is scoped to the app's own package, and the idle delivers
            // it before the text is read again.
            launcher.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED).setPackage(launcher.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals(before, day.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
