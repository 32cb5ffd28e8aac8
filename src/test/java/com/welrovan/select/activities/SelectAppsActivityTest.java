/*
 * Checks that the app picker returns, on OK, the apps passed in as preselected plus the one
 * tapped. Two apps are installed with LauncherModelTest.installApp, and the row for an app is
 * found by walking the view tree for its label.
 */
package com.welrovan.select.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrovex.launcher.LauncherModelTest;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectAppsActivityTest {

    /**
     * Depth-first search from `view`: it matches a view with id app_select_item_tv whose text
     * equals `label` and returns that view's grandparent, or null when no view matches.
     */
    private static View findItem(View view, String label) {
        if (view.getId() == R.id.app_select_item_tv && label.contentEquals(((TextView) view).getText())) {
            // The grandparent of the label is the row that receives the click.
            return (View) view.getParent().getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findItem(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void okReturnsThePreselectedAndTheTappedApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName mail = LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        ComponentName maps = LauncherModelTest.installApp(app, "com.example.maps", "Maps", null);
        // Mail starts selected; the picker reads this list from "extra_selected" and returns its
        // result under the same key.
        ArrayList<ComponentName> selected = new ArrayList<>(Arrays.asList(mail));
        Intent intent = new Intent(app, SelectAppsActivity.class)
                .putExtra("extra_title", "Hide")
                .putExtra("extra_selected", selected);

        SelectAppsActivity activity = Robolectric.buildActivity(SelectAppsActivity.class, intent).setup().get();
        // Polls isLoaded() up to 500 times at 20 ms; the extra idle afterwards lets the list's
        // posted updates bind rows before the label search.
        for (int i = 0; i < 500 && !activity.isLoaded(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        findItem(activity.getWindow().getDecorView(), "Maps").performClick();
        activity.findViewById(R.id.app_select_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ComponentName> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra_selected");
        // The expected order puts the preselected Mail before the tapped Maps.
        assertEquals(new ArrayList<>(Arrays.asList(mail, maps)), result);
    }
}
