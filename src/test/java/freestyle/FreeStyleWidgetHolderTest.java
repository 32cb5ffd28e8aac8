/*
 * Checks the two routes by which a free-style widget on the launcher gets its style. Tapping a
 * newly placed widget opens the style chooser with the widget's id and the drop flag, and the
 * create broadcast for that id then puts the styled view into the holder. The edit menu entry
 * opens the settings screen for a result, and its style button passes the same id on to the
 * chooser. Both tests place the widget and find its holder with the digital clock widget test's
 * helpers.
 */
package freestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.midelor.freestyle.FreeStyleSelectStyleActivity;
import com.midelor.freestyle.FreeStyleSettingActivity;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.widget.custom.DigitalClockWidgetViewTest;
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWidget;
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWrapView;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeStyleWidgetHolderTest {

    @Test
    public void newWidgetAsksForAStyleAndTheCreateBroadcastBindsIt() {
        Launcher launcher = DigitalClockWidgetViewTest.startWith(FreeStyleWidget.class);
        FreeStyleWidgetHolder holder = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), FreeStyleWidgetHolder.class);

        holder.getChildAt(0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FreeStyleSelectStyleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(holder.appWidgetId, started.getIntExtra("appWidgetId", -1));
        assertTrue(started.getBooleanExtra("extra_is_drop_widget", false));

        // setPackage limits the broadcast to the launcher's package, and the extra names this
        // holder's id. The idle below lets the delivery run before the styled view is looked up.
        launcher.sendBroadcast(new Intent(FreeStyleWidgetHolder.ACTION_FREE_STYLE_WIDGET_CREATE)
                .setPackage(launcher.getPackageName()).putExtra("appWidgetId", holder.appWidgetId));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holder.findViewById(R.id.freestyle_view) instanceof FreeStyleWrapView);
    }

    @Test
    public void editOnAnUnstyledWidgetOpensItsSettingsAndStyleChoiceUnderTheWidgetsOwnId() {
        Launcher launcher = DigitalClockWidgetViewTest.startWith(FreeStyleWidget.class);
        FreeStyleWidgetHolder holder = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), FreeStyleWidgetHolder.class);

        DigitalClockWidgetViewTest.chooseInMenu(launcher, FreeStyleWidgetHolder.class, 105);
        // Menu entry 105 starts the settings screen for a result, so the intent is taken from the
        // for-result queue rather than from getNextStartedActivity.
        Intent edit = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(FreeStyleSettingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(holder.appWidgetId, edit.getIntExtra("appWidgetId", 0));

        // The settings screen is built from the launcher's intent, so the id its style button
        // passes on can only be the one it received.
        FreeStyleSettingActivity settings = Robolectric.buildActivity(FreeStyleSettingActivity.class, edit).setup().get();
        settings.findViewById(R.id.freestyle_select_style).performClick();
        Intent choice = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(FreeStyleSelectStyleActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(holder.appWidgetId, choice.getIntExtra("appWidgetId", 0));
    }
}
