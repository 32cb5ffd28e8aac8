/*
 * Checks that the icon shape screen draws previews once an app is installed. Checking the teardrop
 * button and pressing apply must store "teardrop" in the icon database under internal_icon_shape
 * and finish the screen with RESULT_OK and an intent carrying the shape.
 */
package com.extra.iconshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.torrovex.launcher.LauncherModelTest;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import storage.IconDatabase;

/**
 * NATIVE graphics mode lets the previews be drawn into real bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconShapeSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void teardropPreviewsTheAppsThenIsStoredAndReturned() throws InterruptedException {
        LauncherModelTest.installApp(app, "com.example.chat", "Chat", null);
        IconShapeSettingActivity activity = Robolectric.buildActivity(IconShapeSettingActivity.class).setup().get();
        LinearLayout preview = activity.findViewById(R.id.icon_shape_preview);
        // Waits up to 250 × 20 ms = 5 s, draining the main looper each round, until the preview
        // row has a child.
        for (int i = 0; i < 250 && preview.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(preview.getChildCount() > 0);

        ((RadioButton) activity.findViewById(R.id.icon_shape_teardrop)).setChecked(true);
        activity.findViewById(R.id.icon_shape_apply).performClick();

        // The empty default means an unsaved choice fails this check instead of matching.
        assertEquals("teardrop", IconDatabase.getInstance(app).getString(IconDatabase.getPrefName(app),
                "internal_icon_shape", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("teardrop", result.getStringExtra("EXTRA_THEME_ICONSHAPE"));
        assertTrue(activity.isFinishing());
    }
}
