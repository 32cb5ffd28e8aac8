/*
 * Exercises the feedback client. Opening MainActivity starts GetFeedBackService, whose request
 * carries the product name and the cached reply time. A reply broadcast then fills the message
 * list and moves the cached time forward to the reply's time. Other tests cover the service
 * stopping itself on a message with what = 1, the FAQ page picked for a Chinese locale, and a full
 * round trip in which the service fetches a Base64 reply from a local stub server.
 */
package com.example.feedback_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ListView;

import com.welrovan.oreo.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ExampleServer;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void feedbackClientAsksForRepliesSinceTheCachedTimeAndListsAReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the cached time the request must carry. commit() makes it visible before the
        // activity reads it.
        app.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putLong("time", 1000L).commit();
        Intent open = new Intent("feedback.intent.openactivity").setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();

        // The activity only records a service start, so the test takes that intent and builds the
        // service itself. create() alone has already filled requestJson.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GetFeedBackService.class.getName(), start.getComponent().getClassName());
        GetFeedBackService service = Robolectric.buildService(GetFeedBackService.class, start).create().get();
        assertEquals(MainActivity.PRODUCT_NAME, service.requestJson.getString("product_name"));
        assertEquals(1000L, service.requestJson.getLong("time"));

        // the reply as FeedbackHandler passes it on
        app.sendBroadcast(new Intent(GetFeedBackService.UPDATE_ACTION).setPackage(app.getPackageName())
                .putExtra("data", "[{\"content\":\"Thanks, fixed\",\"time\":2000}]"));
        // Runs the receiver on the main looper. The list and the cached time change only after
        // this step.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.feedback_message_list);
        assertEquals("Thanks, fixed", list.getAdapter().getItem(0).toString());
        // The reply's time 2000 replaces the seeded 1000, and the first test shows that the
        // request is built from this cached value.
        assertEquals(2000L, app.getSharedPreferences("cache", Context.MODE_PRIVATE).getLong("time", 0));
    }

    @Test
    public void anEmptyReplyStopsTheService() {
        GetFeedBackService service = Robolectric.buildService(GetFeedBackService.class).create().get();
        Message reply = Message.obtain();
        // A bare message with what = 1 and no payload, passed straight to handleMessage, so no
        // looper is involved.
        reply.what = 1;
        service.handler.handleMessage(reply);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void faqLoadsTheChinesePageUnderAChineseLocale() {
        // The default locale is shared by the whole process, so it is saved and restored in
        // finally. Otherwise later tests would run under the Chinese locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            FeedbackFAQActivity faq = Robolectric.buildActivity(FeedbackFAQActivity.class).setup().get();
            WebView webView = faq.findViewById(R.id.feedback_faq_view);
            // Robolectric's WebView shadow records the requested URL instead of loading it.
            assertEquals("https://support-site.example/faqcn.html", shadowOf(webView).getLastLoadedUrl());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aReplyServedByTheFeedbackServerIsListedAndItsTimeCached() throws Exception {
        // A fresh temporary directory serves as the stub server's document root.
        File root = Files.createTempDirectory("feedback").toFile();
        ExampleServer server = ExampleServer.start(root);
        // The reply file is written before the activity starts, so it is in place when the service
        // asks for it.
        try {
            // the server answers in Base64, as GetFeedBackService decodes it
            Files.writeString(server.file("support-site.example", "/feedback_reply.php").toPath(),
                    Base64.getEncoder().encodeToString(
                            "[{\"content\":\"Thanks, fixed\",\"time\":3000}]".getBytes(StandardCharsets.UTF_8)));
            Application app = RuntimeEnvironment.getApplication();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent("feedback.intent.openactivity").setClass(app, MainActivity.class)).setup().get();
            Intent start = shadowOf(app).getNextStartedService();
            // startCommand gives the service its start request, and the reply then arrives
            // asynchronously.
            Robolectric.buildService(GetFeedBackService.class, start).create().startCommand(0, 1);

            ListView list = activity.findViewById(R.id.feedback_message_list);
            // Polls for up to 10 seconds, sleeping 50 ms and draining the main looper each round.
            // It exits as soon as the adapter holds an item.
            long end = System.currentTimeMillis() + 10000;
            while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Thanks, fixed", list.getAdapter().getItem(0).toString());
            // 3000 comes only from the decoded body, so this shows the Base64 reply was decoded,
            // parsed and its time cached.
            assertEquals(3000L, app.getSharedPreferences("cache", Context.MODE_PRIVATE).getLong("time", 0));
        } finally {
            // Closed in finally, so the server does not outlive a failing test.
            server.close();
        }
    }
}
