/*
 * Drives the theme download screen against ExampleServer. A good download unpacks the zip under
 * themeDir and announces the install, and a second tap applies the theme. A missing zip or a
 * connection cut partway shows the network error toast and leaves no theme folder. A prime theme
 * with nothing purchased opens the purchase screen and sends no request. setUp serves only
 * /Aurora.zip on cdn.example, so open(name, prime) downloads successfully only for "Aurora".
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.SSLContext;

import com.welrovan.oreo.R;

import common.AppUtils;
import model.ThemeInfo;
import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeDownloadActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ExampleServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ExampleServer.start(folder.getRoot());
        // The zip has one entry, theme.xml, holding "<theme/>"; the success test expects it at
        // themeDir + "Aurora/theme.xml".
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(server.file("cdn.example", "/Aurora.zip")))) {
            zip.putNextEntry(new ZipEntry("theme.xml"));
            zip.write("<theme/>".getBytes());
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls up to 500 times at 20 ms, idling the main looper between checks, then asserts the
     * condition so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The screen as ThemeClickListener opens it for an online theme of the latest page. */
    private ThemeDownloadActivity open(String name, boolean prime) {
        return open(name, prime, "https://cdn.example/" + name + ".zip");
    }

    private ThemeDownloadActivity open(String name, boolean prime, String zipUrl) {
        ThemeInfo theme = new ThemeInfo();
        theme.name = name;
        theme.filePath = AppUtils.themePath;
        theme.zipUrl = zipUrl;
        theme.isOnline = true;
        theme.isPrime = prime;
        theme.packageName = "com.welrovan.theme." + name;
        Intent intent = new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme);
        return Robolectric.buildActivity(ThemeDownloadActivity.class, intent).setup().get();
    }

    /**
     * Lists the actions of every broadcast the app has sent so far, in the order sent.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    @Test
    public void downloadUnpacksTheThemeThenApplySendsBothBroadcasts() throws Exception {
        ThemeDownloadActivity activity = open("Aurora", false);
        activity.binding.downloadButton.performClick();
        // The installed-theme broadcast is taken as the sign that unpacking has finished before
        // the file check.
        waitFor(() -> broadcasts().contains("com.welrovan.themeaction_installed_theme"));
        assertTrue(new File(AppUtils.themeDir + "Aurora/theme.xml").isFile());

        // With the theme installed, the same button now applies it; both actions are checked right
        // after the click with no idle or wait.
        activity.binding.downloadButton.performClick();
        assertTrue(broadcasts().contains("action_download_and_apply_theme"));
        assertTrue(broadcasts().contains(app.getPackageName() + ".ACTION_APPLY_THEME"));
    }

    @Test
    public void missingZipShowsTheErrorAndLeavesNoTheme() throws Exception {
        ThemeDownloadActivity activity = open("Gone", false);
        activity.binding.downloadButton.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // After the error, the button's state must be back to 0.
        assertEquals(0, activity.binding.downloadButton.state);
        assertFalse(new File(AppUtils.themeDir + "Gone").exists());
        assertFalse(broadcasts().contains("com.welrovan.themeaction_installed_theme"));
    }

    @Test
    public void aDownloadCutOffMidwayShowsTheErrorAndLeavesNoTheme() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("wallpaper.jpg"));
            // 200000 random bytes from a fixed seed barely compress, so the body stays large and
            // is the same on every run.
            byte[] picture = new byte[200000];
            new Random(1).nextBytes(picture);
            zip.write(picture);
        }
        byte[] body = bytes.toByteArray();
        // Another port of cdn.example: it announces the whole zip as one chunk, sends half of it
        // and closes the connection.
        try (ServerSocket listener = SSLContext.getDefault().getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Serves one connection: it reads the request up to the blank line that ends the
            // headers, announces one chunk as long as the whole body (its hex size), sends half of
            // it, then closes the socket. IOExceptions are ignored because the client may drop the
            // connection first.
            new Thread(() -> {
                try (Socket socket = listener.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + Integer.toHexString(body.length) + "\r\n").getBytes());
                    out.write(body, 0, body.length / 2);
                } catch (IOException e) {
                }
            }).start();
            // The port is the listener's, picked freely because it was bound to port 0.
            ThemeDownloadActivity activity = open("Broken", false, "https://cdn.example:" + listener.getLocalPort() + "/Broken.zip");
            activity.binding.downloadButton.performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
        }
        // These checks run after the listener is closed at the end of the try block, which happens
        // once the toast has appeared.
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtils.themeDir + "Broken").exists());
        assertFalse(broadcasts().contains("com.welrovan.themeaction_installed_theme"));
    }

    @Test
    public void primeThemeWithNothingPurchasedOpensPrimeAndDownloadsNothing() throws Exception {
        ThemeDownloadActivity activity = open("Nova", true);
        activity.binding.downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The next started activity must resolve to the purchase screen class.
        Intent prime = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torrovex.ad.billing.PrimeActivity",
                app.getPackageManager().resolveActivity(prime, 0).activityInfo.name);
        // The 200 ms pause gives any background download time to start before checking that no zip
        // was written and no request reached the server.
        Thread.sleep(200);
        assertFalse(new File(AppUtils.themeDir + "Nova.zip").exists());
        assertTrue(server.requests.isEmpty());
    }
}
