/*
 * Runs the video preview against the local HTTPS server. The test serves a video and a picture
 * under cdn.example and opens the preview through the activity's own launch method. It then taps
 * download, waits for the download_video broadcast, and checks that both files were written byte
 * for byte into the GardeLia folder of the app's external files directory.
 */
package com.welrovan.theme.store.livewallpaper.gardelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scans every broadcast the application has sent so far, so it stays true once the action has
     * gone out. Calling equals on action means an intent with no action gives false instead of
     * throwing.
     */
    private boolean sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void downloadButtonStoresTheServedVideoAndPictureAndSendsDownloadVideo() throws Exception {
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
            Files.write(server.file("cdn.example", "/video/Rain.mp4").toPath(), video);
            Files.write(server.file("cdn.example", "/video/Rain.jpg").toPath(), new byte[] {9, 9});
            // As the live page opens the preview of the list's item at position 1.
            VideoPreviewActivity.launch(app, "https://cdn.example/video/Rain.jpg",
                    "https://cdn.example/video/Rain.mp4", 1, "Rain");
            // launch starts the activity through the application, which Robolectric only records.
            // The preview is then built from that same intent, so it gets the extras launch put
            // there.
            Intent started = shadowOf(app).getNextStartedActivity();
            VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, started).setup().get();

            preview.downloadButton.performClick();
            // Polls up to 500 times at 20 ms, about 10 seconds. Each round idles the main looper
            // so work the download posts back to the main thread can run and send the broadcast.
            for (int i = 0; i < 500 && !sent("download_video"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            File dir = new File(app.getExternalFilesDir(null), "GardeLia");
            assertArrayEquals(video, Files.readAllBytes(new File(dir, "Rain.mp4").toPath()));
            assertArrayEquals(new byte[] {9, 9}, Files.readAllBytes(new File(dir, "Rain.jpg").toPath()));
            assertTrue(sent("download_video"));
        }
    }
}
