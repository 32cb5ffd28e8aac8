package com.torrovex.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SamsungClockViewTest {

    private static SamsungClockView find(View view) {
        if (view instanceof SamsungClockView) {
            return (SamsungClockView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SamsungClockView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storedClockWidgetComesBackOnThePageAndATapShowsTheAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues v = new ContentValues();
        v.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        v.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        v.put(Favorites.APPWIDGET_PROVIDER,
                new ComponentName(app, SamsungClockWidget.class.getName()).flattenToString());
        v.put(Favorites.APPWIDGET_ID, -100);
        v.put(Favorites.SCREEN, 0);
        v.put(Favorites.SPANX, 4);
        v.put(Favorites.SPANY, 2);
        long id = ContentUris.parseId(app.getContentResolver().insert(Favorites.CONTENT_URI, v));

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        SamsungClockView clock = find(launcher.getWorkspace());
        assertEquals(id, clock.getWidgetId());
        clock.performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
