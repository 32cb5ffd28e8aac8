/*
 * Tests LauncherModel loading against apps installed through Robolectric's package manager and
 * LauncherApps shadows. installApp registers an activity with a launcher intent filter, an
 * optional extra filter, and a LauncherActivityInfo for the current user. loadModel wires
 * callbacks that copy whatever the model binds into boundApps and boundItems, starts the loader,
 * and drains the worker and main loopers, so binding has finished when it returns. The tests check
 * app order by label, first-run placement of the dialer in the dock, and that a moved item keeps
 * its new cell across a reload from the database.
 */
package com.torrovex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;

import com.torrovex.launcher.LauncherSettings.Favorites;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherModelTest {
    private Application app;
    /**
     * Each bind callback clears and refills its list, so these hold only the latest bind.
     */
    private final ArrayList<AppInfo> boundApps = new ArrayList<>();
    private final ArrayList<ItemInfo> boundItems = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Installs an app with one launcher activity, as the system's package manager and LauncherApps list it. */
    public static ComponentName installApp(Context context, String pkg, String label, IntentFilter extraFilter) {
        // The activity class name is the package name plus .Main.
        return installApp(context, new ComponentName(pkg, pkg + ".Main"), label, extraFilter);
    }

    /** An activity the launcher lists; with no label, the one its manifest gives. */
    public static ComponentName installApp(Context context, ComponentName cn, String label, IntentFilter extraFilter) {
        // Uses the existing entry when the component is already registered. The label, if given,
        // is still set on it.
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn);
        if (label != null) {
            // Both the activity label and the application label are set, so either one the
            // launcher reads gives this label.
            activity.nonLocalizedLabel = label;
            activity.applicationInfo.nonLocalizedLabel = label;
        }
        // Every installed activity gets a MAIN/LAUNCHER filter. The extra filter lets a test give
        // an app another role, as ACTION_DIAL does for the dialer.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, launcher);
        if (extraFilter != null) {
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, extraFilter);
        }
        // LauncherActivityInfo is built by reflection from an internal record for this process's
        // user, with an incremental state of loading off and progress 1f.
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        // Registering with the LauncherApps shadow makes the activity appear in its list for this
        // user.
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .addActivity(Process.myUserHandle(), info);
        return cn;
    }

    private LauncherModel loadModel() {
        // The model comes from the shared LauncherAppState instance, so its loaded data outlives
        // one call. The reload test clears sBgDataModel itself for that reason.
        LauncherModel model = LauncherAppState.getInstance(app).getModel();
        model.initialize(new LauncherModel.Callbacks() {
            @Override
            public void bindItems(List<ItemInfo> workspaceItems, List<Long> screens) {
                boundItems.clear();
                boundItems.addAll(workspaceItems);
            }

            @Override
            public void bindAllApplications(ArrayList<AppInfo> apps) {
                boundApps.clear();
                boundApps.addAll(apps);
            }
        });
        // Draining the worker looper and then the main looper lets the loader run and its binds
        // reach the callbacks before the model is returned.
        model.startLoader();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return model;
    }

    /**
     * Linear search by target component. It returns null when nothing bound has that component,
     * which the tests guard with assertNotNull.
     */
    private ItemInfo boundItem(ComponentName cn) {
        for (ItemInfo item : boundItems) {
            if (cn.equals(item.getTargetComponent())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void loadsEveryLaunchableAppWithItsLabelInNameOrder() {
        installApp(app, "com.example.zeta", "Zeta Mail", null);
        installApp(app, "com.example.alpha", "Alpha Notes", null);

        LauncherModel model = loadModel();

        // Zeta was installed first, so Alpha at index 0 shows the apps are sorted by label, not by
        // install order. The model's own list follows the same order.
        assertEquals(2, boundApps.size());
        assertEquals("Alpha Notes", boundApps.get(0).title.toString());
        assertEquals("Zeta Mail", boundApps.get(1).title.toString());
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"),
                model.mBgAllAppsList.data.get(0).componentName);
    }

    @Test
    public void firstRunPutsTheDialerInTheDockAndOtherAppsOnTheFirstPage() {
        ComponentName dialer = installApp(app, "com.example.phone", "Phone", new IntentFilter(Intent.ACTION_DIAL));
        ComponentName notes = installApp(app, "com.example.notes", "Notes", null);

        loadModel();

        ItemInfo dock = boundItem(dialer);
        assertNotNull(dock);
        // Rank 0 is the first dock position.
        assertEquals(Favorites.CONTAINER_HOTSEAT, dock.container);
        assertEquals(0, dock.rank);
        ItemInfo page = boundItem(notes);
        assertNotNull(page);
        assertEquals(Favorites.CONTAINER_DESKTOP, page.container);
        // Notes lands in the top-left cell, (0, 0), of screen 0.
        assertEquals(0, page.screenId);
        assertEquals(0, page.cellX);
        assertEquals(0, page.cellY);
        // The chosen dialer is also saved in the default shared preferences, in the component's
        // string form.
        assertEquals(dialer.toString(), android.preference.PreferenceManager
                .getDefaultSharedPreferences(app).getString("default_dialer_cn", null));
    }

    @Test
    public void movedItemIsReadBackAtItsNewCellAfterReload() {
        ComponentName notes = installApp(app, "com.example.notes", "Notes", null);
        LauncherModel model = loadModel();
        ItemInfo item = boundItem(notes);

        // Moves the item to screen 1, cell (2, 3) in the database. Clearing sBgDataModel then
        // drops the copy in memory, so the reload must read the move back.
        model.getWriter().addOrMoveItemInDatabase(item, Favorites.CONTAINER_DESKTOP, 1, 2, 3);
        LauncherModel.sBgDataModel.clear();
        loadModel();

        ItemInfo reloaded = boundItem(notes);
        // The same id after reload, with only one bound item, shows that the move updated the
        // existing row instead of adding a new one.
        assertEquals(item.id, reloaded.id);
        assertEquals(1, reloaded.screenId);
        assertEquals(2, reloaded.cellX);
        assertEquals(3, reloaded.cellY);
        assertEquals(1, boundItems.size());
    }
}
