/*
 * Runs the whole Launcher activity under Robolectric and checks what a user sees. It covers icons
 * for installed apps, the launcher's own entry points, theme and overlay broadcasts, and gestures.
 * It also covers first-run dialogs, dock choices kept across restarts, network and storage work at
 * start, and how back and home close what is open. Tests fake apps with
 * LauncherModelTest.installApp and store default preferences before start(), because the launcher
 * reads them while starting. A restart finishes the launcher and clears the static sBgDataModel,
 * so the next start() loads again instead of reusing the last model.
 */
package com.torrovex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.launcher.helpers.NetworkStateCallback;

import com.midelor.launcherguide.GuideSetDefaultActivity;
import com.torrovex.launcher.util.FileUtil;
import com.torrovex.launcher.util.OsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.welrovan.oreo.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    /**
     * Adds every BubbleTextView under view depth-first in child order, so the list order follows
     * the view tree. A BubbleTextView is added without looking inside it, and views that are
     * neither are skipped.
     */
    public static void collectIcons(View view, ArrayList<BubbleTextView> out) {
        if (view instanceof BubbleTextView) {
            out.add((BubbleTextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIcons(group.getChildAt(i), out);
            }
        }
    }

    @After
    public void backToTheWorkspace() {
        // Launcher.mState is static, so each test ends by setting it back to 1; a value such as
        // the 2 one test sets would otherwise carry into later tests in the same process.
        Launcher.mState = 1;
    }

    private static void idle() {
        // Worker looper first, then main, so anything the worker posts to the main thread is run
        // too.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Launcher start() {
        // setup() runs the activity through create, start and resume and makes it visible before
        // the loopers are drained.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void homeScreenShowsInstalledAppsAndATapStartsOne() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName mail = LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        LauncherModelTest.installApp(app, "com.example.maps", "Maps", null);

        Launcher launcher = start();

        ArrayList<BubbleTextView> icons = new ArrayList<>();
        // Labels come out in view-tree order, so both the set of apps and their placement order
        // are checked.
        collectIcons(launcher.getWorkspace(), icons);
        BubbleTextView mailIcon = null;
        ArrayList<String> labels = new ArrayList<>();
        for (BubbleTextView icon : icons) {
            labels.add(icon.getText().toString());
            if ("Mail".contentEquals(icon.getText())) {
                mailIcon = icon;
            }
        }
        assertEquals("[Mail, Maps]", labels.toString());
        // The icon drawable must be loaded, not only the label.
        assertNotNull(mailIcon.getIcon());

        // A tap must start exactly the installed component, not another activity of its package.
        mailIcon.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
    }

    @Test
    public void theLaunchersOwnEntriesOpenAppLockEyeProtectionRoundedCornersAndAutoWallpaper() {
        Application app = RuntimeEnvironment.getApplication();
        // LauncherApps lists the launcher's own entries as the manifest declares them
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Each launcher entry of this package is installed like any faked app, with a null label;
        // the icons must then show the labels listed below.
        for (android.content.pm.ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            LauncherModelTest.installApp(app, new ComponentName(app, entry.activityInfo.name), null, null);
        }
        Launcher launcher = start();

        Class<?>[] screens = {com.torrovex.launcher.applock.AppLockActivity.class,
                com.welrovan.sidebar.EyeProtectionActivity.class, rounded.corners.roundcorner.MainActivity.class,
                com.welrovan.auto.wallpaper.settings.SettingsActivity.class};

        // screens and labels pair by index, so entry i's icon must start screens[i].
        String[] labels = {"App lock", "Eye protection", "Rounded corners", "Auto wallpaper"};
        for (int i = 0; i < screens.length; i++) {
            com.torrovex.launcher.popup.PopupContainerWithArrowTest.findIcon(launcher.getWorkspace(), labels[i]).performClick();
            // Each click must start that exact class, read from the next started activity in
            // order.
            assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void applyThemeWithTheRoundPackageMakesIconsCirclesAndAnnouncesTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = start();

        // setPackage limits the broadcast to this app's receivers; the three extras name the theme
        // package, its name and its file.
        Intent apply = new Intent("com.welrovan.oreo.ACTION_APPLY_THEME").setPackage(app.getPackageName());
        apply.putExtra("EXTRA_THEME_PKG", "com.oro.launcher.o.round");
        apply.putExtra("EXTRA_THEME_NAME", "Round");
        apply.putExtra("EXTRA_THEME_FILE_NAME", "round.theme");
        app.sendBroadcast(apply);
        // Drains the worker and main loopers so the receiver's work, including the finish
        // broadcast, completes.
        idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        assertEquals("Circle", prefs.getString("pref_override_icon_shape", null));
        assertEquals("Round", prefs.getString("pref_theme_app_name", null));
        // The finish broadcast may come among others, so every recorded broadcast is scanned and
        // one match is enough.
        boolean finished = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            finished |= "com.welrovan.oreo_THEME_APPLY_FINISH_ACTION".equals(sent.getAction());
        }
        assertTrue(finished);
    }

    @Test
    public void quickSettingDestroyShowsTheHomeScreenAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // Welcome and guide are turned off so neither covers the home screen when it is checked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_run_welcome", false)
                .putBoolean("pref_first_run_guide", false).commit();
        Launcher launcher = start();
        // Hides the drag layer by hand; the broadcast alone must make it visible again.
        launcher.getDragLayer().setVisibility(View.GONE);

        app.sendBroadcast(new Intent("quick_setting_destroy").setPackage(app.getPackageName()));
        idle();

        assertEquals(View.VISIBLE, launcher.getDragLayer().getVisibility());
    }

    @Test
    public void darkerOverlaySwitchedOnDarkensTheDesktop() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = start();
        // The switch is stored after start, so the overlay can only change through the broadcast
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_desktop_darker_overlay_enable", true).commit();

        app.sendBroadcast(new Intent("action_change_desktop_darker_overlay_opacity").setPackage(app.getPackageName()));
        idle();

        ColorDrawable bg = (ColorDrawable) launcher.findViewById(R.id.darker_overlay).getBackground();
        // 20 * 255 / 100 is 51 in integer arithmetic, so the overlay must be black at alpha 51, 20
        // percent of full.
        assertEquals(Color.argb(20 * 255 / 100, 0, 0, 0), bg.getColor());
    }

    @Test
    public void doubleTapWithTheDrawerActionOpensTheDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_gesture_desktop_double_tap", "5").commit();
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();

        // Two taps at the centre: each down and up are 50 ms apart and the second down comes 100
        // ms after the first up.
        long t = SystemClock.uptimeMillis();
        float x = workspace.getWidth() / 2f;
        float y = workspace.getHeight() / 2f;
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));

        assertTrue(launcher.isAppsViewVisible());
        assertEquals(View.VISIBLE, launcher.getAppsView().getVisibility());
    }

    @Test
    public void aStartPastTheWelcomeAndGuideAsksOnceForUsageAccessAndTheReturnRefreshesTheDesktop() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The rate time is set to now; across both starts the usage-access dialog must be the only
        // dialog shown.
        prefs.edit().putBoolean("pref_first_run_welcome", false).putBoolean("pref_first_run_guide", false)
                .putLong("pref_launcher_rate_time", System.currentTimeMillis()).commit();
        // The usage-stats op is set to ignored for this uid and package, so usage access counts as
        // not granted at start.
        shadowOf((android.app.AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), "com.welrovan.oreo", android.app.AppOpsManager.MODE_IGNORED);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        // The positive button of the dialog shown at start is pressed next, and the loopers are
        // drained.
        Launcher launcher = controller.get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Activities are read in start order: the set-default guide first, then the usage-access
        // settings.
        Intent top = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(launcher, GuideSetDefaultActivity.class), top.getComponent());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        // The flag is set when the user is sent to settings; pausing and resuming, as on return,
        // must clear it.
        assertTrue(OsUtil.sSmartRefreshDesktop);
        controller.pause().resume();
        assertFalse(OsUtil.sSmartRefreshDesktop);
        launcher.finish();
        LauncherModel.sBgDataModel.clear();
        start();
        // getShownDialogs counts every dialog shown since the test began, so 1 means the restart
        // did not ask again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void twoDialersWithNoDefaultAskForTheDockSlotAndThePickHoldsItAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.phone", "Phone", new IntentFilter(Intent.ACTION_DIAL));
        LauncherModelTest.installApp(app, "com.example.dialer", "Dialer", new IntentFilter(Intent.ACTION_DIAL));
        Launcher launcher = start();
        // With two apps answering ACTION_DIAL and no default set, start shows a picker listing
        // both.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        AppInfo second = (AppInfo) picker.getListView().getAdapter().getItem(1);
        assertEquals(2, picker.getListView().getCount());

        // Picking item 1 must store that app's flattened component under "custom_dock_cn_key_"
        // plus the dial intent's URI.
        picker.getListView().performItemClick(picker.getListView().getChildAt(1), 1, 0);
        idle();
        assertEquals(second.componentName.flattenToString(), PreferenceManager.getDefaultSharedPreferences(app)
                .getString("custom_dock_cn_key_" + new Intent(Intent.ACTION_DIAL).toUri(0), null));

        launcher.finish();
        LauncherModel.sBgDataModel.clear();
        launcher = start();
        // After a restart the dock's first icon must be the picked app, and no second picker may
        // appear.
        assertEquals(second.title.toString(), com.torrovex.launcher.widget.custom.DigitalClockWidgetViewTest.find(launcher.getHotseat(), BubbleTextView.class).getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @Config(shadows = ResolvingLauncherApps.class)
    public void theDockStaysAsTheUserLeftItAndADockAppPutOnAPageStaysThereAfterRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.phone", "Phone", new IntentFilter(Intent.ACTION_DIAL));
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        LauncherModelTest.installApp(app, "com.example.browser", "Browser", web);
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = start();
        ItemInfo browser = LauncherModel.sBgDataModel.workspaceItems.stream().filter(i -> "Browser".contentEquals(i.title)).findFirst().get();
        // The Browser item is deleted from storage; after the restart the dock must hold only
        // Phone, so the loader does not put it back.
        launcher.getModelWriter().deleteItemFromDatabase(browser);
        launcher.finish();
        LauncherModel.sBgDataModel.clear();
        launcher = start();
        ArrayList<BubbleTextView> dock = new ArrayList<>();
        collectIcons(launcher.getHotseat(), dock);
        assertEquals("Phone", dock.get(0).getText().toString());
        assertEquals(1, dock.size());

        // First-run is turned off before the next restart so the Phone shortcut's page is shown
        // undisturbed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_run_welcome", false)
                .putBoolean("pref_first_run_guide", false).commit();
        // Phone's all-apps entry becomes a shortcut stored on a desktop page, so Phone is in the
        // dock and on a page.
        ShortcutInfo page = LauncherAppState.getInstance(app).getModel().mBgAllAppsList.data.stream()
                .filter(a -> "Phone".contentEquals(a.title)).findFirst().get().makeShortcut();
        launcher.getModelWriter().addItemToDatabase(page, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 3, 3);
        launcher.finish();
        LauncherModel.sBgDataModel.clear();
        launcher = start();
        // After the restart the Phone icon must still be on the pages, not moved back to the dock
        // only.
        assertNotNull(com.torrovex.launcher.popup.PopupContainerWithArrowTest.findIcon(launcher.getWorkspace(), "Phone"));
    }

    @Test
    public void aLaterStartAsksForARatingOnceADayLaterCountsAndRateOpensTheStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Marking usage access as already asked leaves the first dialog at start to the store-page
        // prompt.
        prefs.edit().putBoolean("pref_first_run_welcome", false).putBoolean("pref_first_run_guide", false)
                .putBoolean("pref_usage_access_asked", true).commit();
        String page = "https://play.google.com/store/apps/details?id=com.welrovan.oreo";
        // The dialog shown at start opens the store page when its positive button is pressed.
        Launcher launcher = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
        launcher.finish();
        LauncherModel.sBgDataModel.clear();
        launcher = start();
        // The restart on the same day must not show another dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // a day later, as a Prime user: the rating dialog
        prefs.edit().putLong("pref_launcher_rate_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        com.torrovex.ad.billing.PrimeActivityTest.buyPrime();
        // This restart reads both the rate time moved 25 hours, 90,000,000 ms, back and the Prime
        // purchase, so it shows the rating prompt.
        launcher.finish();
        LauncherModel.sBgDataModel.clear();
        start();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pressing the negative button must count one prompt.
        idle();
        assertEquals(1, Launcher.getPromptCount());
        // The same dialog is shown again by hand so its positive button can be checked too.
        prompt.show();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Two fingers on a level line about x 160, drawn from one distance apart to another. */
    private static void pinch(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The second finger's index, 1, is shifted into the action bits for its POINTER_DOWN and
        // POINTER_UP.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Steps 0 and 1 keep from, steps 2 to 5 move a quarter each, and steps 6 and 7 hold
            // to; from 340 to 180 the spans are 340, 340, 300, 260, 220, 180, 180, 180.
            float span = from + (to - from) * Math.max(0, Math.min(4, i - 1)) / 4;
            at[0].x = 160 - span / 2;
            at[1].x = 160 + span / 2;
            at[0].y = at[1].y = 200;
            // The first and last events carry one pointer and all others carry two, matching the
            // down and up actions.
            int pointers = i == 0 || i == actions.length - 1 ? 1 : 2;
            // All events share down time t and are 20 ms apart; the remaining arguments are zero
            // or one defaults.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], pointers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void swipeUpOpensTheDrawerAndAPinchRunsItsChosenAction() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_gesture_pinch_out", "5").commit();
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        long t = SystemClock.uptimeMillis();
        float x = workspace.getWidth() / 2f;
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y runs 400, 300, 200 and ends at 200, so the up comes after a 200 px upward drag at
            // the centre.
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x, 400 - 100 * Math.min(i, 2), 0));
        }
        assertTrue(launcher.isAppsViewVisible());

        launcher.showWorkspace(null, false);
        // Pinching in from 340 to 180 must start a screen whose fragment_title extra is "gueture",
        // as spelled, and leave the drawer closed.
        pinch(workspace, 340, 180);
        assertEquals("gueture", shadowOf(launcher).getNextStartedActivity().getStringExtra("fragment_title"));
        assertFalse(launcher.isAppsViewVisible());
        // Pinching out from 180 to 340 runs the stored action and must open the drawer.
        pinch(workspace, 180, 340);
        assertTrue(launcher.isAppsViewVisible());
    }

    @Test
    public void twoFingersUpWithAShortcutChosenOpensThatShortcut() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_gesture_two_fingers_up", "8")
                .putString("pref_gesture_two_fingers_up_shortcut_intent",
                        new Intent().setClassName("com.example.clock", "com.example.clock.Alarms").toUri(0))
                .commit();
        Launcher launcher = start();

        // The gesture is called directly with 10; the launcher must start the stored shortcut's
        // exact class.
        launcher.getWorkspace().handleTwoFingersGesture(10);
        assertEquals("com.example.clock.Alarms",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewLauncherStartsOnTheWorkspaceWhateverTheLastWasShowing() {
        // A value left behind as if the last launcher had shown something else; a new launcher
        // must still start on the workspace.
        Launcher.mState = 2;
        assertFalse(start().isAppsViewVisible());
    }

    @Test
    public void launcherFollowsTheNetworkUntilItEndsAndMovesAnOldVersionsFilesOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The granted permission and an old primary version of 100 make start run its migration
        // work and set migrate_android_11.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key_primary_version", 100).commit();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network callback must be registered while the activity lives and gone once it is
        // destroyed.
        assertTrue(shadowOf(cm).getNetworkCallbacks().stream().anyMatch(c -> c instanceof NetworkStateCallback));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("migrate_android_11", false));

        controller.pause().stop().destroy();
        assertFalse(shadowOf(cm).getNetworkCallbacks().stream().anyMatch(c -> c instanceof NetworkStateCallback));
    }

    @Test
    public void anOldVersionsLauncherFolderKeepsItsFilesAfterTheMove() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // on a device the shared storage root is one folder for the whole process
        ShadowEnvironment.setExternalStorageDirectory(new File(LauncherApplication.ROOT_PATH).toPath());
        // A file is written in the old base folder before start, so the move has something to
        // carry.
        File saved = new File(FileUtil.getBasePath(), "desktop_backup.db");
        saved.getParentFile().mkdirs();
        Files.writeString(saved.toPath(), "desktop");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key_primary_version", 100).commit();

        start();
        // Waits up to about 10 s for a log under the CharacterParser tag, taken as the sign that
        // the background work ran.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("CharacterParser").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse(ShadowLog.getLogsForTag("CharacterParser").isEmpty());
        // The file's content must be unchanged after the move.
        assertEquals("desktop", Files.readString(saved.toPath()));
    }

    @Test
    public void aNewlyInstalledAppGoesOnTheFirstFreeCellUnlessTheDesktopSettingIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = start();

        // Maps is added while the desktop setting is on; the setting is switched off after each
        // pass, so Notes arrives with it off.
        for (String name : new String[]{"Maps", "Notes"}) {
            LauncherModelTest.installApp(app, "com.example." + name.toLowerCase(), name, null);
            // The PACKAGE_ADDED broadcast carries the package URI, as the system sends it.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example." + name.toLowerCase())));
            idle();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_add_icon_to_home", false).commit();
        }

        ArrayList<BubbleTextView> icons = new ArrayList<>();
        collectIcons(launcher.getWorkspace(), icons);
        ArrayList<String> labels = new ArrayList<>();
        for (BubbleTextView icon : icons) {
            labels.add(icon.getText().toString());
        }
        // Mail from the first start and Maps from the live install; Notes must not be on the
        // pages.
        assertEquals("[Mail, Maps]", labels.toString());
    }

    @Test
    public void backClosesTheTopmostOpenThingHomeClosesAllAndATouchOutsideClosesThePopup() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_run_welcome", false)
                .putBoolean("pref_first_run_guide", false).commit();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = start();
        View layer = launcher.getDragLayer();
        int popupType = AbstractFloatingView.TYPE_POPUP_CONTAINER_WITH_ARROW;

        com.torrovex.launcher.popup.PopupContainerWithArrowTest.findIcon(launcher.getWorkspace(), "Mail").performLongClick();
        // A touch at the drag layer's bottom-left corner, (1, height - 1), lands outside the popup
        // and must close it.
        WorkspaceTest.touch(layer, MotionEvent.ACTION_DOWN, new int[]{1, layer.getHeight() - 1});
        assertNull(AbstractFloatingView.getOpenView(popupType, launcher));

        // popup over the drawer, then the drawer, then the sidebar; on the pages back does nothing
        launcher.getSlidingMenu().showMenu(false);
        launcher.showAppsView(false, false);
        idle();
        com.torrovex.launcher.popup.PopupContainerWithArrowTest.findIcon(launcher.getAppsView(), "Mail").performLongClick();
        // The first back must close only the popup and leave the drawer open.
        launcher.onBackPressed();
        assertNull(AbstractFloatingView.getOpenView(popupType, launcher));
        assertTrue(launcher.isAppsViewVisible());
        launcher.onBackPressed();
        // Idling one second lets the drawer's closing finish before the pages and dock are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(launcher.getWorkspace().isShown() && launcher.getHotseat().isShown());
        launcher.onBackPressed();
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        launcher.onBackPressed();
        // With nothing left open, back on the pages must not finish the launcher.
        assertFalse(launcher.isFinishing());

        // A long-press on the first page must be handled; back then returns the workspace to
        // normal with the dock visible.
        assertTrue(((CellLayout) launcher.getWorkspace().getChildAt(0)).performLongClick());
        launcher.onBackPressed();
        assertEquals(Workspace.STATE_NORMAL, launcher.getWorkspace().mState);
        assertEquals(View.VISIBLE, launcher.getHotseat().getVisibility());

        launcher.getSlidingMenu().showMenu(false);
        launcher.showAppsView(false, false);
        idle();
        com.torrovex.launcher.popup.PopupContainerWithArrowTest.findIcon(launcher.getAppsView(), "Mail").performLongClick();
        // A home intent, delivered through onNewIntent, must close the popup, drawer and sidebar
        // at once without finishing the launcher.
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertNull(AbstractFloatingView.getOpenView(popupType, launcher));
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        assertTrue(launcher.getWorkspace().isShown() && launcher.getHotseat().isShown());
        assertFalse(launcher.isFinishing());
    }
}
