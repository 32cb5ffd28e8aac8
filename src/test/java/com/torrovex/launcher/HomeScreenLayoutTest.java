/*
 * Checks how the launcher lays out its home screen once first run is over. Labels must show whole
 * and the dock icon must sit above the dock's search box. The sidebar and the app drawer must show
 * and hide the pages, and an animated dock colour change must end like an immediate one. Every
 * test starts through startPastTheWelcome, which turns off the welcome and guide flags and fakes
 * three apps, one answering ACTION_DIAL. It does this before building the Launcher and draining
 * its loader.
 */
package com.torrovex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.torrovex.launcher.dynamicui.ExtractedColors;
import com.torrovex.launcher.widget.custom.DigitalClockWidgetViewTest;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The home screen as it shows at the default 320x470 dp, past the welcome. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenLayoutTest {

    private static Launcher startPastTheWelcome() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both first-run flags are stored before the launcher
        // reads them at start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_run_welcome", false)
                .putBoolean("pref_first_run_guide", false).commit();
        // Only this app answers ACTION_DIAL; the tests read the first icon in the dock as the
        // phone icon.
        LauncherModelTest.installApp(app, "com.example.dialer", "Phone", new IntentFilter(Intent.ACTION_DIAL));
        LauncherModelTest.installApp(app, "com.example.calculator", "Calculator", null);
        LauncherModelTest.installApp(app, "com.example.messages", "Messages", null);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is drained first so anything it posts to the main looper is run in the
        // next step.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static int bottomInWindow(View view) {
        int[] at = new int[2];
        // getLocationInWindow fills the top-left corner in window coordinates; adding the height
        // gives the bottom edge, so a top of 1700 and a height of 120 give 1820.
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void labelsShowWholeAndTheDockIconStandsAboveItsSearchBox() {
        Launcher launcher = startPastTheWelcome();

        BubbleTextView calculator = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), BubbleTextView.class);
        BubbleTextView phone = DigitalClockWidgetViewTest.find(launcher.getHotseat(), BubbleTextView.class);
        assertEquals("Calculator", calculator.getText().toString());
        for (BubbleTextView icon : new BubbleTextView[] {calculator, phone}) {
            assertEquals(0, icon.getLayout().getEllipsisCount(0));
            // The top padding plus one line's height must fit inside the view, or the text is
            // clipped at the bottom.
            assertTrue(icon.getText() + " cut off below",
                    icon.getTotalPaddingTop() + icon.getLineHeight() <= icon.getHeight());
        }
        View search = launcher.getHotseat().findViewById(R.id.search_content);
        // The search box's bottom minus its height is its top, so the phone icon must end no lower
        // than where the box starts.
        assertTrue(bottomInWindow(phone) <= bottomInWindow(search) - search.getHeight());
    }

    @Test
    public void theSidebarShowsOnlyWhileOpen() {
        Launcher launcher = startPastTheWelcome();
        View sidebar = DigitalClockWidgetViewTest.find(launcher.getWindow().getDecorView(), SidebarContainerView.class);
        assertFalse(sidebar.isShown());

        // Passing false shows and hides the menu without animation, so isShown changes at once.
        launcher.getSlidingMenu().showMenu(false);
        assertTrue(sidebar.isShown());
        launcher.getSlidingMenu().showContent(false);
        assertFalse(sidebar.isShown());
    }

    @Test
    public void theOpenDrawerCoversTheHomeScreenInTheColoursTheSettingsChose() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_drawer_bg_color_style", "Light").putInt("ui_drawer_color", 0xDE000000).commit();
        Launcher launcher = startPastTheWelcome();

        launcher.showAppsView(false, false);
        // Drains work posted while the drawer opened, before its background and icons are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xFFF2F2F2, ((ColorDrawable) launcher.getAppsView().getBackground()).getColor());
        BubbleTextView icon = DigitalClockWidgetViewTest.find(launcher.getAppsView(), BubbleTextView.class);
        assertEquals(0xDE000000, icon.getCurrentTextColor());
        // The open drawer must hide both the pages and the dock, and showWorkspace must bring both
        // back.
        assertFalse(launcher.getWorkspace().isShown());
        assertFalse(launcher.getHotseat().isShown());

        launcher.showWorkspace(null, false);
        assertTrue(launcher.getWorkspace().isShown());
        assertTrue(launcher.getHotseat().isShown());
    }

    @Test
    public void anAnimatedDockColourEndsOnTheDockAsAnImmediateOneDoes() {
        Launcher launcher = startPastTheWelcome();
        ExtractedColors colors = new ExtractedColors();
        colors.setColor(ExtractedColors.HOTSEAT_INDEX, 0x40336699);

        // true asks for an animated change; idling the main looper for one second runs the
        // animation to its end.
        launcher.getHotseat().updateColor(colors, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The end state must match an immediate change: a ColorDrawable holding exactly the
        // requested colour, alpha 0x40 included.
        assertTrue(launcher.getHotseat().getBackground() instanceof ColorDrawable);
        assertEquals(0x40336699, ((ColorDrawable) launcher.getHotseat().getBackground()).getColor());
    }
}
