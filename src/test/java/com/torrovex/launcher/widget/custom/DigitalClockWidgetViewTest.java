/*
 * Holds the helpers the widget tests share. They store a launcher-owned widget row in the
 * favorites provider, start the launcher with its worker and main loopers drained, find a view of
 * a class in the workspace tree, and click an item in a widget's long-press popup. Its own test
 * starts the launcher with a 4 by 1 digital clock and checks that tapping the date opens the
 * calendar at the current time.
 */
package com.torrovex.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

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
public class DigitalClockWidgetViewTest {

    /**
     * Searches depth first in pre-order: the view itself is tested before its children, children
     * are visited in index order, and the first match wins. It returns null when nothing in the
     * tree matches, so a caller that uses the result at once then fails with a
     * NullPointerException.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the launcher's widget of the type and clicks the item with the tag in its menu. */
    public static void chooseInMenu(Launcher launcher, Class<? extends View> widget, int tag) {
        ((View) find(launcher.getWorkspace(), widget).getParent()).performLongClick();
        // The popup is the application shadow's latest popup window, so the long click must have
        // shown one. The item is then located by its integer tag.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewWithTag(tag).performClick();
        // Idling runs whatever the menu click posted to the main thread before the caller looks up
        // what it opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the launcher's own widget on page 0 at the span; its row id, which is its widget id too. */
    public static long storeWidget(Class<?> widget, int spanX, int spanY) {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues v = new ContentValues();
        v.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        v.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        // The provider column holds the flattened component name of the given class in this app's
        // package.
        v.put(Favorites.APPWIDGET_PROVIDER, new ComponentName(app, widget.getName()).flattenToString());
        v.put(Favorites.SCREEN, 0);
        v.put(Favorites.SPANX, spanX);
        v.put(Favorites.SPANY, spanY);
        // The row id exists only after the insert. Setting the widget id to it therefore needs the
        // second write, an update on the row's own URI.
        long id = ContentUris.parseId(app.getContentResolver().insert(Favorites.CONTENT_URI, v));
        v.put(Favorites.APPWIDGET_ID, id);
        app.getContentResolver().update(ContentUris.withAppendedId(Favorites.CONTENT_URI, id), v, null, null);
        return id;
    }

    /** Stores the launcher's own widget on page 0 (4x1) and starts the launcher. */
    public static Launcher startWith(Class<?> widget) {
        storeWidget(widget, 4, 1);
        return start();
    }

    /** Starts the launcher and waits until its pages are bound. */
    public static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The worker looper is drained before the main one, so binding work that the worker posts
        // to the main thread runs in the second idle.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void tappingTheDateOpensTheCalendarAtNow() {
        Launcher launcher = startWith(DigitalClockWidget.class);
        DigitalClockWidgetView clock = find(launcher.getWorkspace(), DigitalClockWidgetView.class);
        // This is taken before the click, so the time carried in the calendar URI must be no less
        // than it.
        long before = System.currentTimeMillis();

        clock.findViewById(R.id.digital_date).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("content://com.android.calendar/time", started.getData().toString()
                .substring(0, started.getData().toString().lastIndexOf('/')));
        assertTrue(Long.parseLong(started.getData().getLastPathSegment()) >= before);
    }
}
