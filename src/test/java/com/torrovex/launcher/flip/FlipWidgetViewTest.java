/*
 * Tests the flip widget, which is a stack of widgets shown one at a time in a ViewFlipper. Each
 * test saves a stack with saveFlipWidget under the id of a stored flip widget row. It then starts
 * a Launcher so the workspace binds that stack. Next it drives the FlipWidgetConfigBottomSheet and
 * checks two things: the flipper's children, and what getFlipWidget reads back into the cns and
 * ids lists. The DigitalClockWidgetViewTest helpers store the host row, find views by class and
 * pick long-press menu items.
 */
package com.torrovex.launcher.flip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.widget.custom.ComposeClockWeatherWidget;
import com.torrovex.launcher.widget.custom.DigitalClockWidgetViewTest;
import com.torrovex.launcher.widget.custom.FlipWidget;
import com.torrovex.launcher.widget.custom.SamsungClockView;
import com.torrovex.launcher.widget.custom.SamsungClockWidget;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlipWidgetViewTest {

    /**
     * Runs the model worker looper before the main looper, so work the worker posts back to the
     * main thread runs in the same call. Work the main thread then posts to the worker is left
     * queued.
     */
    private static void idle() {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a flip widget holding one Samsung clock; cns and ids get what it holds. */
    private static int storeStack(Application app, ArrayList<ComponentName> cns, ArrayList<Integer> ids) {
        // The host row is a 2x2 FlipWidget; its long id, cast to int, is the key under which the
        // stack is saved and read back.
        int id = (int) DigitalClockWidgetViewTest.storeWidget(FlipWidget.class, 2, 2);
        // cns and ids are parallel lists: index i in both describes the same stack entry, so
        // entries are always added in pairs.
        cns.add(new ComponentName(app, SamsungClockWidget.class.getName()));
        ids.add(-5);
        FlipWidgetView.saveFlipWidget(app, cns, ids, id);
        return id;
    }

    /** Opens the flip widget's sheet straight from the view. */
    private static FlipWidgetConfigBottomSheet openConfig(Launcher launcher, FlipWidgetView flip) {
        // Skips the long-press menu, unlike openSheet; the idle lets the fragment transaction run
        // before the sheet is looked up by its tag.
        flip.openFlipWidgetConfig();
        idle();
        return (FlipWidgetConfigBottomSheet)
                launcher.getSupportFragmentManager().findFragmentByTag(FlipWidgetConfigBottomSheet.TAG);
    }

    @Test
    public void storedStackShowsItsClockAndRemovingItInTheSheetEmptiesTheFlipWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<ComponentName> cns = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        // The same lists are reused later as output buffers for getFlipWidget. ids holds [-5]
        // here, so the isEmpty check below only passes if getFlipWidget replaces the list contents
        // rather than appending.
        int id = storeStack(app, cns, ids);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        FlipWidgetView flip = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), FlipWidgetView.class);
        ViewFlipper flipper = DigitalClockWidgetViewTest.find(flip, ViewFlipper.class);
        // A SamsungClockView inside the flipper shows that the stored entry was bound when the
        // workspace loaded.
        assertTrue(DigitalClockWidgetViewTest.find(flipper, SamsungClockView.class) != null);

        // Removing row 0 of the sheet should update both the live flipper and the saved stack.
        openConfig(launcher, flip).removeWidget(0);
        idle();

        assertEquals(0, flipper.getChildCount());
        FlipWidgetView.getFlipWidget(app, cns, ids, id);
        assertTrue(ids.isEmpty());
    }

    @Test
    public void removingARowBehindAWidgetWhoseAppIsGoneRemovesThatRowsWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<ComponentName> cns = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        int id = storeStack(app, cns, ids);
        // a system widget stored first whose provider is no longer there
        cns.add(0, null);
        // Inserting at index 0 in both lists keeps them aligned: cns becomes [null, Samsung clock]
        // and ids becomes [4242, -5], saved again under the same host id.
        ids.add(0, 4242);
        FlipWidgetView.saveFlipWidget(app, cns, ids, id);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        FlipWidgetView flip = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), FlipWidgetView.class);
        // Row 0 of the sheet here is the Samsung clock, not the entry with no provider.
        openConfig(launcher, flip).removeWidget(0);
        idle();

        // The saved stack keeps only 4242. So the removal dropped saved index 1, the entry behind
        // the sheet's first row, and left the provider-less entry alone.
        FlipWidgetView.getFlipWidget(app, cns, ids, id);
        assertEquals(1, ids.size());
        assertEquals(4242, (int) ids.get(0));
        assertEquals(0, DigitalClockWidgetViewTest.find(flip, ViewFlipper.class).getChildCount());
    }

    /** Opens the flip widget's sheet through the edit item of its long-press menu. */
    private static View openSheet(Launcher launcher) {
        // Picks item 105 from FlipWidgetView's long-press menu; requireView throws if the sheet
        // fragment has no view yet.
        DigitalClockWidgetViewTest.chooseInMenu(launcher, FlipWidgetView.class, 105);
        idle();
        return launcher.getSupportFragmentManager().findFragmentByTag(FlipWidgetConfigBottomSheet.TAG).requireView();
    }

    @Test
    public void aWidgetAddedInTheSheetComesFirstWhenTheSheetReopens() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<ComponentName> cns = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        int id = storeStack(app, cns, ids);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        // The picker rows are matched by this label, so it has to equal the title text the picker
        // shows for that widget.
        String label = new ComposeClockWeatherWidget().getLabel();

        View sheet = openSheet(launcher);
        // add_widget switches the sheet to the picker held in flip_widget_container.
        sheet.findViewById(R.id.add_widget).performClick();
        idle();
        RecyclerView picker = (RecyclerView) ((FlipWidgetsContainerView) sheet.findViewById(R.id.flip_widget_container))
                .getContentView();
        // Only rows the RecyclerView has laid out are visited, so a matching row further down the
        // list would never be clicked.
        for (int i = 0; i < picker.getChildCount(); i++) {
            TextView title = picker.getChildAt(i).findViewById(R.id.widget_title);
            if (title != null && label.contentEquals(title.getText())) {
                picker.getChildAt(i).performClick();
            }
        }
        // widget_done saves the choice; the idle lets the save and rebind finish before the sheet
        // opens again.
        sheet.findViewById(R.id.widget_done).performClick();
        idle();

        RecyclerView rows = openSheet(launcher).findViewById(R.id.widget_rv);
        // Two rows: the added widget, then the Samsung clock that was already stored.
        assertEquals(2, rows.getChildCount());
        assertEquals(label, ((TextView) rows.getChildAt(0).findViewById(R.id.widget_title)).getText().toString());
    }
}
