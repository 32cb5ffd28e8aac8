/*
 * Checks that running an activity through its lifecycle in Robolectric writes lines to the app's
 * event log file for the current day: the activity's class name followed by two spaces and 1, and
 * the same name followed by two spaces and 2.
 */
package com.example.application.usetime;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torrovex.launcher.setting.SettingsActivity;

import app.dock.LauncherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UseTimeApplicationTest {

    @Test
    public void resumeAndPauseOfAnActivityAreLoggedUnderToday() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the logger keeps the day of its newest file for the process; each test has new files
        LauncherUtils.lastLogDay = 0;
        // setup() creates, starts and resumes the activity, and pause() follows, so both lifecycle
        // steps reach the logger before the file is read.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause();

        long now = System.currentTimeMillis();
        // The file name is the current time rounded down to a whole day in milliseconds. At now =
        // 90000000, 90000000 % 86400000 = 3600000, which gives event_log/86400000.txt.
        File log = new File(app.getFilesDir(), "event_log/" + (now - now % 86400000L) + ".txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        String name = SettingsActivity.class.getName();
        // Passing the log text as the message shows the whole file when either line is missing.
        assertTrue(text, text.contains(name + "  1") && text.contains(name + "  2"));
    }
}
