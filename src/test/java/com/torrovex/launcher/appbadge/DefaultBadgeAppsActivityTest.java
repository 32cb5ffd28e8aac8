/*
 * Checks the screen where the user picks which apps show notification badges. open installs two
 * apps, stores the chosen packages, loads them through a launcher and lays out the list so its
 * rows exist. The tests cover three cases: ticking a box without notification access, tapping it
 * without prime, and unticking as prime. The last test feeds notifications to the listener service
 * and looks for the badge colour in the drawn icon pixels.
 */
package com.torrovex.launcher.appbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.ad.billing.PrimeActivityNew;
import com.torrovex.ad.billing.PrimeActivityTest;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.LauncherTest;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.WorkspaceTest;
import com.torrovex.launcher.notification.NotificationListener;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.welrovan.oreo.R;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultBadgeAppsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The badge screen with the chosen apps loaded by the Launcher. */
    private DefaultBadgeAppsActivity open(String chosen) {
        LauncherModelTest.installApp(app, "com.example.chat", "Chat", null);
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        // Chosen packages are stored as one string, each followed by a semicolon.
        LauncherPrefs.putString(app, "pref_show_badge_app", chosen);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_run_welcome", false)
                .putBoolean("pref_first_run_guide", false).commit();
        // The launcher is built and idled first because the badge screen lists apps that the
        // launcher has loaded.
        Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        DefaultBadgeAppsActivity activity = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.badge_app_list);
        // Measuring and laying out the list at 1080 by 1920 makes the RecyclerView create its
        // rows, so tests can reach them.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static CheckBox firstBox(DefaultBadgeAppsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.badge_app_list);
        return list.getChildAt(0).findViewById(R.id.cb_badge_app);
    }

    private void grantNotificationAccess() {
        // Enables the listener in the secure setting, named as the package, a slash, then the
        // class name.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListener.class.getName());
    }

    @Test
    public void withoutNotificationAccessCheckingAsksForItWithRequest1234() throws JSONException {
        PrimeActivityTest.buyPrime();
        DefaultBadgeAppsActivity activity = open("com.example.chat;");
        CheckBox box = firstBox(activity);
        box.performClick(); // off: the user unticks Chat first
        box.performClick();

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", asked.intent.getAction());
        assertEquals(1234, asked.requestCode);
        // The box stays unticked while access is being requested.
        assertFalse(box.isChecked());
    }

    @Test
    public void notPrimeATapOnTheBadgeBoxOpensThePrimeScreenAndStoresNothing() {
        grantNotificationAccess();
        DefaultBadgeAppsActivity activity = open("com.example.chat;com.example.mail;");
        RecyclerView list = activity.findViewById(R.id.badge_app_list);
        CheckBox box = firstBox(activity);
        // The tap goes through the list at the box's centre instead of performClick, so the list's
        // own touch handling decides what the tap does.
        int[] at = {box.getWidth() / 2, box.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(box, list, at, false);

        WorkspaceTest.touch(list, MotionEvent.ACTION_DOWN, at);
        WorkspaceTest.touch(list, MotionEvent.ACTION_UP, at);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PrimeActivityNew.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both the box and the stored string are unchanged by the refused tap.
        assertTrue(box.isChecked());
        assertEquals("com.example.chat;com.example.mail;",
                LauncherPrefs.getStringCustomDefault(app, "pref_show_badge_app", ""));
    }

    @Test
    public void asPrimeUntickingTheOnlyChosenAppStoresNoneChosen() throws JSONException {
        PrimeActivityTest.buyPrime();
        grantNotificationAccess();
        DefaultBadgeAppsActivity activity = open("com.example.chat;");
        RecyclerView list = activity.findViewById(R.id.badge_app_list);
        list.getChildAt(0).performClick(); // Chat is unticked

        assertEquals("", LauncherPrefs.getStringCustomDefault(app, "pref_show_badge_app", ""));
    }

    private static StatusBarNotification posted(String pkg) {
        // A notification with id 1 posted by the package itself, using the uid and user of the
        // test process.
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, new Notification(),
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /** Whether the icon, drawn as it shows, holds the badge colour. */
    private static boolean drawsBadge(BubbleTextView icon) {
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // as its parent draws it: moved back by the scroll of its one-line label
        canvas.translate(-icon.getScrollX(), -icon.getScrollY());
        icon.draw(canvas);
        // Scans every pixel for the exact colour set as the badge colour; one match is enough.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == 0xFF00C853) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void asPrimeAChosenAppShowsItsNotificationCountOnItsPageIconUntilItIsRemoved() throws JSONException {
        PrimeActivityTest.buyPrime();
        grantNotificationAccess();
        // Sets the badge colour to the value drawsBadge looks for.
        LauncherPrefs.putInt(app, 0xFF00C853, "pref_badge_color");
        DefaultBadgeAppsActivity activity = open("com.example.chat;com.example.mail;");
        RecyclerView list = activity.findViewById(R.id.badge_app_list);
        list.getChildAt(1).performClick(); // Mail is unticked
        assertEquals("com.example.chat;", LauncherPrefs.getStringCustomDefault(app, "pref_show_badge_app", ""));

        Launcher launcher = Launcher.getRunningLauncher();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onListenerConnected();
        // Chat gets two posts and Mail one. Mail is no longer chosen, so only Chat is expected to
        // show a badge, with a count of 2.
        listener.onNotificationPosted(posted("com.example.chat"));
        listener.onNotificationPosted(posted("com.example.chat"));
        listener.onNotificationPosted(posted("com.example.mail"));
        // A second of main-looper time lets the posted updates reach the icons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ArrayList<BubbleTextView> icons = new ArrayList<>();
        LauncherTest.collectIcons(launcher.getWorkspace(), icons);
        // Workspace order is not fixed, so Chat is picked by its label and Mail is the other icon.
        BubbleTextView chat = "Chat".contentEquals(icons.get(0).getText()) ? icons.get(0) : icons.get(1);
        BubbleTextView mail = chat == icons.get(0) ? icons.get(1) : icons.get(0);
        assertTrue(drawsBadge(chat));
        assertEquals(2, launcher.getPopupDataProvider().getBadgeInfoForItem((ItemInfo) chat.getTag())
                .getNotificationCount());
        assertFalse(drawsBadge(mail));

        listener.onNotificationRemoved(posted("com.example.chat"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one removal the badge info is null and no badge is drawn.
        assertNull(launcher.getPopupDataProvider().getBadgeInfoForItem((ItemInfo) chat.getTag()));
        assertFalse(drawsBadge(chat));
    }
}
