package com.torrovex.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherSettings.Favorites;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeClockWeatherWidgetViewTest {

    private static ComposeClockWeatherWidgetView find(View view) {
        if (view instanceof ComposeClockWeatherWidgetView) {
            return (ComposeClockWeatherWidgetView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ComposeClockWeatherWidgetView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storedTypeThreeShowsTheMetalLayoutAndTheClockSetsAnAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues v = new ContentValues();
        v.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        v.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        v.put(Favorites.APPWIDGET_PROVIDER,
                new ComponentName(app, ComposeClockWeatherWidget.class.getName()).flattenToString());
        v.put(Favorites.SCREEN, 0);
        v.put(Favorites.SPANX, 4);
        v.put(Favorites.SPANY, 3);
        long id = ContentUris.parseId(app.getContentResolver().insert(Favorites.CONTENT_URI, v));
        app.getSharedPreferences("widget_cfg_pref_name", 0).edit()
                .putString("pref_widget_type" + id, "compose_clock_3").commit();

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        ComposeClockWeatherWidgetView clock = find(launcher.getWorkspace());
        assertEquals("compose_clock_3", clock.getWidgetType());
        assertNotNull(clock.findViewById(R.id.freestyle_view));
        clock.findViewById(R.id.clock_view).performClick();
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
    }
}
