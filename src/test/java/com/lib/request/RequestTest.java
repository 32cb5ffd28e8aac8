/*
 * Exercises the node-list client against a local stub server. Each test writes a response body,
 * and optionally a headers file, under a host and path in a temporary folder. It then lets the
 * client fetch that answer and records the callbacks it receives, in order, as strings. Setup
 * starts the server on the folder and marks the active network as having internet, and teardown
 * closes the server. Waits are polling loops of short sleeps that also drain the main looper, so
 * callbacks posted there can run.
 */
package com.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.lib.request.services.NodeService;

import retrofit2.Retrofit;
import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    /**
     * TemporaryFolder gives each test a fresh root, so files served in one test never answer
     * requests in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ExampleServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ExampleServer.start(folder.getRoot());
        // A device online: the active network has internet, so the client asks the server.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Records what the client hands back, in order: "result:<names>", "upgrade:<names>", "fail:<error>". */
    private static final class Recorder implements Request.Callback<String> {
        /**
         * A copy-on-write list lets the test thread read the calls while a callback may be adding
         * to them from another thread.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        /**
         * Gives "name=resources;" per node in list order; one node flip with resources red gives
         * "flip=red;", and an empty list gives an empty string.
         */
        private static String names(ArrayList<NodeBean<String>> nodes) {
            StringBuilder sb = new StringBuilder();
            for (NodeBean<String> n : nodes) sb.append(n.name).append('=').append(n.resources).append(';');
            return sb.toString();
        }

        @Override public void onResult(ArrayList<NodeBean<String>> t) { calls.add("result:" + names(t)); }
        @Override public void onUpgrade(ArrayList<NodeBean<String>> t) { calls.add("upgrade:" + names(t)); }
        @Override public void onFail(Throwable t) { calls.add("fail:" + t); }
    }

    private Recorder fetch() throws InterruptedException {
        Recorder recorder = new Recorder();
        // Starts one request for the oreo-parallax path under the clock base URL; parallax_clock
        // is the name the client keeps its saved state under, as the version key read later shows.
        Request.Companion.newRetrofitReqData(app, "https://res.example/clock/", "parallax_clock",
                "oreo-parallax", recorder, String.class);
        // Polls at most 500 times at 20 ms, about 10 s, and stops once any call other than a
        // cached "result:" arrives. A result alone does not end the wait, because the served
        // upgrade or a failure follows it.
        for (int i = 0; i < 500 && recorder.calls.stream().noneMatch(c -> !c.startsWith("result:")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void servedNodesGoToOnUpgradeAndTheNextCallGetsThemFromTheCacheFirst() throws Exception {
        // The served body: version 3 with a single node, flip, whose resources are red.
        Files.writeString(server.file("res.example", "/clock/oreo-parallax").toPath(),
                "{\"version\":\"3\",\"nodes\":[{\"name\":\"flip\",\"preview\":\"p.zip\",\"resources\":\"red\"}]}");

        // With nothing cached yet, the first fetch gets only the served nodes and asks the server
        // with cursor=0.
        assertEquals(List.of("upgrade:flip=red;"), fetch().calls);
        assertEquals("cursor=0", server.requests.get(0).query);
        // The nodes go out before the JSON and version are saved: wait for the version.
        SharedPreferences prefs = app.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE);
        // Polls up to 250 times at 20 ms, about 5 s, because the version is written after the
        // callback has already fired.
        for (int i = 0; i < 250 && !prefs.contains("parallax_clock_version"); i++) Thread.sleep(20);
        assertEquals(3, prefs.getInt("parallax_clock_version", 0));

        // The second fetch first hands back the cached nodes, then the served ones again, and
        // sends the saved version 3 as its cursor.
        assertEquals(List.of("result:flip=red;", "upgrade:flip=red;"), fetch().calls);
        assertEquals("cursor=3", server.requests.get(1).query);
    }

    @Test
    public void aZippedAnswerReachesTheCallbackAsItsFirstEntrysText() throws Exception {
        // The body is a zip whose single entry holds the JSON; the headers file marks the answer
        // as zip, and the callback must get the same nodes as from plain text.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
                server.file("res.example", "/clock/oreo-parallax")))) {
            zip.putNextEntry(new ZipEntry("nodes.json"));
            zip.write("{\"version\":\"2\",\"nodes\":[{\"name\":\"orbit\",\"resources\":\"blue\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        Files.writeString(server.file("res.example", "/clock/oreo-parallax.headers").toPath(), "Za-Res-Type: zip");

        assertEquals(List.of("upgrade:orbit=blue;"), fetch().calls);
    }

    @Test
    public void theNodeListCallbackHandsOnServedNodesAndANetworkFailure() throws Exception {
        Files.writeString(server.file("res.example", "/clock/oreo-parallax").toPath(),
                "{\"version\":\"3\",\"nodes\":[{\"name\":\"flip\",\"resources\":\"red\"}]}");
        // Builds the service directly on the cache client, without newRetrofitReqData, so
        // ReqDataDisRectCallback is checked on its own.
        NodeService service = new Retrofit.Builder().baseUrl("https://res.example/")
                .client(Request.Companion.createCacheClient(app)).build().create(NodeService.class);
        Recorder recorder = new Recorder();

        service.requestData("https://res.example/clock/oreo-parallax")
                .enqueue(new ReqDataDisRectCallback<>(app, "parallax_clock", recorder, String.class));
        // Waits up to about 10 s for the first call from the served answer.
        for (int i = 0; i < 500 && recorder.calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // no server answers for this name, so the request fails
        service.requestData("https://nowhere.example/clock/")
                .enqueue(new ReqDataDisRectCallback<>(app, "parallax_clock", recorder, String.class));
        // Waits until the failing request adds its second call as well.
        for (int i = 0; i < 500 && recorder.calls.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The message shows the whole call list when the count is wrong.
        assertEquals(recorder.calls.toString(), 2, recorder.calls.size());
        assertEquals("upgrade:flip=red;", recorder.calls.get(0));
        // A Throwable's toString starts with its class name, so the prefix check names the
        // expected failure.
        assertTrue(recorder.calls.get(1), recorder.calls.get(1).startsWith("fail:java.net.UnknownHostException"));
    }
}
