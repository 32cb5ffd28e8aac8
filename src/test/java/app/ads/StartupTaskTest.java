/*
 * Runs the launcher's ad recommender against a local stub server and checks what it sends, what it
 * stores and that a second run right after stays off the network, then opens the recommendation
 * screen on the stored item. The test writes the served JSON into the server's folder, fakes a
 * Play Store and an advertising-id service, builds the launcher activity and polls until the cache
 * file appears. The screen part checks its title, its store link and its close button.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.da.config.activity.AppRecommendActivity;
import com.torrovex.launcher.Launcher;
import com.welrovan.oreo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import recommend.AdLinkOpener;
import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started anew before each test in the rule's temporary folder and closed after it, so
     * requests holds only this test's calls.
     */
    private ExampleServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ExampleServer.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Play Store present and an advertising-id service answering "ad-id" (transaction 1). */
    private void playServices() {
        // A package named com.android.vending in the shadow package manager is enough for package
        // queries to find the store.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // Answers every transaction without an exception; transaction 1 replies with the string
        // "ad-id" and any other code with the int 0, which is where the request's gaid value comes
        // from.
        Binder adId = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("ad-id");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        // Binding to this action in the gms package is routed to the binder above, so no real
        // service is needed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdIdService"), adId);
    }

    @Test
    public void recommenderStoresTheServedAppsOnceIn12HoursAndTheScreenShowsOne() throws Exception {
        // The stub server answers host server.example and path /personal/config.php with this
        // file: a one-item array whose package_name later forms the store link.
        Files.writeString(server.file("server.example", "/personal/config.php").toPath(),
                "[{\"package_name\":\"com.example.notes\",\"title\":\"Notes\",\"summary\":\"Jot it down\"}]");
        playServices();
        // The recommender's cache file; its appearance is the only signal the test has that the
        // fetch and the store have finished.
        File data = new File(app.getExternalCacheDir(), "da_cache/recommend_data.json");

        // the launcher's ad setup (LauncherRunnable kind 0) starts the recommender
        Robolectric.buildActivity(Launcher.class).setup();
        // Polls up to 500 times 20 ms apart, about 10 s, idling the main looper each time so
        // callbacks posted by the worker can run.
        for (int i = 0; i < 500 && !data.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(data.exists());
        // The first request names the placement and carries the id answered by the fake binder.
        assertTrue(server.requests.get(0).body.contains("placement_id=recommend"));
        assertTrue(server.requests.get(0).body.contains("gaid=ad-id"));
        // -1 is the default when the key is missing, so a positive value shows the time of the
        // request was saved.
        assertTrue(app.getSharedPreferences("mix_ad_pref", 0).getLong("last_req_times", -1) > 0);

        // Run right after the first fetch, the task must not reach the server; the 300 ms wait and
        // the idle give a worker time to send if it were going to.
        new StartupTask().run();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests.size());

        // The recommender fills AdLinkOpener.cachedItems; its first item is handed over in
        // extra_data as the screen's launcher would.
        Intent show = new Intent(app, AppRecommendActivity.class).putExtra("extra_data", AdLinkOpener.cachedItems.get(0));
        AppRecommendActivity activity = Robolectric.buildActivity(AppRecommendActivity.class, show).setup().get();
        assertEquals("Notes", ((TextView) activity.findViewById(R.id.recommend_title)).getText().toString());
        activity.findViewById(R.id.go_to_gp).performClick();
        // The go button starts a market uri built from the served package_name.
        assertEquals("market://details?id=com.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(activity.getSupportActionBar()); // its own full screen, the close button uncovered
        activity.findViewById(R.id.recommend_close).performClick();
        // The close button finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
