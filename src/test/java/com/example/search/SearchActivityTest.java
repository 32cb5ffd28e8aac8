/*
 * Drives the search screen the way a user reaches it from the launcher. Each test fakes apps with
 * LauncherModelTest.installApp or writes files the screen reads, then builds a Launcher and lets
 * its loader finish. It opens search from the launcher and checks what typing, choosing an engine,
 * saved hot words and the long-press menu do. The launcher field keeps the instance that started
 * the search, so a test can later look at that launcher's workspace and model. The last test only
 * swaps the static ColorPalette.palettes to check a ColorBlender built on the search screen.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotWordInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.LauncherSettings;
import com.torrovex.launcher.ShortcutInfo;
import com.torrovex.launcher.model.BgDataModel;
import com.welrovan.oreo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.search.ui.ColorBlender;
import color.ColorPalette;

import model.AppInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    /** The search screen as the launcher's search bar opens it. */
    private SearchActivity openFromLauncher() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is drained before the main looper, so anything the worker posts back
        // to the main thread is already queued when the main looper runs.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // startSearch only starts an activity; the intent it leaves behind is caught and replayed
        // into a new SearchActivity, so the screen gets the same extras as a real launch from the
        // search bar.
        launcher.startSearch("", false, null, true);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Drains work the search screen posted during setup, such as loading its lists, before the
        // caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /**
     * Writes the text as UTF-8 into the app's files directory. FileOutputStream without append
     * truncates any earlier contents, which the hot-word test relies on when it writes an empty
     * string to clear the file.
     */
    private void writeFile(String name, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void typingListsOnlyTheMatchingApps() {
        LauncherModelTest.installApp(app, "com.example.calculator", "Calculator", null);
        LauncherModelTest.installApp(app, "com.example.clock", "Clock", null);
        SearchActivity search = openFromLauncher();

        // Only "Calculator" contains "Cal", so Clock must drop out. The list is read only after
        // the main looper drains, because the adapter does not hold the filtered apps until then.
        search.queryEdit.setText("Cal");
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<String> titles = new ArrayList<>();
        // The adapter's apps are AppInfo2 entries, so each is cast to read its title in list
        // order.
        for (Object o : search.appList.adapter.apps) {
            titles.add(((AppInfo2) o).title.toString());
        }
        assertEquals("[Calculator]", titles.toString());
        // With at least one match the app section must be visible, not just the adapter filled.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_app_section).getVisibility());
    }

    @Test
    public void bingPickedThenEnterOpensBingResults() {
        SearchActivity search = openFromLauncher();

        // Clicking rb_2 must store "bing" at once under key engine_style, before any query is
        // typed.
        search.findViewById(R.id.rb_2).performClick();
        assertEquals("bing", app.getSharedPreferences("engine_style", 0).getString("engine_style", null));

        search.queryEdit.setText("cats");
        // Only a key-down Enter is dispatched, and that alone must start an ACTION_VIEW whose host
        // comes from the chosen engine and whose q parameter is the typed text.
        search.queryEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent view = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("www.bing.com", view.getData().getHost());
        assertEquals("cats", view.getData().getQueryParameter("q"));
    }

    @Test
    public void hotWordPanelShowsTheSavedWordsAndHidesWhenThereAreNone() throws IOException {
        // Two saved words, the second without a link; both must be listed in file order, so a
        // missing link does not drop an entry.
        writeFile("HotWord.txt", "[{\"title\":\"Comet\",\"link\":\"//news.example/comet\"},{\"title\":\"Eclipse\"}]");
        SearchActivity search = openFromLauncher();
        assertEquals(View.VISIBLE, search.hotWordPanel.contentView.getVisibility());
        assertEquals(2, search.hotWordPanel.adapter.getItemCount());
        assertEquals("Comet", ((HotWordInfo) search.hotWordPanel.adapter.words.get(0)).title);

        // The emptied file is read by a fresh screen opened directly, not through the launcher,
        // and the panel must then be GONE rather than shown empty.
        writeFile("HotWord.txt", "");
        SearchActivity empty = Robolectric.setupActivity(SearchActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, empty.hotWordPanel.contentView.getVisibility());
    }

    @Test
    public void sendToDesktopPutsTheAppOnTheLauncherPages() {
        LauncherModelTest.installApp(app, "com.example.calculator", "Calculator", null);
        SearchActivity search = openFromLauncher();
        search.queryEdit.setText("Cal");
        shadowOf(Looper.getMainLooper()).idle();
        BgDataModel model = LauncherModel.sBgDataModel;
        int before = model.workspaceItems.size();

        // Measuring and laying out the list at 1080x1920 makes the RecyclerView create its item
        // views, so child 0 exists and is the single Calculator row.
        RecyclerView list = search.findViewById(R.id.search_app_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        // The long-press shows a popup window; its item tagged 100 must broadcast a request
        // instead of changing the model directly.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewWithTag(100).performClick();
        // Takes the newest recorded broadcast, the one the click just sent.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(app.getPackageName() + ".ACTION_SEND_TO_DESKTOP", sent.getAction());
        // The launcher handles the broadcast only when the main looper drains, so the model is
        // read after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, model.workspaceItems.size());
        ShortcutInfo added = (ShortcutInfo) model.workspaceItems.get(model.workspaceItems.size() - 1);
        assertEquals("com.example.calculator", added.getTargetComponent().getPackageName());
        assertEquals(LauncherSettings.Favorites.CONTAINER_DESKTOP, added.container);
        // The new item must also be bound as a view at its screen and cell on the workspace, not
        // only stored in the model.
        assertTrue(launcher.getWorkspace().getScreenWithId(added.screenId).getChildAt(added.cellX, added.cellY) != null);
    }

    @Test
    public void aBlenderMadeForTheSearchScreenBlendsThePalettesPastItsStart() {
        float[] white = new float[26];
        Arrays.fill(white, 1f);
        ColorPalette[] shipped = ColorPalette.palettes;
        // ColorPalette.palettes is static, so it is swapped for two 26-entry palettes, all 0 and
        // all 1, and restored in finally so later tests see the shipped palettes even when the
        // assertion fails.
        ColorPalette.palettes = new ColorPalette[]{new ColorPalette(new float[26]), new ColorPalette(white)};
        try {
            ColorBlender blender = new ColorBlender(Robolectric.setupActivity(SearchActivity.class), 0.8f);
            blender.blend(0.9f, 0, 1);
            // 0.9 lies halfway from the 0.8 start to 1, and entry 25 is expected halfway between
            // the two palettes' 0 and 1, so 0.5.
            assertEquals(0.5f, ((float[]) blender.target)[25], 0.001f);
        } finally {
            ColorPalette.palettes = shipped;
        }
    }
}
