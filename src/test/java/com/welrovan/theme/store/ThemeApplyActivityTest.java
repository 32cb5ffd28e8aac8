/*
 * Covers the apply screen for a downloaded theme. Applying must write the theme prefs and
 * broadcast the apply action with the package and list position. A toolbar item must open the icon
 * shape picker, whose result the screen keeps. Liking must store the count and post a vote to
 * ExampleServer. Each test starts the screen through open().
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.extra.iconshape.activity.IconShapeSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import common.AppUtils;
import model.ThemeInfo;
import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeApplyActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen as ThemeClickListener opens it for a theme that is already downloaded. */
    private ThemeApplyActivity open() {
        // likeCount 5 is the base that the like test expects to become 6, and position 3 must come
        // back in the apply broadcast.
        ThemeInfo theme = new ThemeInfo();
        theme.name = "Aurora";
        theme.filePath = AppUtils.themePath;
        theme.isOnline = true;
        theme.likeCount = 5;
        theme.packageName = "com.welrovan.theme.Aurora";
        Intent intent = new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", theme).putExtra("position", 3);
        ThemeApplyActivity activity = Robolectric.buildActivity(ThemeApplyActivity.class, intent).setup().get();
        // Idling runs whatever the activity posted while starting, before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void applyWritesTheThemePrefsAndBroadcastsApplyTheme() {
        open().binding.applyButton.performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("com.welrovan.theme.Aurora", prefs.getString("pref_theme_package_name", null));
        assertTrue(prefs.getBoolean("pref_had_change_theme", false));
        Intent applied = null;
        // Keeps the last broadcast whose action is the package name plus ".ACTION_APPLY_THEME"; if
        // none was sent, `applied` stays null.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(i.getAction())) applied = i;
        }
        assertEquals("com.welrovan.theme.Aurora", applied.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals(3, applied.getIntExtra("position", -1));
    }

    @Test
    public void iconShapeOpensFromTheToolbarAndItsPickGoesWithTheApply() {
        ThemeApplyActivity activity = open();
        // 414 is the menu item id used here; performIdentifierAction returns true only if an item
        // with that id handled the call.
        assertTrue(activity.binding.toolbar.getMenu().performIdentifierAction(414, 0));
        ShadowActivity.IntentForResult shape = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IconShapeSettingActivity.class.getName(), shape.intent.getComponent().getClassName());

        // The result goes back through the activity's result path with the picker's intent, and
        // its "EXTRA_THEME_ICONSHAPE" value must end up in currentIconShape.
        shadowOf(activity).receiveResult(shape.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_THEME_ICONSHAPE", "teardrop"));
        assertEquals("teardrop", activity.currentIconShape);
    }

    @Test
    public void likeStoresTheCountAndPostsTheVote() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            open().binding.likeLayout.performClick();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            // 5 from open() plus one like gives 6, stored under keys that begin with the theme
            // name.
            assertEquals(6, prefs.getInt("Aurora_like_num", 0));
            assertTrue(prefs.getBoolean("Aurora_is_like", false));
            // The vote is sent off the main thread, so this polls up to 250 times at 20 ms for a
            // recorded request without idling the looper.
            for (int i = 0; i < 250 && server.requests.isEmpty(); i++) Thread.sleep(20);
            ExampleServer.Request vote = server.requests.get(0);
            assertEquals("POST votes.example/vote.php", vote.method + " " + vote.host + vote.path);
            // The body is the failure message, so a mismatch shows what was posted.
            assertTrue(vote.body, vote.body.contains("vote=1") && vote.body.contains("class=theme")
                    && vote.body.contains("name=Aurora"));
        }
    }
}
