/*
 * Robolectric tests for the sidebar's screens: the sidebar settings list, the storage manager, the
 * cleaner's app list, the eye-protection filter and its schedule, and the broadcast receiver that
 * passes package changes to callbacks. Each test builds its activity or receiver directly. It then
 * checks saved preferences, sent broadcasts, started intents or the callbacks heard. The cleaner
 * test polls while labels load on another thread. The eye-protection schedule test moves the
 * paused main looper's clock forward in minutes to pass the start and end times.
 */
package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.torrovex.launcher.LauncherModelTest;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.FullPanel;

import compat.PackageListProvider;
import theme.util.WallpaperUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SidebarScreensTest {
    /**
     * Robolectric gives each test a new Application, so preferences written through it do not
     * carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sidebarSettingsSwitchOffIsSavedAndBackReloadsTheSidebar() {
        SiderBarConfigActivity activity = Robolectric.setupActivity(SiderBarConfigActivity.class);
        RecyclerView list = activity.findViewById(R.id.siderbar_recyclerview);
        // measure(0, 0) passes UNSPECIFIED specs, so each row takes its wanted size. Laying out
        // into 1080 by 1920 then creates the visible rows, five here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getChildCount());

        SwitchCompat sw = activity.findViewById(R.id.sidebar_switch);
        // Setting true and then false makes sure a change to false reaches the listener even if
        // the switch started off, since setChecked only reports real changes.
        sw.setChecked(true);
        sw.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("pref_desktop_enable_side_bar", true));

        // The check looks at the last broadcast sent, which has to be the sidebar update.
        activity.onBackPressed();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("action_update_sidebar", sent.get(sent.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageManagerCleanGarbageOpensStorageSettings() {
        StorageManageActivity activity = Robolectric.setupActivity(StorageManageActivity.class);
        activity.findViewById(R.id.sidebar_clean_garbage).performClick();
        assertEquals("android.settings.INTERNAL_STORAGE_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        // The uninstalled-app button sends MANAGE_PACKAGE_STORAGE instead of opening a settings
        // page.
        activity.findViewById(R.id.sidebar_uninstalled_app).performClick();
        Intent apps = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.MANAGE_PACKAGE_STORAGE", apps.getAction());
        // the batch uninstall answers it
        assertEquals(CleanerActivity.class.getName(), app.getPackageManager().resolveActivity(apps, 0).activityInfo.name);
    }

    @Test
    public void cleanerSortsByNameAndDropsARemovedPackage() throws InterruptedException {
        // The three apps are installed out of label order, so the sort has something to change.
        LauncherModelTest.installApp(app, "com.example.zeta", "Zeta", null);
        LauncherModelTest.installApp(app, "com.example.alpha", "Alpha", null);
        LauncherModelTest.installApp(app, "com.example.mid", "Mid", null);
        ActivityController<CleanerActivity> controller = Robolectric.buildActivity(CleanerActivity.class).setup();
        CleanerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait is at most 500 times 10 ms. Between sleeps, draining the main looper delivers
        // whatever the worker posts back.
        for (int i = 0; i < 500 && !labelsLoaded(activity); i++) {
            Thread.sleep(10); // labels load on the cleaner's own worker thread
            shadowOf(Looper.getMainLooper()).idle();
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction runs the sort menu item as if the user had chosen it.
        toolbar.getMenu().performIdentifierAction(R.id.action_sort_by_app_name, 0);
        assertEquals("[Alpha, Mid, Zeta]", labels(activity).toString());

        // Removing Mid has to reach both the backing list and the ListView adapter, leaving two
        // rows.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mid")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Alpha, Zeta]", labels(activity).toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.app_list)).getAdapter().getCount());
        controller.destroy();
    }

    /**
     * Counts as loaded only when no label still starts with "com.", as the package names do, and
     * exactly three items exist.
     */
    private static boolean labelsLoaded(CleanerActivity activity) {
        for (AppItem item : activity.mAppsListItem) {
            if (item.label.startsWith("com.")) {
                return false;
            }
        }
        return activity.mAppsListItem.size() == 3;
    }

    private static List<String> labels(CleanerActivity activity) {
        ArrayList<String> out = new ArrayList<>();
        for (AppItem item : activity.mAppsListItem) {
            out.add(item.label);
        }
        return out;
    }

    @Test
    public void eyeProtectionStoresThePickedStartTime() {
        EyeProtectionActivity activity = Robolectric.setupActivity(EyeProtectionActivity.class);
        // The click shows a MaterialTimePicker tagged "start_time"; idling runs the fragment
        // transaction so findFragmentByTag can find it.
        activity.startTimeText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialTimePicker picker = (MaterialTimePicker) activity.getSupportFragmentManager()
                .findFragmentByTag("start_time");
        picker.setHour(7);
        picker.setMinute(5);
        // Pressing OK saves the picked time as zero-padded "07:05" and also shows it on the
        // start-time text.
        picker.getDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:05", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_protection_start_time", null));
        assertEquals("07:05", activity.startTimeText.getText().toString());
    }

    private static String clock(int minutes) {
        // Formats a minute count as zero-padded 24-hour "HH:MM" and wraps past midnight. For
        // example, 1441 gives 1441/60 = 24, 24 % 24 = 0 and 1441 % 60 = 1, which is "00:01".
        // Locale.US keeps the digits ASCII.
        return String.format(java.util.Locale.US, "%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    @Test
    public void eyeProtectionBarsTintTheFilterAndItsScheduleTurnsItOnAtTheStartAndOffAtTheEnd() {
        Calendar now = Calendar.getInstance();
        // The schedule opens two minutes from now and closes four minutes from now; clock() wraps
        // these, so at 23:58 the start is "00:00".
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_protection_start_time", clock(minutes + 2))
                .putString("pref_protection_end_time", clock(minutes + 4)).commit();
        // With overlay drawing allowed, turning the filter on shows it directly instead of asking
        // for permission.
        ShadowSettings.setCanDrawOverlays(true);
        EyeProtectionActivity activity = Robolectric.setupActivity(EyeProtectionActivity.class);
        FullPanel filter = activity.eyeController.panel;

        activity.enableSwitch.performClick();
        assertTrue(filter.showing);
        activity.colorSeekBar.setProgress(100);
        // Progress 100 lowers only the green channel: 0xB4 is 180, and 180 - 100 = 80. Alpha 0x4D,
        // red 0xFF and blue 0 stay the same.
        assertEquals(Color.argb(0x4D, 0xFF, 0xB4 - 100, 0), ((ColorDrawable) filter.filterView.getBackground()).getColor());

        // Turning the schedule on hides the filter, because now lies before the start time, and
        // saves PREF_SCHEDULE as true.
        activity.scheduleSwitch.performClick();
        assertFalse(filter.showing);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(EyeProtectionActivity.PREF_SCHEDULE, false));
        // Moving the main looper's clock on two minutes reaches the start time and shows the
        // filter; two more minutes pass the end and hide it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(filter.showing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(filter.showing);
    }

    @Test
    public void eyeProtectionWithoutTheOverlayPermissionAsksAndGoesOffWhenTheNoticeIsClosed() {
        // No overlay permission is granted here, so turning the filter on brings up a notice
        // dialog.
        EyeProtectionActivity activity = Robolectric.setupActivity(EyeProtectionActivity.class);
        activity.enableSwitch.performClick();

        Dialog notice = ShadowDialog.getLatestDialog();
        // Dismissing the notice has to reset all three: the switch, the saved enabled state and
        // the panel.
        notice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.enableSwitch.isChecked());
        assertFalse(WallpaperUtils.isEyeProtectionEnabled(app));
        assertFalse(activity.eyeController.panel.showing);
    }

    @Test
    public void packageCallbacksHearOfAnAppInstalledRemovedAndUpdated() {
        List<String> heard = new ArrayList<>();
        PackageListProvider provider = new PackageListProvider();
        // The callback records only added, changed and removed events. The availability calls do
        // nothing, so the list shows just those three kinds.
        provider.getPackages().add(new SidebarReceiver.PackageCallback() {
            @Override public void onPackageRemoved(String packageName, UserHandle user) { heard.add("removed " + packageName); }
            @Override public void onPackageAdded(String packageName, UserHandle user) { heard.add("added " + packageName); }
            @Override public void onPackageChanged(String packageName, UserHandle user) { heard.add("changed " + packageName); }
            @Override public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) { }
            @Override public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) { }
        });
        SidebarReceiver receiver = new SidebarReceiver(provider, 7);
        Uri camera = Uri.parse("package:com.example.camera");

        // A plain add is reported as added. A remove marked EXTRA_REPLACING reports nothing. The
        // add that follows it, also marked replacing, is reported as changed. Only the plain
        // remove is reported as removed, so exactly three entries are heard.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, camera));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, camera).putExtra(Intent.EXTRA_REPLACING, true));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, camera).putExtra(Intent.EXTRA_REPLACING, true));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, camera));
        assertEquals(List.of("added com.example.camera", "changed com.example.camera", "removed com.example.camera"), heard);
    }
}
