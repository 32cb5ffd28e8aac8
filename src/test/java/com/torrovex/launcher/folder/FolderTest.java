/*
 * Tests folders on the workspace. Each test writes Favorites rows through the content provider:
 * one folder row on the desktop, plus app rows whose container is the folder's id. It installs
 * those apps and starts the Launcher, then drives the one FolderIcon the workspace binds, using
 * clicks, the long-press popup or touch events sent to the drag layer. The checks cover the view
 * tree, the Favorites table, and colours stored per folder id. collect finds views by class by
 * walking the tree depth-first, and folderIcon asserts that exactly one folder is on the
 * workspace.
 */
package com.torrovex.launcher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.WorkspaceTest;

import app.launcher.helpers.PrefsHelper;
import storage.IconDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every row goes on page 0, row 1, with a 1x1 span. An intent is stored only when cn is given,
     * so folder rows have none. The new row's id comes from the inserted URI. For example,
     * folderWith places its folder at cellX 2, which is cell (2, 1).
     */
    private long insert(int itemType, long container, String title, ComponentName cn, int cellX, int rank) {
        ContentValues v = new ContentValues();
        v.put(Favorites.ITEM_TYPE, itemType);
        v.put(Favorites.CONTAINER, container);
        v.put(Favorites.TITLE, title);
        if (cn != null) {
            v.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(cn).toUri(0));
        }
        v.put(Favorites.SCREEN, 0);
        v.put(Favorites.CELLX, cellX);
        v.put(Favorites.CELLY, 1);
        v.put(Favorites.SPANX, 1);
        v.put(Favorites.SPANY, 1);
        v.put(Favorites.RANK, rank);
        return ContentUris.parseId(app.getContentResolver().insert(Favorites.CONTENT_URI, v));
    }

    /** A folder at cell (2, 1) of page 0 holding the given apps. */
    private long folderWith(String... names) {
        long folderId = insert(Favorites.ITEM_TYPE_FOLDER, Favorites.CONTAINER_DESKTOP, "Tools", null, 2, 0);
        for (int i = 0; i < names.length; i++) {
            // Each app is installed under "com.example." plus its lowercased name, and is stored
            // with cellX and rank both set to i. So "Alpha", "Beta", "Gamma" get ranks 0, 1 and 2
            // inside the folder.
            ComponentName cn = LauncherModelTest.installApp(app, "com.example." + names[i].toLowerCase(), names[i], null);
            insert(Favorites.ITEM_TYPE_APPLICATION, folderId, names[i], cn, i, i);
        }
        return folderId;
    }

    private static Launcher start() {
        // past the first run's terms screen
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_first_run_welcome", false).putBoolean("pref_first_run_guide", false).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Worker first, then main, so the loaded model is bound to the workspace before the
        // Launcher is returned.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /**
     * Stops at the first match on each branch: a view of the wanted type is added, and its own
     * children are never searched. Matches come back in child-index order.
     */
    private static <T extends View> void collect(View view, Class<T> type, ArrayList<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static FolderIcon folderIcon(Launcher launcher) {
        ArrayList<FolderIcon> icons = new ArrayList<>();
        collect(launcher.getWorkspace(), FolderIcon.class, icons);
        assertEquals(1, icons.size());
        return icons.get(0);
    }

    @Test
    public void tapOpensTheFolderAndAnItemTapStartsItsApp() {
        folderWith("Alpha", "Beta", "Gamma");
        Launcher launcher = start();

        FolderIcon icon = folderIcon(launcher);
        // The tap opens the folder; idling the main looper lets it attach under the drag layer,
        // where it is found below.
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<Folder> folders = new ArrayList<>();
        collect(launcher.getDragLayer(), Folder.class, folders);
        assertEquals(1, folders.size());
        ArrayList<BubbleTextView> items = new ArrayList<>();
        collect(folders.get(0).mContent, BubbleTextView.class, items);
        assertEquals(3, items.size());
        // The first collected item is Alpha, the rank 0 app, so the folder shows items in rank
        // order.
        assertEquals("Alpha", items.get(0).getText().toString());

        // Item 1 is Beta. Its click starts an activity on the Launcher, which the shadow records.
        items.get(1).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.beta", "com.example.beta.Main"), started.getComponent());
    }

    @Test
    public void anOpenAnimationWithTheSecondOpenListenerIsAnimatingUntilItEndsOpen() {
        folderWith("Alpha", "Beta");
        Launcher launcher = start();
        FolderIcon icon = folderIcon(launcher);
        icon.performClick();
        // With Robolectric's paused looper, time only advances on idleFor; one second lets the
        // folder finish opening before its state is used.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Folder folder = icon.mFolder;

        android.animation.ValueAnimator anim = android.animation.ValueAnimator.ofFloat(0f, 1f);
        // Attaches a Folder$9 wrapping a Folder$7, built from the folder and 0, to a fresh
        // ValueAnimator. start() calls the listener's start at once, so the state is checked
        // straight away. The one-second idle runs past the animator's 300 ms default duration, so
        // its end callback has fired before the second assertion.
        anim.addListener(new Folder$9(folder, new Folder$7(folder, 0)));
        anim.start();
        assertEquals(Folder.STATE_ANIMATING, folder.mState);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Folder.STATE_OPEN, folder.mState);
    }

    @Test
    public void swatchAndBackgroundColoursAreStoredPerFolderAndReadBack() {
        long folderId = folderWith("Alpha", "Beta", "Gamma");
        Launcher launcher = start();
        Folder folder = folderIcon(launcher).mFolder;

        // The swatch click sets the icon colour and onColorSelected sets the background. Both are
        // keyed by this folder's id, as the two reads below show.
        folder.findViewById(com.welrovan.oreo.R.id.folder_color_2).performClick();
        folder.onColorSelected(0xFF336699);

        // The icon colour is read from IconDatabase under the key "folder_icon_color_" plus the
        // folder id. The expected value is the one the test ties to the folder_color_2 swatch.
        assertEquals(0xFF9AD1FF, IconDatabase.getInstance(app).getInt(0, "pref_folder_preview_icon",
                "folder_icon_color_" + folderId));
        assertEquals(0xFF336699, PrefsHelper.getPrefFolderBackgroundColor(app, folderId));

        launcher.finish();
        // Clearing the in-memory model makes the next start load the folder again from storage. So
        // the colour read from mFolderIconColor proves it was persisted, not just kept in memory.
        LauncherModel.sBgDataModel.clear();
        assertEquals(0xFF9AD1FF, folderIcon(start()).mInfo.mFolderIconColor);
    }

    @Test
    public void draggingOneItemOutOfATwoItemFolderLeavesTheOtherAtTheFolderCellAndDeletesTheFolderRow() {
        long folderId = folderWith("Alpha", "Beta");
        Launcher launcher = start();
        FolderIcon icon = folderIcon(launcher);
        // The kept item is Beta, at index 1; Alpha, at index 0, is the one dragged out.
        long keptId = icon.mInfo.contents.get(1).id;
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<BubbleTextView> items = new ArrayList<>();
        collect(icon.mFolder.mContent, BubbleTextView.class, items);
        View dragged = items.get(0);

        com.torrovex.launcher.CellLayout page = launcher.getCellLayout(Favorites.CONTAINER_DESKTOP, 0);
        View layer = launcher.getDragLayer();
        // The drag starts at the centre of the dragged icon, converted in place from its own
        // coordinates to drag-layer coordinates.
        int[] from = {dragged.getWidth() / 2, dragged.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(dragged, layer, from, false);
        // The target is the centre of the page's bottom-right cell. For example, with 10 px
        // padding, 4 columns and 100 px cells, x = 10 + 3 * 100 + 50 = 360.
        int[] to = {page.getPaddingLeft() + (page.mCountX - 1) * page.mCellWidth + page.mCellWidth / 2,
                page.getPaddingTop() + (page.mCountY - 1) * page.mCellHeight + page.mCellHeight / 2};
        Utilities.getDescendantCoordRelativeToAncestor(page, layer, to, false);
        // The down event comes before the long click that starts the drag, so the events before
        // and after it form one touch sequence on the drag layer.
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_DOWN, from);
        dragged.performLongClick();
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_MOVE, to);
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_MOVE, to);
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_UP, to);
        // Main first, then worker, so the database writes that the drop queues are done before the
        // table is queried.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();

        try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites._ID + "=?", new String[] {String.valueOf(folderId)}, null)) {
            // The folder row is gone from the table, because only one item is left in it.
            assertFalse(c.moveToFirst());
        }
        // The remaining item takes the folder's place: it moves to the desktop at the folder's
        // cell (2, 1).
        try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites._ID + "=?", new String[] {String.valueOf(keptId)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(Favorites.CONTAINER_DESKTOP, c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER)));
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX)));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY)));
        }
        assertTrue(page.getChildAt(2, 1) instanceof BubbleTextView);
        // The dragged item's tag is now on the bottom-right cell, which is where the drop landed.
        assertEquals(dragged.getTag(), page.getChildAt(page.mCountX - 1, page.mCountY - 1).getTag());
    }

    @Test
    public void anIconHeldOverAFolderOpensItAndDropsIntoIt() {
        long folderId = folderWith("Alpha", "Beta");
        ComponentName cn = LauncherModelTest.installApp(app, "com.example.delta", "Delta", null);
        // Delta sits on the desktop at cell (0, 1), which is where getChildAt(0, 1) finds its view
        // below.
        long deltaId = insert(Favorites.ITEM_TYPE_APPLICATION, Favorites.CONTAINER_DESKTOP, "Delta", cn, 0, 0);
        Launcher launcher = start();
        FolderIcon icon = folderIcon(launcher);
        View dragged = launcher.getCellLayout(Favorites.CONTAINER_DESKTOP, 0).getChildAt(0, 1);

        View layer = launcher.getDragLayer();
        int[] from = {dragged.getWidth() / 2, dragged.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(dragged, layer, from, false);
        int[] to = {icon.getWidth() / 2, icon.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(icon, layer, to, false);
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_DOWN, from);
        dragged.performLongClick();
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_MOVE, to);
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_MOVE, to);
        // The drag is held over the folder icon with no up event. Advancing time one second lets
        // the folder open during the hover.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(icon.mFolder.isOpen());

        // The centre of the open folder's content, in drag-layer coordinates, is where the item is
        // released.
        int[] inside = {icon.mFolder.mContent.getWidth() / 2, icon.mFolder.mContent.getHeight() / 2};
        Utilities.getDescendantCoordRelativeToAncestor(icon.mFolder.mContent, layer, inside, false);
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_MOVE, inside);
        WorkspaceTest.touch(layer, android.view.MotionEvent.ACTION_UP, inside);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();

        // The folder now holds three apps, and Delta's row has the folder as its container.
        assertEquals(3, icon.mInfo.contents.size());
        try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites._ID + "=?", new String[] {String.valueOf(deltaId)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(folderId, c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER)));
        }
    }

    @Test
    public void expandInThePopupShowsTheThreeByThreePreviewAndStoresTheSpans() {
        long folderId = folderWith("Alpha", "Beta", "Gamma");
        Launcher launcher = start();
        FolderIcon icon = folderIcon(launcher);

        icon.performLongClick();
        // The long press opens the popup. Only its direct TextView children are compared with the
        // expand label, and every match is clicked.
        ViewGroup popup = com.torrovex.launcher.AbstractFloatingView.getOpenView(
                com.torrovex.launcher.AbstractFloatingView.TYPE_POPUP_CONTAINER_WITH_ARROW, launcher);
        String label = launcher.getString(com.welrovan.oreo.R.string.option_expand_3x3);
        for (int i = 0; i < popup.getChildCount(); i++) {
            View row = popup.getChildAt(i);
            if (row instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) row).getText())) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();

        // Expanding shows the preview inside the icon itself. Its adapter has 9 slots for the 3x3
        // grid, although the folder holds only three apps.
        FolderExpandLayout expand = icon.findViewById(com.welrovan.oreo.R.id.folder_expand_layout);
        assertEquals(View.VISIBLE, expand.getVisibility());
        androidx.recyclerview.widget.RecyclerView rv = expand.findViewById(com.welrovan.oreo.R.id.folder_expand_rv);
        assertEquals(9, rv.getAdapter().getItemCount()); // the 3x3 grid
        try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites._ID + "=?", new String[] {String.valueOf(folderId)}, null)) {
            assertTrue(c.moveToFirst());
            // The expanded folder row is stored with a 2x2 span.
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX)));
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow(Favorites.SPANY)));
        }
    }
}
