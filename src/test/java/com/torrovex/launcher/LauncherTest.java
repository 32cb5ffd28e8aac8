package com.torrovex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    private static void collectIcons(View view, ArrayList<BubbleTextView> out) {
        if (view instanceof BubbleTextView) {
            out.add((BubbleTextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIcons(group.getChildAt(i), out);
            }
        }
    }

    private static Launcher start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void homeScreenShowsInstalledAppsAndATapStartsOne() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName mail = LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        LauncherModelTest.installApp(app, "com.example.maps", "Maps", null);

        Launcher launcher = start();

        ArrayList<BubbleTextView> icons = new ArrayList<>();
        collectIcons(launcher.getWorkspace(), icons);
        BubbleTextView mailIcon = null;
        ArrayList<String> labels = new ArrayList<>();
        for (BubbleTextView icon : icons) {
            labels.add(icon.getText().toString());
            if ("Mail".contentEquals(icon.getText())) {
                mailIcon = icon;
            }
        }
        assertEquals("[Mail, Maps]", labels.toString());
        assertNotNull(mailIcon.getIcon());

        mailIcon.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
    }
}
