/*
 * Drives the launcher's workspace through simulated touches and long clicks on the main thread.
 * Each test starts the launcher over installed test apps and finds items by their tag type. It
 * then drags, drops or opens menus, and checks both the views and the favourites rows in the
 * content provider. idle must run after each step that posts work, so the model's writes and
 * rebinds are done before asserting. Several tests finish the launcher and clear the static model,
 * so the next start reloads items from the database.
 */
package com.torrovex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.model.WidgetItem;
import com.torrovex.launcher.setting.SettingsActivity;
import com.torrovex.launcher.widget.custom.DigitalClockWidgetViewTest;
import com.torrovex.launcher.widget.custom.SamsungClockWidget;
import com.torrovex.launcher.widget.custom.WeatherWidget;
import com.weather.widget.LiuDigtalClock4x2_2;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ResolvingLauncherApps.class)
public class WorkspaceTest {

    /**
     * The worker looper runs first, then the main looper, so work the worker posts back to the
     * main thread runs in the same call.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Launcher start() {
        // past the first run's terms screen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_first_run_welcome", false).putBoolean("pref_first_run_guide", false).commit();
        // setup drives the activity to resumed. The idle after it lets the model load and bind the
        // installed apps before tests look for items.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return launcher;
    }

    private static View findItem(Workspace workspace, Class<?> infoType) {
        // A one-slot array lets the lambda hand back a view, since captured locals must be
        // effectively final; it stays null when no item's info has the type.
        View[] found = new View[1];
        workspace.mapOverItems(false, (view, info) -> {
            if (infoType.isInstance(info)) {
                found[0] = view;
                return true;
            }
            return false;
        });
        return found[0];
    }

    public static void touch(View layer, int action, int[] at) {
        // Down time and event time are both now, and the position is in the layer's coordinates.
        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        layer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Holds a widget of an open widget sheet and drops it over the first cell of the page's row. */
    private static void dragFromSheet(Launcher launcher, View widgetCell, CellLayout page, int row) {
        View layer = launcher.getDragLayer();
        // The start is the cell's centre in its own coordinates, converted into the drag layer's
        // frame.
        int[] from = {widgetCell.getWidth() / 2, widgetCell.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(widgetCell, layer, from, false);
        // Centre of column 0 in the given row. For example, with padding 10, cells 100 by 120 and
        // row 3 this is (10 + 50, 10 + 360 + 60) = (60, 430), which is then mapped into the layer.
        int[] to = {page.getPaddingLeft() + page.mCellWidth / 2, page.getPaddingTop() + row * page.mCellHeight + page.mCellHeight / 2};
        Utilities.getDescendantCoordRelativeToAncestor(page, layer, to, false);
        // The down comes before the long click so the layer has a start point. Two moves to the
        // same point follow because the layer takes the first and the second starts the drag.
        touch(layer, MotionEvent.ACTION_DOWN, from);
        widgetCell.performLongClick();
        touch(layer, MotionEvent.ACTION_MOVE, to);
        touch(layer, MotionEvent.ACTION_MOVE, to);
        touch(layer, MotionEvent.ACTION_UP, to);
        // Lets the drop's database write and rebind finish before the caller checks.
        idle();
    }

    /** The widget's row holds its type and widget id. */
    private static void assertStored(Application app, LauncherAppWidgetInfo info, int itemType) {
        // Reads the stored row rather than the in-memory info, so it checks what was actually
        // written.
        try (Cursor c = row(app, info.id)) {
            c.moveToFirst();
            assertEquals(itemType, c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE)));
            assertEquals(info.appWidgetId, c.getInt(c.getColumnIndexOrThrow(Favorites.APPWIDGET_ID)));
        }
    }

    private static Cursor row(Application app, long id) {
        // The id appended to the favourites URI gives a cursor with that one row, or none once it
        // is deleted.
        return app.getContentResolver().query(Uri.withAppendedPath(Favorites.CONTENT_URI, String.valueOf(id)),
                null, null, null, null);
    }

    @Test
    public void longPressThenMoveDragsAnIconToAFreeCellAndItsRowFollows() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = start();
        View icon = findItem(launcher.getWorkspace(), ShortcutInfo.class);
        ItemInfo info = (ItemInfo) icon.getTag();
        CellLayout page = launcher.getWorkspace().getScreenWithId(info.screenId);
        // The bottom-right cell, e.g. (3, 4) on a 4 by 5 page, must start empty so the drop lands
        // without pushing other items aside.
        int freeX = page.mCountX - 1;
        int freeY = page.mCountY - 1;
        assertFalse(page.isOccupied(freeX, freeY));

        View layer = launcher.getDragLayer();
        int[] from = {icon.getWidth() / 2, icon.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(icon, layer, from, false);
        // Centre of the free cell. For example, with padding 0 and cells 100 by 120, cell (3, 4)
        // gives (350, 540) before mapping into the layer.
        int[] to = {page.getPaddingLeft() + freeX * page.mCellWidth + page.mCellWidth / 2,
                page.getPaddingTop() + freeY * page.mCellHeight + page.mCellHeight / 2};
        Utilities.getDescendantCoordRelativeToAncestor(page, layer, to, false);
        touch(layer, MotionEvent.ACTION_DOWN, from);
        icon.performLongClick();
        // The long press first opens the shortcut popup; the drag that follows must close it, as
        // checked after the drop.
        assertNotNull(AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_POPUP_CONTAINER_WITH_ARROW, launcher));
        touch(layer, MotionEvent.ACTION_MOVE, to);
        touch(layer, MotionEvent.ACTION_MOVE, to);
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();

        assertNull(AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_POPUP_CONTAINER_WITH_ARROW, launcher));
        // The same view object sits in the new cell, and its row's CELLX and CELLY follow.
        assertEquals(icon, page.getChildAt(freeX, freeY));
        try (Cursor c = row(app, info.id)) {
            c.moveToFirst();
            assertEquals(freeX, c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX)));
            assertEquals(freeY, c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY)));
        }
    }

    @Test
    public void droppingAnIconOnRemoveTakesItOffTheWorkspaceAndDeletesItsRow() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = start();
        View icon = findItem(launcher.getWorkspace(), ShortcutInfo.class);
        ItemInfo info = (ItemInfo) icon.getTag();

        View layer = launcher.getDragLayer();
        int[] from = {icon.getWidth() / 2, icon.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(icon, layer, from, false);
        touch(layer, MotionEvent.ACTION_DOWN, from);
        icon.performLongClick();
        // the layer takes the first move; the second, far enough, starts the drag and shows the bar
        int[] away = {layer.getWidth() / 2, layer.getHeight() / 2};
        touch(layer, MotionEvent.ACTION_MOVE, away);
        touch(layer, MotionEvent.ACTION_MOVE, away);
        idle();
        // The delete target is looked up only after the moves and idle, once the drop bar is
        // showing.
        View remove = launcher.findViewById(com.welrovan.oreo.R.id.delete_target_text);
        int[] to = {remove.getWidth() / 2, remove.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(remove, layer, to, false);
        touch(layer, MotionEvent.ACTION_MOVE, to);
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();

        assertNull(findItem(launcher.getWorkspace(), ShortcutInfo.class));
        try (Cursor c = row(app, info.id)) {
            // A count of 0 means the row with that id was deleted, not just moved.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void anIconHeldOverAnotherPastTheAlarmAndDroppedMakesAFolderRowHoldingBoth() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        LauncherModelTest.installApp(app, "com.example.maps", "Maps", null);
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        java.util.ArrayList<View> icons = new java.util.ArrayList<>();
        // The && false makes the callback yield false whatever add returns, so it reports no match
        // while recording each shortcut view.
        workspace.mapOverItems(false, (view, info) -> info instanceof ShortcutInfo && icons.add(view) && false);
        // The first shortcut found is dragged onto the second.
        View dragged = icons.get(0);
        View target = icons.get(1);
        ItemInfo draggedInfo = (ItemInfo) dragged.getTag();
        ItemInfo targetInfo = (ItemInfo) target.getTag();
        CellLayout page = workspace.getScreenWithId(targetInfo.screenId);
        // The target's cell is saved first, because the folder takes that cell.
        int[] targetCell = {targetInfo.cellX, targetInfo.cellY};

        View layer = launcher.getDragLayer();
        int[] from = {dragged.getWidth() / 2, dragged.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(dragged, layer, from, false);
        int[] to = {target.getWidth() / 2, target.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(target, layer, to, false);
        touch(layer, MotionEvent.ACTION_DOWN, from);
        dragged.performLongClick();
        touch(layer, MotionEvent.ACTION_MOVE, to);
        touch(layer, MotionEvent.ACTION_MOVE, to);
        // Only the main looper advances 300 ms, so the hover over the target lasts long enough for
        // the folder ring to show before the drop.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertNotNull(Workspace.getFolderCreateBg(workspace)); // the ring over the target
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();

        View atCell = page.getChildAt(targetCell[0], targetCell[1]);
        assertTrue(atCell instanceof com.torrovex.launcher.folder.FolderIcon);
        long folderId = ((ItemInfo) atCell.getTag()).id;
        try (Cursor c = row(app, folderId)) {
            c.moveToFirst();
            assertEquals(Favorites.ITEM_TYPE_FOLDER, c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE)));
        }
        // Both shortcuts' rows must now name the folder's id as their container.
        for (ItemInfo item : new ItemInfo[] {draggedInfo, targetInfo}) {
            try (Cursor c = row(app, item.id)) {
                c.moveToFirst();
                assertEquals(folderId, c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER)));
            }
        }
    }

    @Test
    public void aWidgetHeldInTheAppsWidgetSheetAndDroppedOnFreeCellsIsBoundStoredAndComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.weather", "Weather", null);
        // A provider for the installed app, two cells wide and one high. It is registered with the
        // shadow widget manager before start so the widget sheet can list it.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Forecast");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.weather";
        provider.providerInfo.name = provider.provider.getClassName();
        provider.providerInfo.nonLocalizedLabel = "Forecast";
        provider.providerInfo.applicationInfo = new ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.weather";
        provider.targetCellWidth = 2;
        provider.targetCellHeight = 1;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        Launcher launcher = start();
        // The sheet is reached from an app icon's long-press popup, through the row whose text
        // matches the widget button string.
        View icon = findItem(launcher.getWorkspace(), ShortcutInfo.class);
        icon.performLongClick();
        ViewGroup popup = AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_POPUP_CONTAINER_WITH_ARROW, launcher);
        for (int i = 0; i < popup.getChildCount(); i++) {
            View row = popup.getChildAt(i);
            if (row instanceof TextView && launcher.getString(com.welrovan.oreo.R.string.widget_button_text)
                    .contentEquals(((TextView) row).getText())) {
                row.performClick();
                break;
            }
        }
        idle();
        ViewGroup sheet = AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_WIDGETS_BOTTOM_SHEET, launcher);
        View widgetCell = ((ViewGroup) sheet.findViewById(com.welrovan.oreo.R.id.widgets)).getChildAt(0);

        CellLayout page = launcher.getWorkspace().getScreenWithId(((ItemInfo) icon.getTag()).screenId);
        // The bottom row, where a 2 by 1 widget fits at columns 0 and 1.
        int row = page.mCountY - 1;
        dragFromSheet(launcher, widgetCell, page, row);

        // the launcher may not bind widgets itself: the system asks, and the user allows
        Intent bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        // Replying RESULT_OK to the bind request plays the user allowing it, and the launcher then
        // finishes placing the widget.
        shadowOf(launcher).receiveResult(bind, android.app.Activity.RESULT_OK, new Intent());
        idle();

        View widget = page.getChildAt(0, row);
        assertTrue(widget.getTag() instanceof LauncherAppWidgetInfo);
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) widget.getTag();
        assertEquals(provider.provider, AppWidgetManager.getInstance(app).getAppWidgetInfo(info.appWidgetId).provider);
        // Column 1 of the row returns the same view, so the widget spans two cells.
        assertEquals(widget, page.getChildAt(1, row));
        assertStored(app, info, Favorites.ITEM_TYPE_APPWIDGET);

        // Finishing the launcher and clearing the static data model makes the next start read
        // items back from the database. The widget found then comes from its stored row.
        launcher.finish();
        LauncherModel.sBgDataModel.clear();
        assertNotNull(findItem(start().getWorkspace(), LauncherAppWidgetInfo.class));
    }

    @Test
    public void removeInAWidgetsQuickMenuDeletesItsRow() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes a 4 by 2 clock widget row directly and keeps its id, so the launcher loads the
        // widget on start.
        long id = com.torrovex.launcher.widget.custom.DigitalClockWidgetViewTest.storeWidget(SamsungClockWidget.class, 4, 2);
        Launcher launcher = start();
        View widget = findItem(launcher.getWorkspace(), LauncherAppWidgetInfo.class);
        assertNotNull(widget);

        widget.performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The latest popup window is the widget's quick menu; the view tagged 102 in it is clicked
        // to remove the widget.
        menu.getContentView().findViewWithTag(102).performClick();
        idle();

        try (Cursor c = row(app, id)) {
            assertEquals(0, c.getCount());
        }
        assertNull(findItem(launcher.getWorkspace(), LauncherAppWidgetInfo.class));
    }

    @Test
    public void holdingAPageBackgroundOpensTheOverviewWithWallpapersAndSettingsAndATapOnThePageLeavesIt() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        View panel = launcher.findViewById(R.id.overview_panel);

        // performLongClick returns true only if the long press was handled; here it switches the
        // workspace to overview and shows the panel.
        assertTrue(page.performLongClick());
        assertEquals(Workspace.STATE_OVERVIEW, launcher.getWorkspace().mState);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The wallpaper button starts the store activity and names its tab through the
        // EXTRA_TAB_STRING extra.
        panel.findViewById(R.id.wallpaper_button).performClick();
        Intent wallpapers = shadowOf(launcher).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), wallpapers.getComponent().getClassName());
        assertEquals("WALLPAPER", wallpapers.getStringExtra("EXTRA_TAB_STRING"));
        panel.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // A plain click on the page leaves overview and hides the panel again.
        page.performClick();
        assertEquals(Workspace.STATE_NORMAL, launcher.getWorkspace().mState);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aLauncherWidgetHeldInTheOverviewsWidgetsListAndDroppedOnAPageIsStoredAndComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        // The overview's widget button opens the same bottom sheet, listing the launcher's own
        // widgets.
        page.performLongClick();
        launcher.findViewById(R.id.widget_button).performClick();
        idle();

        ViewGroup list = AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_WIDGETS_BOTTOM_SHEET, launcher)
                .findViewById(R.id.widgets);
        View weatherCell = null;
        // Each cell's tag is a WidgetItem; the loop keeps the last cell whose provider class is
        // the weather widget.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (WeatherWidget.class.getName().equals(((WidgetItem) list.getChildAt(i).getTag()).widgetInfo.provider.getClassName())) {
                weatherCell = list.getChildAt(i);
            }
        }
        // Drops on the second-last row. No bind request is answered here, and the row is expected
        // as a custom widget type.
        dragFromSheet(launcher, weatherCell, page, page.mCountY - 2);

        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) findItem(launcher.getWorkspace(), LauncherAppWidgetInfo.class).getTag();
        assertStored(app, info, Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        launcher.finish();
        LauncherModel.sBgDataModel.clear();
        // this build's clock of the weather widget
        assertNotNull(DigitalClockWidgetViewTest.find(start().getWorkspace(), LiuDigtalClock4x2_2.class));
    }
}
