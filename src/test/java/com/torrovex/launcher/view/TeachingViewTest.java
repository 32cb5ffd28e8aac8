/*
 * Robolectric tests for the launcher's first-run desktop guide and for the Cling overlay. start()
 * marks the welcome step as done, so the launcher goes on to the guide, and it drains the model
 * worker and main loopers so loading has finished. The tests check three things: the guide is
 * attached once and fully torn down on exit; a launcher recreated while the guide is up still
 * opens the icon popup on a long press; and the click overlay places its text relative to the
 * touch point.
 */
package com.torrovex.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.desktopguide.Cling;
import com.torrovex.launcher.popup.PopupContainerWithArrowTest;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import theme.util.WallpaperUtils;

@RunWith(RobolectricTestRunner.class)
public class TeachingViewTest {

    private static Launcher start() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With "pref_first_run_welcome" set to false, this start goes past the welcome step.
        prefs.edit().putBoolean("pref_first_run_welcome", false).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void firstStartPastTheWelcomeShowsTheGuideOnceAndExitRemovesIt() {
        Launcher launcher = start();
        TeachingView guide = launcher.mTeachView;
        // The guide is expected as a direct child of the drag layer.
        assertSame(launcher.getDragLayer(), guide.getParent());
        assertTrue(Launcher.isShowTeachingView);
        // Showing the guide writes false to "pref_first_run_guide". Because the default here is
        // true, a missing key would fail this check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_first_run_guide", true));

        guide.findViewById(R.id.teaching_exit).performClick();

        // Exit has to undo three things: detach the view, clear the launcher's reference, and
        // reset the static flag. The static flag outlives any single activity instance.
        assertNull(guide.getParent());
        assertNull(launcher.mTeachView);
        assertFalse(Launcher.isShowTeachingView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLauncherMadeAgainDuringTheGuideTakesLongPresses() {
        // Installing a Mail app gives the workspace an icon to long-press.
        LauncherModelTest.installApp(RuntimeEnvironment.getApplication(), "com.example.mail", "Mail", null);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_first_run_welcome", false).commit();
        // Only the main looper is drained here; the guide just has to be present before the
        // recreate.
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.get().mTeachView);

        // recreate() destroys this Launcher and builds a new instance, so home.get() after this
        // returns a different object.
        home.recreate(); // as a rotation does
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Launcher launcher = home.get();
        // The guide shown before the recreate must not stop the new instance from taking a long
        // press on its Mail icon.
        PopupContainerWithArrowTest.findIcon(launcher.getWorkspace(), "Mail").performLongClick();
        assertNotNull(AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_POPUP_CONTAINER_WITH_ARROW, launcher));
    }

    @Test
    public void aClickGuideOverlayPutsItsTextJustAboveWhereItIsTouched() {
        Context context = RuntimeEnvironment.getApplication();
        // The drawIdentifier attribute picks which overlay the Cling draws; "click_o_setting" is
        // the click-style one.
        Cling cling = new Cling(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawIdentifier, "click_o_setting").build());
        TextView text = new TextView(context);
        text.setText(R.string.cing_hold_background_explain);
        // The text is 480 by 100 px inside a 480 by 800 Cling.
        cling.addView(text, new FrameLayout.LayoutParams(480, 100));
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        cling.measure(width, height);
        cling.layout(0, 0, 480, 800);

        // A down event at (240, 600) records the touch point. Measuring and laying out again lets
        // the overlay place its child using that point.
        cling.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 600, 0));
        cling.measure(width, height);
        cling.layout(0, 0, 480, 800);

        // The text's bottom must sit 41 dp above the touch's y of 600. The positive top shows the
        // 100 px of text were not pushed off the top.
        assertEquals(600 - WallpaperUtils.dpToPx(context, 41), text.getBottom());
        assertTrue(text.getTop() > 0);
    }
}
