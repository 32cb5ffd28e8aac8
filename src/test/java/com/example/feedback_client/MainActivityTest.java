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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void feedbackClientAsksForRepliesSinceTheCachedTimeAndListsAReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putLong("time", 1000L).commit();
        Intent open = new Intent("feedback.intent.openactivity").setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GetFeedBackService.class.getName(), start.getComponent().getClassName());
        GetFeedBackService service = Robolectric.buildService(GetFeedBackService.class, start).create().get();
        assertEquals(MainActivity.PRODUCT_NAME, service.requestJson.getString("product_name"));
        assertEquals(1000L, service.requestJson.getLong("time"));

        // the reply as FeedbackHandler passes it on
        app.sendBroadcast(new Intent(GetFeedBackService.UPDATE_ACTION).setPackage(app.getPackageName())
                .putExtra("data", "[{\"content\":\"Thanks, fixed\",\"time\":2000}]"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.feedback_message_list);
        assertEquals("Thanks, fixed", list.getAdapter().getItem(0).toString());
        assertEquals(2000L, app.getSharedPreferences("cache", Context.MODE_PRIVATE).getLong("time", 0));
    }

    @Test
    public void anEmptyReplyStopsTheService() {
        GetFeedBackService service = Robolectric.buildService(GetFeedBackService.class).create().get();
        Message reply = Message.obtain();
        reply.what = 1;
        service.handler.handleMessage(reply);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void faqLoadsTheChinesePageUnderAChineseLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            FeedbackFAQActivity faq = Robolectric.buildActivity(FeedbackFAQActivity.class).setup().get();
            WebView webView = faq.findViewById(R.id.feedback_faq_view);
            assertEquals("https://support-site.example/faqcn.html", shadowOf(webView).getLastLoadedUrl());
        } finally {
            Locale.setDefault(before);
        }
    }
}
