/*
 * Tests the long-press popup on a home-screen icon. Each test installs an app, starts the
 * Launcher, drains the loopers and finds the icon by its label. It then opens the popup and clicks
 * the row whose text matches a string resource, and checks the intent, toast or renamed item that
 * follows. The ResolvingLauncherApps shadow is active for every test. findIcon is public and is
 * used by the other launcher tests to find workspace icons.
 */
package com.torrovex.launcher.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.ResolvingLauncherApps;
import com.welrovan.editlib.EditInfoActivity;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ResolvingLauncherApps.class)
public class PopupContainerWithArrowTest {

    /**
     * The worker looper is drained first so that whatever it posts to the main looper runs in the
     * second idle.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return launcher;
    }

    /**
     * Depth-first search in child order. It returns the first BubbleTextView whose text equals the
     * label exactly, or null if none is found. contentEquals compares the characters, so styled or
     * spanned text still matches.
     */
    public static BubbleTextView findIcon(View view, String label) {
        if (view instanceof BubbleTextView && label.contentEquals(((BubbleTextView) view).getText())) {
            return (BubbleTextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BubbleTextView found = findIcon(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the icon and clicks the popup's row with the label. */
    private static void choose(Launcher launcher, BubbleTextView icon, int label) {
        icon.performLongClick();
        // The popup is found by its floating-view type through the launcher; the assertion fails
        // the test if the long press opened none.
        ViewGroup popup = AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_POPUP_CONTAINER_WITH_ARROW, launcher);
        assertNotNull(popup);
        // Only the popup's direct children are checked. A matching row nested one level deeper is
        // not found, and the AssertionError names the label that was looked for.
        for (int i = 0; i < popup.getChildCount(); i++) {
            View row = popup.getChildAt(i);
            if (row instanceof TextView && launcher.getString(label).contentEquals(((TextView) row).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + launcher.getString(label));
    }

    @Test
    public void appInfoOpensTheAppsDetails() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = start();

        choose(launcher, findIcon(launcher.getWorkspace(), "Mail"), R.string.app_info_drop_target_label);

        // The details intent is read from the application's record of started activities, not the
        // launcher's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // For a package URI, the scheme-specific part is the package name alone.
        assertEquals("com.example.mail", started.getData().getSchemeSpecificPart());
    }

    @Test
    public void editSavedInTheEditorRenamesTheIconAndItsRow() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = start();
        BubbleTextView icon = findIcon(launcher.getWorkspace(), "Mail");
        // The database id is taken before editing so that the same favorites row can be queried
        // after the rename.
        long id = ((ItemInfo) icon.getTag()).id;

        choose(launcher, icon, R.string.edit_icon_drop_target_label);
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(app, EditInfoActivity.class), edit.getComponent());
        // The editor is built from the intent the launcher started, so it receives whatever item
        // data that intent carries.
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_info_title)).setText("Post");
        editor.findViewById(R.id.edit_info_save).performClick();
        // Both loopers are idled so the save has reached the workspace and the favorites table
        // before either is checked.
        idle();

        assertEquals("Post", findIcon(launcher.getWorkspace(), "Post").getText().toString());
        // The try-with-resources closes the cursor; moveToFirst is not checked, so a missing row
        // fails in getString.
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(Favorites.CONTENT_URI, String.valueOf(id)),
                new String[]{Favorites.TITLE}, null, null, null)) {
            c.moveToFirst();
            assertEquals("Post", c.getString(0));
        }
    }

    @Test
    public void uninstallOpensTheSystemUninstallForTheAppsPackage() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = start();

        choose(launcher, findIcon(launcher.getWorkspace(), "Mail"), R.string.uninstall_drop_target_label);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("com.example.mail", started.getData().getSchemeSpecificPart());
    }

    @Test
    public void uninstallOfASystemAppIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.phone", "Phone", null);
        // FLAG_SYSTEM is set on the application info of the app's first listed activity before the
        // Launcher starts.
        LauncherApps launcherApps = (LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        launcherApps.getActivityList("com.example.phone", Process.myUserHandle()).get(0)
                .getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        Launcher launcher = start();

        choose(launcher, findIcon(launcher.getWorkspace(), "Phone"), R.string.uninstall_drop_target_label);

        // Refusal means that no activity is started and the toast shows the system-app message.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.uninstall_system_app_text), ShadowToast.getTextOfLatestToast());
    }
}
